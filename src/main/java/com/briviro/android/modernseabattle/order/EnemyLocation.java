/*
 * Generates a random enemy board as a flat array of 100 cells indexed row * 10 + column, where 0
 * is empty, 2 a ship deck and 5 a mine. getEnemyLocation first places the fixed fleet through
 * getAllDecks and then, if asked, scatters mines on cells still empty. Each ship is placed by
 * drawing a random start, plus a random direction for longer ships, until its cells fit on the
 * board, are empty and have no occupied neighbour, diagonals included. The edge predicates at the
 * bottom keep neighbour lookups inside the array and on the same row, and every method reads or
 * writes the one shared enemyLocation array.
 */
package com.briviro.android.modernseabattle.order;

import java.util.Random;

/**
 * The array is filled cumulatively and never cleared, so each board needs a fresh instance, as
 * GetLocationTask creates.
 */
class EnemyLocation {

    private Random random;
    /**
     * Cells indexed row * 10 + column; a new int array starts all zero, which is the empty value.
     */
    int[] enemyLocation;

    EnemyLocation() {
        enemyLocation = new int[100];
        random = new Random();
    }

    /**
     * Returns the same array it filled, not a copy; a zero or negative numberOfMines leaves a
     * board with ships only.
     */
    int[] getEnemyLocation(int numberOfMines) {
        getAllDecks();
        if(numberOfMines>0){
            setAllMines(numberOfMines);
        }
        return enemyLocation;
    }

    /**
     * Places the largest ships first, from the four-decker down to four single-deckers (20 decks
     * in total), so the long ships are fitted while the board is emptiest.
     */
    void getAllDecks() {
        int[] decksAtShip = {
                4,3,3,2,2,2,1,1,1,1
        };
        for (int deck : decksAtShip) {
            if (deck == 1) {
                setOneShipLocation();
            } else {
                setOneShipLocation(deck);
            }
        }
    }

    int getRandomValue(int bound) {
        return random.nextInt(bound);
    }

    /**
     * A single-decker needs no direction: a random cell is kept only if it is empty and all eight
     * neighbours are empty or off the board, otherwise a new cell is drawn.
     */
    private void setOneShipLocation() {
        boolean check;
        do {
            int pos = getRandomValue(enemyLocation.length);
            check = checkCellIsEmpty(pos);
            if (check) {
                check = checkOneDeckShipMargins(pos);
            }
            if (check) {
                // 2 marks a ship deck
                enemyLocation[pos] = 2;
            }
        } while (!check);
    }

    /**
     * Stops at the first occupied neighbour; each margin check counts a neighbour beyond the board
     * edge as free.
     */
    boolean checkOneDeckShipMargins(int pos) {
        boolean check = checkLeftMargin(pos);
        if (check) {
            check = checkTopLeftMargin(pos);
        }
        if (check) {
            check = checkTopMargin(pos);
        }
        if (check) {
            check = checkTopRightMargin(pos);
        }
        if (check) {
            check = checkRightMargin(pos);
        }
        if (check) {
            check = checkBottomRightMargin(pos);
        }
        if (check) {
            check = checkBottomMargin(pos);
        }
        if (check) {
            check = checkBottomLeftMargin(pos);
        }
        return check;
    }


    /**
     * Draws a start cell and direction, then walks deck - 1 steps; a step off the board or onto a
     * filled cell, or a failed margin check, discards the attempt and retries with a new start and
     * direction. cellsAtTheShip is reused between attempts, which works because a successful
     * attempt overwrites every entry.
     */
    private void setOneShipLocation(int deck) {
        boolean check;
        int[] cellsAtTheShip = new int[deck];
        do {
            int position = getRandomValue(enemyLocation.length);
            check = checkCellIsEmpty(position);
            if (check) {
                cellsAtTheShip[0] = position;
                int direction = setDirectionStep();
                for (int i = 1; i < deck; i++) {
                    check = checkCanPositionToNextCell(position, direction);
                    if (check) {
                        cellsAtTheShip[i] = position + direction;
                        // No step is taken from the last cell, so position only needs to advance
                        // up to the second-to-last one.
                        if (i != deck - 1) {
                            position = cellsAtTheShip[i];
                        }
                    } else {
                        break;
                    }
                }
                if (check) {
                    check = checkShipMargins(cellsAtTheShip, direction);
                }
            }
        } while (!check);

        // Cells are written only after the whole ship has passed, so a rejected attempt leaves
        // nothing on the board.
        for (int cell : cellsAtTheShip) {
            enemyLocation[cell] = 2;
        }
    }

