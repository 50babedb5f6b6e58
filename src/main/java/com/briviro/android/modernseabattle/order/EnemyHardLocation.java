/*
 * Fills the inherited enemyLocation board of 100 cells, ten per row, so a step of 1 moves along a
 * row and 10 moves down a column; 2 marks a deck, 10 a temporary margin and 5 a mine. A random
 * order of the six multi-deck ships is drawn first. The first is laid along an edge from one of
 * twelve cells near a corner, and each later one starts at a free cell with the highest rate.
 * Every placed ship has its surrounding cells marked 10 so that later ships keep apart. The four
 * one-deck ships then go to random cells with no deck around them, after which mines are scattered
 * and all margin marks are reset to 0.
 */
package com.briviro.android.modernseabattle.order;

import com.briviro.android.modernseabattle.play.CheckShipMargins;

import java.util.ArrayList;

class EnemyHardLocation extends EnemyLocation {

    /**
     * Checkerboard half of the board: every cell whose row plus column is even, for example 0 and
     * 2 in the first row and 11 and 13 in the second; the placement of one one-deck ship and of
     * the second mine is tied to it.
     */
    private int[] grid0 = {0, 2, 4, 6, 8, 11, 13, 15, 17, 19,
            20, 22, 24, 26, 28, 31, 33, 35, 37, 39,
            40, 42, 44, 46, 48, 51, 53, 55, 57, 59,
            60, 62, 64, 66, 68, 71, 73, 75, 77, 79,
            80, 82, 84, 86, 88, 91, 93, 95, 97, 99};

    private CheckShipMargins checkShipMargins;

    EnemyHardLocation() {
        checkShipMargins = new CheckShipMargins();
    }

    @Override
    int[] getEnemyLocation(int numberOfMines) {
        // Margins are cleared only after mines are placed, so while mines are chosen the margin
        // cells still hold 10.
        getAllDecks();
        if (numberOfMines > 0) setAllMines(numberOfMines);
        clearAllAuxMargins();
        return enemyLocation;
    }

    @Override
    void getAllDecks() {
        // Slots 0 to 5 hold a random order of 4, 3, 3, 2, 2, 2 and slots 6 to 9 hold 1.
        int[] priorityOfShips = getPriorityOfShipsLocation();
        for (int i = 0; i < priorityOfShips.length; i++) {
            // Only the ship in slot 0 uses the corner placement; slots 6 to 9 pass their slot
            // index rather than the deck count, because the one-deck rule depends on which of the
            // four ships is being placed.
            if (i == 0)
                setFirstMultiDeckShipLocation(priorityOfShips[i]);
            else if (i < 6) {
                setMultiDeckShipLocation(priorityOfShips[i]);
            } else setOneDeckShipLocation(i);
        }
    }

    private int[] getPriorityOfShipsLocation() {                        // location order of all ships
        int[] priority = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
        int[] ships = {4, 3, 3, 2, 2, 2};                       //all multi-deck ships in the game
        // Each pass fills slot i - 1 from the back with the rand-th ship still in play; taken
        // ships are overwritten with 1 and skipped. Example: i = 6 with rand 2 takes ships[2] = 3
        // into slot 5; then i = 5 with rand 2 passes the 4 and the remaining 3, skips the taken
        // entry and takes ships[3] = 2 into slot 4.
        for (int i = 6; i > 0; i--) {                           //for going for the first six places in "priority" from the end
            int rand = getRandomValue(i);                       //getting random number in depends of number of remaining ships
            for (int j = 0; j < 6; j++) {                       //and for going for all multi-deck ships in "ships" that are not 1s
                if (ships[j] != 1) {
                    if (rand == 0) {
                        priority[i - 1] = ships[j];             //if random number is equal to the current multi-deck ship,
                        ships[j] = 1;                           //it takes own place in priority and
                        break;                                  //this ship is not in the game any more
                    }
                    rand--;                                     //in the case when is not equal than
                }                                               //decrease rand number and continue searching
            }
        }
        return priority;
    }

