/*
 * Collects the cells bordering a ship on the same 100-cell, row-by-row board, keeping only
 * neighbours whose value is 0 or 5. One overload handles a single cell by probing all eight
 * neighbours. The list and array overloads find the lowest and highest index, decide orientation
 * from the first two entries, and pass both ends to a horizontal or vertical builder. Each builder
 * takes corners and end caps from the ends, then the side cells along the run. Every probe checks
 * the edge helpers first, so border cells skip neighbours that would wrap to another row or leave
 * the array.
 */
package com.briviro.android.modernseabattle.play;

import java.util.ArrayList;

public class CheckShipMargins {

    /**
     * Example for index 0: only the right (1), bottom-right (11) and bottom (10) probes pass their
     * edge tests, and each is added only if its value is 0 or 5. The list order follows the probe
     * order below.
     */
    ArrayList<Integer> getSurroundingShipCells(int index, int[] myData) {
        ArrayList<Integer> marginCells = new ArrayList<>();

        // CHECK MARGINS
        // Left Position
        if (checkLeftMargin(index, myData))
            marginCells.add(index - 1);

        // Top Left Position
        if (checkTopLeftMargin(index, myData))
            marginCells.add(index - 11);

        // Top Position
        if (checkTopMargin(index, myData))
            marginCells.add(index - 10);

        // Top Right Position
        if (checkTopRightMargin(index, myData))
            marginCells.add(index - 9);

        // Right Position
        if (checkRightMargin(index, myData))
            marginCells.add(index + 1);

        // Bottom Right Position
        if (checkBottomRightMargin(index, myData))
            marginCells.add(index + 11);

        // Bottom Position
        if (checkBottomMargin(index, myData))
            marginCells.add(index + 10);

        // Bottom Left Position
        if (checkBottomLeftMargin(index, myData))
            marginCells.add(index + 9);

        return marginCells;
    }

    /**
     * Needs at least two cells, since orientation is read from entries 0 and 1 and a
     * single-element list makes get(1) throw. A difference of 1 means horizontal, anything else
     * vertical: [23, 22, 24] is horizontal with min 22 and max 24, while [33, 23, 43] is vertical
     * with min 23 and max 43. The cells are taken as one straight run, because the builders step
     * through every index between min and max.
     */
    public ArrayList<Integer> getSurroundingShipCells(ArrayList<Integer> shipCells, int[] myData) {
        int minCellNumber = shipCells.get(0);
        int maxCellNumber = shipCells.get(0);

        // Set min and max values
        for (int i = 1; i < shipCells.size(); i++) {

            if (shipCells.get(i) < minCellNumber) {
                minCellNumber = shipCells.get(i);
            }

            if (shipCells.get(i) > maxCellNumber) {
                maxCellNumber = shipCells.get(i);
            }
        }

        // Check ship margins
        if (Math.abs(shipCells.get(0) - shipCells.get(1)) == 1) {
            // Ship is horizontal
            return getHorizontalLocationMargins(minCellNumber, maxCellNumber, myData);
        } else {
            // Ship is vertical
            return getVerticalLocationMargins(minCellNumber, maxCellNumber, myData);
        }
    }

    /**
     * Same as the list overload but for an int array, with the same need for at least two entries.
     */
    public ArrayList<Integer> getSurroundingShipCells(int[] hitDecks, int[] myData) {
        int minCellNumber = hitDecks[0];
        int maxCellNumber = hitDecks[0];

        // Set min and max values
        for (int i = 1; i < hitDecks.length; i++) {

            if (hitDecks[i] < minCellNumber) {
                minCellNumber = hitDecks[i];
            }

            if (hitDecks[i] > maxCellNumber) {
                maxCellNumber = hitDecks[i];
            }
        }

        // Check ship margins
        if (Math.abs(hitDecks[0] - hitDecks[1]) == 1) {
            // Ship is horizontal
            return getHorizontalLocationMargins(minCellNumber, maxCellNumber, myData);
        } else {
            // Ship is vertical
            return getVerticalLocationMargins(minCellNumber, maxCellNumber, myData);
        }
    }

