/*
 * Inspects a 10x10 board stored row by row in a 100-element int array (index = row * 10 + column),
 * where the values 2 and 3 count as ship cells. Two methods share four neighbour probes: one tells
 * whether a cell has no ship cell beside it, and the other marks a cell as 3 and walks outwards in
 * straight lines to collect its run. The probes consult the edge helpers so border cells never
 * read into another row or past the array.
 */
package com.briviro.android.modernseabattle.play;

import java.util.ArrayList;

class CheckShipIntegrity {

    /**
     * Returns true when none of the four orthogonal neighbours holds 2 or 3; a neighbour beyond
     * the border counts as empty, so cell 0 only checks cells 1 and 10. Each later probe runs only
     * while the result is still true.
     */
    boolean checkShipHasOneDeck(int index, int[] myData) {
        // Left Direction
        boolean checkResult = checkLeftDeck(index, myData);

        // Top Direction
        if (checkResult) checkResult = checkTopDeck(index, myData);

        // Right Direction
        if (checkResult) checkResult = checkRightDeck(index, myData);

        // Bottom Direction
        if (checkResult) checkResult = checkBottomDeck(index, myData);

        return checkResult;
    }

    /**
     * Mutates myData: the cell at index becomes 3 before the walk and stays 3 even when null is
     * returned, which also keeps the starting cell from failing the intact test below. Example
     * with a ship on 22, 23, 24 hit at 23: the left walk adds 22 and stops at 21, the right walk
     * adds 24 and stops at 25, giving [23, 22, 24] unless 22 or 24 is still 2.
     */
    ArrayList<Integer> checkShipAllDecksDestroyed(int index, int[] myData) {
        ArrayList<Integer> shipIndexes = new ArrayList<>();
        shipIndexes.add(index);

        // Set hit deck
        myData[index] = 3;

        // Left
        int left = index;
        boolean check;
        // Each walk steps while the next cell holds 2 or 3 and ends at the first other value or at
        // the board edge, where the probes return true.
        do {
            check = checkLeftDeck(left, myData);
            if (!check) {
                left -= 1;
                shipIndexes.add(left);
            }
        } while (!check);

        // Top
        int top = index;
        do {
            check = checkTopDeck(top, myData);
            if (!check) {
                top = top - 10;
                shipIndexes.add(top);
            }
        } while (!check);

        // Right
        int right = index;
        do {
            check = checkRightDeck(right, myData);
            if (!check) {
                right = right + 1;
                shipIndexes.add(right);
            }
        } while (!check);

        // Bottom
        int bottom = index;
        do {
            check = checkBottomDeck(bottom, myData);
            if (!check) {
                bottom = bottom + 10;
                shipIndexes.add(bottom);
            }
        } while (!check);

        // Any intact deck means the ship is not destroyed yet
        for (int i = 0; i < shipIndexes.size(); i++) {
            if (myData[shipIndexes.get(i)] == 2) {
                return null;
            }
        }

        return shipIndexes;
    }

    private boolean checkLeftDeck(int index, int[] myData) {
        boolean check = true;
        if (!horizontalStartRestrictions(index)) {
            if (myData[index - 1] == 2 || myData[index - 1] == 3) {
                check = false;
            }
        }
        return check;
    }

    private boolean checkTopDeck(int index, int[] myData) {
        boolean check = true;
        if (!verticalStartRestrictions(index)) {
            if (myData[index - 10] == 2 || myData[index - 10] == 3) {
                check = false;
            }
        }
        return check;
    }

    private boolean checkRightDeck(int index, int[] myData) {
        boolean check = true;
        if (!horizontalEndRestrictions(index)) {
            if (myData[index + 1] == 2 || myData[index + 1] == 3) {
                check = false;
            }
        }
        return check;
    }

    private boolean checkBottomDeck(int index, int[] myData) {
        boolean check = true;
        if (!verticalEndRestrictions(index)) {
            if (myData[index + 10] == 2 || myData[index + 10] == 3) {
                check = false;
            }
        }
        return check;
    }

    /**
     * True for column 9 (indices 9, 19 ... 99); the start helper matches column 0, and the
     * vertical helpers match the last row (above 89) and the first row (below 10).
     */
    private boolean horizontalEndRestrictions(int checkIndex) {
        return checkIndex == 9 || checkIndex == 19 || checkIndex == 29 || checkIndex == 39 || checkIndex == 49 ||
                checkIndex == 59 || checkIndex == 69 || checkIndex == 79 || checkIndex == 89 || checkIndex == 99;
    }

    private boolean verticalEndRestrictions(int checkIndex) {
        return checkIndex > 89;
    }

    private boolean horizontalStartRestrictions(int checkIndex) {
        return checkIndex == 0 || checkIndex == 10 || checkIndex == 20 || checkIndex == 30 || checkIndex == 40 ||
                checkIndex == 50 || checkIndex == 60 || checkIndex == 70 || checkIndex == 80 || checkIndex == 90;
    }

    private boolean verticalStartRestrictions(int checkIndex) {
        return checkIndex < 10;
    }
}