    // Step between neighbouring cells on a 10x10 board: -1 left, 1 right, -10 up, 10 down
    private int setDirectionStep() {
        int direction;
        // nextInt(4) gives 0 to 3 with equal chance; 0 falls to the default and means left.
        switch (getRandomValue(4)) {
            case 1:
                direction = -10;
                break;
            case 2:
                direction = 1;
                break;
            case 3:
                direction = 10;
                break;
            default:
                direction = -1;
                break;
        }
        return direction;
    }

    /**
     * Refuses steps that would leave the board or wrap onto another row: position 20 with step -1
     * would land on 19, the last cell of the row above, but 20 is in column 0, so false is
     * returned before any lookup.
     */
    boolean checkCanPositionToNextCell(int position, int direction) {
        if (direction == -1) {
            if(horizontalStartRestrictions(position)){
                return false;
            }
        }
        if (direction == -10) {
            if(verticalStartRestrictions(position)){
                return false;
            }
        }
        if (direction == 1) {
            if(horizontalEndRestrictions(position)){
                return false;
            }
        }
        if (direction == 10) {
            if(verticalEndRestrictions(position)){
                return false;
            }
        }
        return checkCellIsEmpty(position + direction);
    }

    /**
     * cellsAtTheShip[0] is the start and the last entry the far end, so which side each end faces
     * depends on direction. For direction 1 and cells 42, 43, 44 it checks 31, 41, 51 behind the
     * start, 35, 45, 55 past the end, 32 to 34 above and 52 to 54 below; with the cells themselves
     * already known empty, the ship then touches no other deck, even at a corner. Vertical ships
     * check left and right of every cell instead.
     */
    private boolean checkShipMargins(int[] cellsAtTheShip, int direction) {
        boolean check = true;
        if (direction == -1) {
            check = checkTopRightMargin(cellsAtTheShip[0]);
            if (check) {
                check = checkRightMargin(cellsAtTheShip[0]);
            }
            if (check) {
                check = checkBottomRightMargin(cellsAtTheShip[0]);
            }
            if (check) {
                check = checkTopLeftMargin(cellsAtTheShip[cellsAtTheShip.length - 1]);
            }
            if (check) {
                check = checkLeftMargin(cellsAtTheShip[cellsAtTheShip.length - 1]);
            }
            if (check) {
                check = checkBottomLeftMargin(cellsAtTheShip[cellsAtTheShip.length - 1]);
            }
            if (check) {
                for (int cell : cellsAtTheShip) {
                    check = checkTopMargin(cell);
                    if (!check) {
                        break;
                    }
                }
            }
            if (check) {
                for (int cell : cellsAtTheShip) {
                    check = checkBottomMargin(cell);
                    if (!check) {
                        break;
                    }
                }
            }
        } else if (direction == -10) {
            check = checkBottomLeftMargin(cellsAtTheShip[0]);
            if (check) {
                check = checkBottomMargin(cellsAtTheShip[0]);
            }
            if (check) {
                check = checkBottomRightMargin(cellsAtTheShip[0]);
            }
            if (check) {
                check = checkTopLeftMargin(cellsAtTheShip[cellsAtTheShip.length - 1]);
            }
            if (check) {
                check = checkTopMargin(cellsAtTheShip[cellsAtTheShip.length - 1]);
            }
            if (check) {
                check = checkTopRightMargin(cellsAtTheShip[cellsAtTheShip.length - 1]);
            }
            if (check) {
                for (int cell : cellsAtTheShip) {
                    check = checkLeftMargin(cell);
                    if (!check) {
                        break;
                    }
                }
            }
            if (check) {
                for (int cell : cellsAtTheShip) {
                    check = checkRightMargin(cell);
                    if (!check) {
                        break;
                    }
                }
            }
        } else if (direction == 1) {
            check = checkTopLeftMargin(cellsAtTheShip[0]);
            if (check) {
                check = checkLeftMargin(cellsAtTheShip[0]);
            }
            if (check) {
                check = checkBottomLeftMargin(cellsAtTheShip[0]);
            }
            if (check) {
                check = checkTopRightMargin(cellsAtTheShip[cellsAtTheShip.length - 1]);
            }
            if (check) {
                check = checkRightMargin(cellsAtTheShip[cellsAtTheShip.length - 1]);
            }
            if (check) {
                check = checkBottomRightMargin(cellsAtTheShip[cellsAtTheShip.length - 1]);
            }
            if (check) {
                for (int cell : cellsAtTheShip) {
                    check = checkTopMargin(cell);
                    if (!check) {
                        break;
                    }
                }
            }
            if (check) {
                for (int cell : cellsAtTheShip) {
                    check = checkBottomMargin(cell);
                    if (!check) {
                        break;
                    }
                }
            }
        } else if (direction == 10) {
            check = checkTopLeftMargin(cellsAtTheShip[0]);
            if (check) {
                check = checkTopMargin(cellsAtTheShip[0]);
            }
            if (check) {
                check = checkTopRightMargin(cellsAtTheShip[0]);
            }
            if (check) {
                check = checkBottomLeftMargin(cellsAtTheShip[cellsAtTheShip.length - 1]);
            }
            if (check) {
                check = checkBottomMargin(cellsAtTheShip[cellsAtTheShip.length - 1]);
            }
            if (check) {
                check = checkBottomRightMargin(cellsAtTheShip[cellsAtTheShip.length - 1]);
            }
            if (check) {
                for (int cell : cellsAtTheShip) {
                    check = checkLeftMargin(cell);
                    if (!check) {
                        break;
                    }
                }
            }
            if (check) {
                for (int cell : cellsAtTheShip) {
                    check = checkRightMargin(cell);
                    if (!check) {
                        break;
                    }
                }
            }
        }
        return check;
    }