    /**
     * For min 22 and max 24 the candidates are 21, 11, 15, 25, 35, 31, then 12, 32, 13, 33, 14, 34
     * from the loop. Any candidate cut off by an edge, or holding a value other than 0 or 5, is
     * left out. The candidates do not overlap, so no index is added twice.
     */
    private ArrayList<Integer> getHorizontalLocationMargins(int minCellNumber, int maxCellNumber, int[] myData) {
        ArrayList<Integer> marginCells = new ArrayList<>();

        // CHECK MARGINS
        // Left Position
        if (checkLeftMargin(minCellNumber, myData))
            marginCells.add(minCellNumber - 1);

        // Top Left Position
        if (checkTopLeftMargin(minCellNumber, myData))
            marginCells.add(minCellNumber - 11);

        // Top Right Position
        if (checkTopRightMargin(maxCellNumber, myData))
            marginCells.add(maxCellNumber - 9);

        // Right Position
        if (checkRightMargin(maxCellNumber, myData))
            marginCells.add(maxCellNumber + 1);

        // Bottom Right Position
        if (checkBottomRightMargin(maxCellNumber, myData))
            marginCells.add(maxCellNumber + 11);

        // Bottom Left Position
        if (checkBottomLeftMargin(minCellNumber, myData))
            marginCells.add(minCellNumber + 9);

        // Horizontal Cells Margins
        for (int i = minCellNumber; i <= maxCellNumber; i++) {

            // Top Position
            if (checkTopMargin(i, myData))
                marginCells.add(i - 10);

            // Bottom Position
            if (checkBottomMargin(i, myData))
                marginCells.add(i + 10);
        }

        return marginCells;
    }

    /**
     * For min 23 and max 43 the candidates are 12, 13, 14, 54, 53, 52, then 22, 24, 32, 34, 42,
     * 44. The loop steps by 10, so min and max must lie in one column.
     */
    private ArrayList<Integer> getVerticalLocationMargins(int minCellNumber, int maxCellNumber, int[] myData) {
        ArrayList<Integer> marginCells = new ArrayList<>();

        // CHECK MARGINS
        // Top Left Position
        if (checkTopLeftMargin(minCellNumber, myData))
            marginCells.add(minCellNumber - 11);

        // Top Position
        if (checkTopMargin(minCellNumber, myData))
            marginCells.add(minCellNumber - 10);

        // Top Right Position
        if (checkTopRightMargin(minCellNumber, myData))
            marginCells.add(minCellNumber - 9);

        // Bottom Right Position
        if (checkBottomRightMargin(maxCellNumber, myData))
            marginCells.add(maxCellNumber + 11);

        // Bottom Position
        if (checkBottomMargin(maxCellNumber, myData))
            marginCells.add(maxCellNumber + 10);

        // Bottom Left Position
        if (checkBottomLeftMargin(maxCellNumber, myData))
            marginCells.add(maxCellNumber + 9);

        // Vertical Cells Margins
        for (int i = minCellNumber; i <= maxCellNumber; i += 10) {

            // Left Position
            if (checkLeftMargin(i, myData))
                marginCells.add(i - 1);

            // Right Position
            if (checkRightMargin(i, myData))
                marginCells.add(i + 1);
        }

        return marginCells;
    }

    /**
     * Each probe returns true only when the neighbour exists on the board and holds 0 or 5. The
     * diagonal probes need both edge tests: top-right (index - 9) is skipped in the first row and
     * in column 9, where for 19 it would land on 10 at the start of the same row.
     */
    private boolean checkLeftMargin(int index, int[] myData) {
        boolean check = false;
        if (!horizontalStartRestrictions(index)) {
            if (myData[index - 1] == 0 || myData[index - 1] == 5) check = true;
        }
        return check;
    }

    private boolean checkTopLeftMargin(int index, int[] myData) {
        boolean check = false;
        if (!horizontalStartRestrictions(index) && !verticalStartRestrictions(index)) {
            if (myData[index - 11] == 0 || myData[index - 11] == 5) check = true;
        }
        return check;
    }

    private boolean checkTopMargin(int index, int[] myData) {
        boolean check = false;
        if (!verticalStartRestrictions(index)) {
            if (myData[index - 10] == 0 || myData[index - 10] == 5) check = true;
        }
        return check;
    }

    private boolean checkTopRightMargin(int index, int[] myData) {
        boolean check = false;
        if (!verticalStartRestrictions(index) && !horizontalEndRestrictions(index)) {
            if (myData[index - 9] == 0 || myData[index - 9] == 5) check = true;
        }
        return check;
    }

    private boolean checkRightMargin(int index, int[] myData) {
        boolean check = false;
        if (!horizontalEndRestrictions(index)) {
            if (myData[index + 1] == 0 || myData[index + 1] == 5) check = true;
        }
        return check;
    }

    private boolean checkBottomRightMargin(int index, int[] myData) {
        boolean check = false;
        if (!verticalEndRestrictions(index) && !horizontalEndRestrictions(index)) {
            if (myData[index + 11] == 0 || myData[index + 11] == 5) check = true;
        }
        return check;
    }

    private boolean checkBottomMargin(int index, int[] myData) {
        boolean check = false;
        if (!verticalEndRestrictions(index)) {
            if (myData[index + 10] == 0 || myData[index + 10] == 5) check = true;
        }
        return check;
    }

    private boolean checkBottomLeftMargin(int index, int[] myData) {
        boolean check = false;
        if (!verticalEndRestrictions(index) && !horizontalStartRestrictions(index)) {
            if (myData[index + 9] == 0 || myData[index + 9] == 5) check = true;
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