    /**
     * Retries random cells until one fits: slot 6 must lie off the checkerboard, slot 7 on it, and
     * slots 8 and 9 anywhere, so at least one one-deck ship falls on each half.
     */
    private void setOneDeckShipLocation(int priorityIndex) {
        int cell;
        boolean right;
        do {
            cell = getRandomValue(enemyLocation.length);
            if (right = checkCellIsEmpty(cell)) {
                right = checkNoDeckAround(cell);
            }
            if (right && priorityIndex == 6) {
                right = !checkOneDeckShipInGrid(cell);
            }
            if (right && priorityIndex == 7) {
                right = checkOneDeckShipInGrid(cell);
            }
        } while (!right);
        enemyLocation[cell] = 2;
    }

    /**
     * Margin cells (10) only keep decks apart, so a one-deck ship may stand beside them; counting
     * them as taken can leave no cell at all, and the search above would never end.
     */
    private boolean checkNoDeckAround(int cell) {
        // Scans the 3 by 3 block centred on the cell and drops indexes below 0 or above 99. The
        // column test stops wrapping across rows: for cell 10 the candidate 19, at column 9
        // against column 0, is skipped.
        for (int row = -10; row <= 10; row += 10) {
            for (int column = -1; column <= 1; column++) {
                int near = cell + row + column;
                if (near >= 0 && near < 100 && Math.abs(near % 10 - cell % 10) <= 1 && enemyLocation[near] == 2)
                    return false;
            }
        }
        return true;
    }

