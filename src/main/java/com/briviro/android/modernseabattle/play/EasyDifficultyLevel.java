package com.briviro.android.modernseabattle.play;

import java.util.ArrayList;
import java.util.Random;

/**
 * Picks the computer's next target. Cells with value 0, 2 or 5 can be shot, and 3 marks a deck
 * already hit.
 */
class EasyDifficultyLevel {

    int[] location;


    EasyDifficultyLevel(int[] location) {


        this.location = location;
    }

    /**
     * When any hit deck (3) exists, the target is chosen next to it. Otherwise a random cell that
     * can still be shot is chosen.
     */
    int getIndex() {

        // Check for ship hit decks
        if (checkForHitDeck()) {

            // Get all hit decks from the grid
            ArrayList<Integer> hitDecks = getHitDeckArrayList();

            // With one hit deck, a random free neighbour is chosen. With several, the line they
            // form is extended.
            if (hitDecks.size() == 1) {
                // Only 1 hit deck
                return setIndex(hitDecks.get(0));

            } else {
                // More than 1 hit decks
                return setIndex(hitDecks);
            }
        }

        // No one hit decks found in the grid
        return setIndex();
    }

    boolean checkForHitDeck() {
        // Search for hit deck in the grid and return result
        for (int s : location) {
            if (s == 3) return true;
        }
        return false;
    }

    ArrayList<Integer> getHitDeckArrayList() {

        // Create arrayList
        ArrayList<Integer> arrayList = new ArrayList<>();

        // Search for hit decks and fill ArrayList
        for (int i = 0; i < location.length; i++) {
            if (location[i] == 3) {
                arrayList.add(i);
            }
        }

        return arrayList;
    }

    /**
     * At least one orthogonal neighbour must be 0, 2 or 5. Otherwise getRandomNumber(0) throws,
     * because nextInt needs a positive bound.
     */
    int setIndex(int index) {
        // Find all possible directions
        boolean[] directions = getPossibleDirections(index);

        // Calculate possible directions
        int possibleDirections = 0;
        for (boolean b : directions) {
            if (b) possibleDirections++;
        }

        // Choose direction
        int direction = getRandomNumber(possibleDirections);

        // Get direction index
        int dirIdx = 0;
        // Maps the k-th true entry to its slot. For example, [false, true, false, true] with
        // direction 1 skips top and picks bottom (slot 3), giving index + 10.
        for (int i = 0; i < directions.length; i++) {
            if (directions[i]) {
                if (direction == 0) {
                    dirIdx = i;
                    break;
                } else {
                    direction--;
                }
            }
        }

        // Set chosen index
        if (dirIdx == 0) {
            // Choose left index
            index = index - 1;
        } else if (dirIdx == 1) {
            // Choose top index
            index = index - 10;
        } else if (dirIdx == 2) {
            // Choose right index
            index = index + 1;
        } else if (dirIdx == 3) {
            // Choose bottom index
            index = index + 10;
        }

        return index;
    }

    private boolean[] getPossibleDirections(int index) {
        // Left Direction
        boolean left = checkLeftDirection(index);

        // Top Direction
        boolean top = checkTopDirection(index);

        // Right Direction
        boolean right = checkRightDirection(index);

        // Bottom Direction
        boolean bottom = checkBottomDirection(index);

        return new boolean[]{left, top, right, bottom};
    }

    /**
     * The list is filled in ascending index order, so get(0) is the smallest and the last entry
     * the largest. It needs at least two entries. Orientation comes from the first two: a
     * difference of 1 means horizontal.
     */
    int setIndex(ArrayList<Integer> hitDecks) {

        // Check ship layout
        boolean horizontal = checkHorizontalVerticalShipLocation(hitDecks.get(0), hitDecks.get(1));

        // Choose next step index
        return horizontal ? getHorizontalIndex(hitDecks.get(0), hitDecks.get(hitDecks.size() - 1)) : getVerticalIndex(hitDecks.get(0), hitDecks.get(hitDecks.size() - 1));

    }