    /**
     * Any nonzero value counts as occupied, mines included, though mines are placed only after all
     * ships.
     */
    boolean checkCellIsEmpty(int position) {
        return enemyLocation[position] == 0;
    }


     /**
      * Margin checks return true when the neighbour lies off the board, so ships may sit against
      * edges; the edge test also keeps position - 1 from reading the last cell of the row above.
      */
     boolean checkLeftMargin(int position) {
        if (horizontalStartRestrictions(position)) {
            return true;
        }
        return enemyLocation[position - 1] == 0;
    }

     /**
      * A corner neighbour is off the board when either edge applies, hence two separate guards.
      */
     boolean checkTopLeftMargin(int position) {
        if (horizontalStartRestrictions(position)) {
            return true;
        }
        if (verticalStartRestrictions(position)) {
            return true;
        }
        return enemyLocation[position - 10 - 1] == 0;
    }

     boolean checkTopMargin(int position) {
        if (verticalStartRestrictions(position)) {
            return true;
        }
        return enemyLocation[position - 10] == 0;
    }

     boolean checkTopRightMargin(int position) {
        if (verticalStartRestrictions(position)) {
            return true;
        }
        if (horizontalEndRestrictions(position)) {
            return true;
        }
        return enemyLocation[position - 10 + 1] == 0;
    }

     boolean checkRightMargin(int position) {
        if (horizontalEndRestrictions(position)) {
            return true;
        }
        return enemyLocation[position + 1] == 0;
    }

     boolean checkBottomRightMargin(int position) {
        if (horizontalEndRestrictions(position)) {
            return true;
        }
        if (verticalEndRestrictions(position)) {
            return true;
        }
        return enemyLocation[position + 10 + 1] == 0;
    }

     boolean checkBottomMargin(int position) {
        if (verticalEndRestrictions(position)) {
            return true;
        }
        return enemyLocation[position + 10] == 0;
    }


     boolean checkBottomLeftMargin(int position) {
        if (verticalEndRestrictions(position)) {
            return true;
        }
        if (horizontalStartRestrictions(position)) {
            return true;
        }
        return enemyLocation[position + 10 - 1] == 0;

    }

    /**
     * Mines need only an empty cell, so they may lie next to ships or other mines.
     */
    void setAllMines(int numberOfMines) {
        for (int i = 0; i < numberOfMines; i++) {
            int pos = setOneMineLocation();
            // 5 marks a mine
            enemyLocation[pos] = 5;
        }
    }

    /**
     * Redraws until the cell is 0, so ship decks and earlier mines are never overwritten.
     */
    private int setOneMineLocation() {
        int position;
        boolean checkCell;
        do {
            position = getRandomValue(enemyLocation.length);
            checkCell = checkCellIsEmpty(position);
        } while (!checkCell);
        return position;
    }

     /**
      * True for column 9.
      */
     boolean horizontalEndRestrictions(int position) {
        return (position == 9) || (position == 19) || (position == 29) || (position == 39) || (position == 49) ||
                (position == 59) || (position == 69) || (position == 79) || (position == 89) || (position == 99);
    }

     /**
      * True for column 0.
      */
     boolean horizontalStartRestrictions(int position) {
        return (position == 0) || (position == 10) || (position == 20) || (position == 30) || (position == 40) ||
                (position == 50) || (position == 60) || (position == 70) || (position == 80) || (position == 90);
    }

     /**
      * True for row 9, cells 90 to 99.
      */
     boolean verticalEndRestrictions(int position) {
        return position > 89;
    }

     /**
      * True for row 0, cells 0 to 9.
      */
     boolean verticalStartRestrictions(int position) {
        return position < 10;
    }
}