    private boolean checkOneDeckShipInGrid(int cell) {
        boolean contains = false;
        for (int aGrid0 : grid0) {
            if (cell == aGrid0) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    private void setFirstMultiDeckShipLocation(int shipDecks) {         //the first ship always starts near a corner of the table, vertically or horizontally
        ArrayList<Integer> cellsAtTheShip = new ArrayList<>();
        // The draw picks one of twelve start cells, and the step for that cell always runs away
        // from the corner along an edge, so even a four-deck ship fits: start 8 with step -1 gives
        // 8, 7, 6, 5, and start 80 with step -10 gives 80, 70, 60, 50.
        cellsAtTheShip.add(getFirstShipStartIndex(getRandomValue(12)));
        int direction = getFirstShipDirectionStep(cellsAtTheShip.get(0));
        for (int i = 1; i < shipDecks; i++) {
            cellsAtTheShip.add(cellsAtTheShip.get(i - 1) + direction);
        }
        for (int j = 0; j < cellsAtTheShip.size(); j++) {
            enemyLocation[cellsAtTheShip.get(j)] = 2;
        }
        setOneShipAuxMargins(checkShipMargins.getSurroundingShipCells(cellsAtTheShip, enemyLocation));
    }

    private int getFirstShipDirectionStep(int firstCell) {
        // Corner cells 0, 9, 90 and 99 toss a coin between running along the row or down the
        // column; the cells beside a corner have one fixed direction, and 80 and 89 fall to the
        // default step -10.
        switch (firstCell) {
            case 0:
                if (getRandomValue(2) == 0) return 1;
                else return 10;
            case 1:
                return 1;
            case 99:
                if (getRandomValue(2) == 0) return -1;
                else return -10;
            case 98:
                return -1;
            case 9:
                if (getRandomValue(2) == 0) return -1;
                else return 10;
            case 8:
                return -1;
            case 19:
                return 10;
            case 10:
                return 10;
            case 90:
                if (getRandomValue(2) == 0) return 1;
                else return -10;
            case 91:
                return 1;
            default:
                return -10;
        }
    }

    private void setMultiDeckShipLocation(int shipDecks) {
        int[] cellsAtTheShip = new int[shipDecks];
        // Free cells get a rate from board edges and neighbours; cells already holding a deck,
        // margin or mine rate 0.
        int[] cellsRates = getAllCellsRates();                       //getting rates for all free cells
        int maxRate = getMaxRate(cellsRates);
        int maxRatesNumber = getNumberOfMaxRates(cellsRates, maxRate);
        int firstCell = getFirstIndex(cellsRates, maxRate, maxRatesNumber);    //getting the first deck of the ship to set it's location
        cellsAtTheShip[0] = firstCell;
        int[] direction = {-1, -10, 1, 10};
        boolean right = true;
        do {
            // Each direction is tried at most once per first cell. When all four are used up,
            // getDirectionStep returns 0, and the search moves to the next lower rate present on
            // the board with a fresh set of directions.
            int dirStep = getDirectionStep(direction);                //getting direction or 0
            if (dirStep == 0) {                                 //if 0, restore all directions and take a lower rate
                direction[0] = -1;
                direction[1] = -10;
                direction[2] = 1;
                direction[3] = 10;
                do {
                    maxRate = maxRate - 1;
                    maxRatesNumber = getNumberOfMaxRates(cellsRates, maxRate);
                } while (maxRatesNumber == 0);
                firstCell = getFirstIndex(cellsRates, maxRate, maxRatesNumber);
                cellsAtTheShip[0] = firstCell;
                dirStep = getDirectionStep(direction);
            }
            // Zeroing the step keeps getDirectionStep from drawing it again for this first cell.
            for (int i = 0; i < 4; i++) {                       //the chosen direction is marked as used
                if (direction[i] == dirStep) direction[i] = 0;
            }
            for (int i = 1; i < shipDecks; i++) {
                // Walks deck by deck from the first cell; on any refusal the walk restarts from
                // cellsAtTheShip[0] with a new direction, and entries already filled are
                // overwritten on the next try.
                right = checkCanPositionToNextCell(firstCell, dirStep);
                if (!right) {
                    firstCell = cellsAtTheShip[0];
                    break;
                } else cellsAtTheShip[i] = firstCell + dirStep;
                if (i != (shipDecks - 1)) firstCell = cellsAtTheShip[i];
            }
        } while (!right);

        for (int i = 0; i < shipDecks; i++) {       //array with multi-deck ship's location set
            int cell = cellsAtTheShip[i];
            enemyLocation[cell] = 2;
        }

        // Margin marks make these cells rate 0 for later ships, since getAllCellsRates rates only
        // cells holding 0.
        setOneShipAuxMargins(checkShipMargins.getSurroundingShipCells(cellsAtTheShip, enemyLocation));
    }

    private int[] getAllCellsRates() {
        int[] cells = new int[100];
        for (int i = 0; i < enemyLocation.length; i++) {
            if (enemyLocation[i] == 0) cells[i] = getOneCellRate(i);
            else cells[i] = 0;
        }
        return cells;
    }

    private int getOneCellRate(int cell) {
        int rate = 0;
        // A cell on one edge scores 2 and a corner cell 4 before neighbours are counted; each of
        // the eight neighbour checks that returns false adds 1 more.
        if (horizontalStartRestrictions(cell)) rate = rate + 2;             //if cell is on the table edge then rate + 2
        if (verticalStartRestrictions(cell)) rate = rate + 2;
        if (horizontalEndRestrictions(cell)) rate = rate + 2;
        if (verticalEndRestrictions(cell)) rate = rate + 2;
        if (!checkLeftMargin(cell)) rate = rate + 1;                        //if there is cross with cell > rate + 1
        if (!checkTopLeftMargin(cell)) rate = rate + 1;
        if (!checkTopMargin(cell)) rate = rate + 1;
        if (!checkTopRightMargin(cell)) rate = rate + 1;
        if (!checkRightMargin(cell)) rate = rate + 1;
        if (!checkBottomRightMargin(cell)) rate = rate + 1;
        if (!checkBottomMargin(cell)) rate = rate + 1;
        if (!checkBottomLeftMargin(cell)) rate = rate + 1;
        return rate;
    }

    private int getMaxRate(int[] cellsRates) {
        // Starts from 0, so a board with no positive rate gives 0.
        int max = 0;
        for (int cellRate : cellsRates) {
            if (cellRate > max) max = cellRate;
        }                                   //finding the biggest rate (form 0 to up)
        return max;
    }

    private int getNumberOfMaxRates(int[] cellsRates, int maxRate) {
        int maxRatesNumber = 0;
        for (int cellRate : cellsRates) {
            if (cellRate == maxRate) maxRatesNumber++;
        }
        return maxRatesNumber;
    }

    private int getFirstIndex(int[] cellsRates, int maxRate, int maxRatesNumber) {
        // Picks the rand-th cell, in index order, holding maxRate: with maxRate at cells 3, 40 and
        // 77, rand 1 skips 3 and returns 40. If no cell matches, 0 is returned.
        int rand = getRandomValue(maxRatesNumber);
        int index = 0;
        for (int i = 0; i < cellsRates.length; i++) {
            if (cellsRates[i] == maxRate) {
                if (rand == 0) {
                    index = i;
                    break;
                }
                rand--;
            }
        }
        return index;
    }

    private int getDirectionStep(int[] direction) {
        int dirNumber = 0;
        for (int aDirection : direction) {
            if (aDirection != 0) dirNumber++;
        }
        if (dirNumber == 0) return 0;
        // Draws among the directions not yet zeroed, in array order -1, -10, 1, 10.
        int rand = getRandomValue(dirNumber);
        int step = 0;
        for (int aDirection : direction) {
            if (aDirection != 0) {
                if (rand == 0) {
                    step = aDirection;
                    break;
                }
                rand--;
            }
        }
        return step;
    }

    private void setOneShipAuxMargins(ArrayList<Integer> border) {
        for (int i = 0; i < border.size(); i++) {
            int cell = border.get(i);
            // 10 is the temporary margin mark that clearAllAuxMargins resets to 0.
            enemyLocation[cell] = 10;
        }
    }

    @Override
    void setAllMines(int numberOfMines) {
        // The first and later mines only need a cell accepted by checkCellIsEmpty; the second mine
        // is given the first mine's cell and must land on the other half of the checkerboard.
        int cell = 0;
        for (int i = 0; i < numberOfMines; i++) {
            if (i == 0) {
                cell = setOneMineLocation(i);
            } else if (i == 1) cell = setOneMineLocation(i, cell);
            else cell = setOneMineLocation(i);
            enemyLocation[cell] = 5;
        }
    }

    private int setOneMineLocation(Integer... params) {
        int cell;
        boolean right;
        do {
            cell = getRandomValue(enemyLocation.length);
            if (right = checkCellIsEmpty(cell)) {
                // params[1] is read only when params[0] is 1, and only the call for the second
                // mine passes it. Example: a first mine at 22, on the checkerboard, forces the
                // second off it, such as 23.
                if (params[0] == 1) {
                    if (checkOneDeckShipInGrid(params[1])) {
                        right = !checkOneDeckShipInGrid(cell);
                    } else right = checkOneDeckShipInGrid(cell);
                }
            }
        } while (!right);
        return cell;
    }

    private void clearAllAuxMargins() {
        for (int i = 0; i < enemyLocation.length; i++) {
            if (enemyLocation[i] == 10) enemyLocation[i] = 0;
        }
    }

    /**
     * Maps a draw of 0 to 11 to twelve start cells beside the four corners; 11 and any other value
     * give 80.
     */
    private int getFirstShipStartIndex(int index) {
        int first;
        switch (index) {
            case 0:
                first = 10;
                break;
            case 1:
                first = 0;
                break;
            case 2:
                first = 1;
                break;
            case 3:
                first = 8;
                break;
            case 4:
                first = 9;
                break;
            case 5:
                first = 19;
                break;
            case 6:
                first = 89;
                break;
            case 7:
                first = 99;
                break;
            case 8:
                first = 98;
                break;
            case 9:
                first = 91;
                break;
            case 10:
                first = 90;
                break;
            default:
                first = 80;
                break;
        }
        return first;
    }
}