    private boolean checkHorizontalVerticalShipLocation(int idx0, int idx1) {

        if (Math.abs(idx0 - idx1) == 1) {
            // Ship position is horizontal
            return true;
        } else {
            // Ship position is vertical
            return false;
        }
    }

    /**
     * When left is not free, the right end is returned without checking it.
     */
    private int getHorizontalIndex(int minIdx, int maxIdx) {

        // Check margins
        boolean left = checkLeftDirection(minIdx);
        boolean right = checkRightDirection(maxIdx);

        if (left && right) {

            // Can choose left or right together
            if (getRandomNumber(2) == 0) {

                // Choose left index
                return minIdx - 1;

            } else {

                // Choose right index
                return maxIdx + 1;
            }

        } else {

            // Can only choose left or right
            if (left) {

                // Choose left index
                return minIdx - 1;

            } else {

                // Choose right index
                return maxIdx + 1;
            }
        }
    }

    /**
     * When top is not free, the bottom end is returned without checking it.
     */
    private int getVerticalIndex(int minIdx, int maxIdx) {

        // Check margins
        boolean top = checkTopDirection(minIdx);
        boolean bottom = checkBottomDirection(maxIdx);

        if (top && bottom) {

            // Can choose top or bottom together
            if (getRandomNumber(2) == 0) {
                // Choose top index
                return minIdx - 10;

            } else {
                // Choose bottom index
                return maxIdx + 10;
            }

        } else {

            // Can only choose top or bottom
            if (top) {
                // Choose top index
                return minIdx - 10;

            } else {
                // Choose bottom index
                return maxIdx + 10;
            }
        }
    }

    /**
     * Uniform over cells that are 0, 2 or 5. The countdown stops at the number-th matching cell.
     * For example, with number 2 and matches at 4, 7 and 9, it returns 9. There must be at least
     * one such cell, otherwise nextInt(0) throws.
     */
    private int setIndex() {
        int number = getRandomNumber(getNumberOfPossibleMoves());

        for (int i = 0; i < location.length; i++) {
            if (location[i] == 0 || location[i] == 2 || location[i] == 5) {
                if (number == 0) {
                    return i;
                } else {
                    number--;
                }
            }
        }
        // Reached only if location changed between the counting scan and this one.
        return number;
    }

    int getNumberOfPossibleMoves() {
        int possibleMoves = 0;

        for (int s : location) {
            if (s == 0 || s == 2 || s == 5) {
                possibleMoves++;
            }
        }

        return possibleMoves;
    }

    /**
     * A new Random is created on each call. bound must be positive.
     */
    int getRandomNumber(int bound) {
        return new Random().nextInt(bound);
    }

    /**
     * True only when the neighbour exists and is 0, 2 or 5, meaning it has not been shot yet.
     */
    private boolean checkLeftDirection(int checkIndex) {
        boolean check = false;

        if (!horizontalStartRestrictions(checkIndex)) {

            // Search index value
            if (location[checkIndex - 1] == 0 || location[checkIndex - 1] == 2 || location[checkIndex - 1] == 5) {
                check = true;
            }

        }
        return check;
    }

    private boolean checkTopDirection(int checkIndex) {
        boolean check = false;

        if (!verticalStartRestrictions(checkIndex)) {

            // Search index value
            if (location[checkIndex - 10] == 0 || location[checkIndex - 10] == 2 || location[checkIndex - 10] == 5) {
                check = true;
            }

        }
        return check;
    }

    private boolean checkRightDirection(int checkIndex) {
        boolean check = false;

        if (!horizontalEndRestrictions(checkIndex)) {

            // Search index value
            if (location[checkIndex + 1] == 0 || location[checkIndex + 1] == 2 || location[checkIndex + 1] == 5) {
                check = true;
            }
        }
        return check;
    }

    private boolean checkBottomDirection(int checkIndex) {
        boolean check = false;

        if (!verticalEndRestrictions(checkIndex)) {

            // Search index value
            if (location[checkIndex + 10] == 0 || location[checkIndex + 10] == 2 || location[checkIndex + 10] == 5) {
                check = true;
            }
        }
        return check;
    }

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
