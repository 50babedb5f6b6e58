package com.briviro.android.modernseabattle.order;

import java.util.ArrayList;

/**
 * Validates a 10x10 board, where index = row * 10 + column and 2 marks a deck. Ships are taken
 * lowest index first, so each ship only has to look right of and below itself. Any deck above or
 * to the left would have been found and checked earlier.
 */
class CheckMyLocation {
    private int[] myLocation;
    private ArrayList<Integer> arrayList;

    /**
     * The copy is needed because checked decks are zeroed in myLocation; the caller's array stays
     * unchanged.
     */
    CheckMyLocation(int[] location) {             //getting corrected location
        myLocation = new int[location.length];
        System.arraycopy(location, 0, myLocation, 0, location.length);
        arrayList = new ArrayList<>();
    }


    boolean checkAllShips() {           //my ships location check method
        if (checkDecksNumber()) {                   //checking number of decks
            // At most 10 passes, one ship each. A failed ship leaves fewer than 10 sizes in
            // arrayList, so finalCheck then returns false.
            for (int i = 0; i < 10; i++) {              //checking location of all ships (max number is 10)
                if (!checkOneShip()) {                  //if check of one ship is false > stop checking any other
                    break;
                }
            }
        } else {                                    //if number of decks is wrong
            return false;                           //all locations is not correct
        }
        return finalCheck();                    //final check and return (true/false)
    }

    private boolean checkDecksNumber() {        //check number of decks
        int count = 0;
        for (int aMyLocation : myLocation) {
            if (aMyLocation == 2) {
                count++;
            }
        }
        // The full fleet 4+3+3+2+2+2+1+1+1+1 has exactly 20 decks.
        return count == 20;
    }

    private boolean checkOneShip() {        //check one ship
        boolean correct = false;                        //set answer is false
        for (int i = 0; i < 100; i++) {
            // The lowest remaining deck is the ship's top-left end, since earlier ships are
            // already zeroed.
            if (myLocation[i] == 2) {                   //searching first deck of one from ships
                correct = checkHorizontalDirection(i);  //moving to check horizontal margings
                break;
            }
        }
        return correct;                                 //returning the result
    }

    private boolean checkHorizontalDirection(int cell) {    //check horizontal direction of ship decks and moving to check margings
        int decks;
        // Counts decks rightwards, at most 4, and stops at the right column so a row never wraps
        // into the next one. A fifth deck in the row is then caught by the margin check. Example:
        // decks at 23, 24, 25 give decks == 3 and last == 25.
        for (decks = 1; decks < 4; decks++) {
            if (!horizontalEndRestrictions(cell + decks - 1) && myLocation[cell + decks] == 2) continue;
            break;
        }
        // A deck with no right neighbour is either a one-deck ship or the top of a vertical one.
        if (decks == 1) {
            return checkVerticalDirection(cell);    //if one deck ship > start checking vertical margings
        } else {
            return checkHorizontalMargins(cell, (cell + decks - 1));   //horizontal margings with result
        }
    }

    /**
     * Checks the bottom-left diagonal, the row below, the bottom-right diagonal and the right
     * cell. The row above and the left cell have lower indices, so they hold no decks.
     */
    private boolean checkHorizontalMargins(int first, int last) {           //check margings for horizontal ship
        boolean correct = true;
        if (!horizontalStartRestrictions(first)) {
            if (!verticalEndRestrictions(first)){
                if (myLocation[first + 10 - 1] == 2) correct = false;
            }
        }
        if (!verticalEndRestrictions(first) && correct) {
            for (int i = first; i <= last; i++) {
                if (myLocation[i + 10] == 2) {
                    correct = false;
                    break;
                }
            }
        }
        if (!horizontalEndRestrictions(last) && !verticalEndRestrictions(last)) {
            if (correct) correct = myLocation[last + 10 + 1] != 2;
        }
        if (!horizontalEndRestrictions(last)) {
            if (correct) correct = myLocation[last + 1] != 2;
        }
        if (correct) deleteCountedDecks(first, last, 1);
        return correct;
    }

    private boolean checkVerticalDirection(int cell) {      //check vertical direction of ship decks
        int decks = 1, step = 10;
        while (decks < 4) {
            // Testing the bottom row on the current end keeps cell + step below 100.
            if (verticalEndRestrictions(cell + step - 10) || myLocation[cell + step] != 2) break;
            decks = decks + 1;
            step = step + 10;
        }
        return checkVerticalMargins(cell, (cell + 10 * decks - 10));
    }

    /**
     * Checks the cells left of every deck but the first, then bottom-left, below, bottom-right,
     * and the cells right of every deck but the first. The first deck's right neighbour is already
     * known to be no deck from checkHorizontalDirection. For a one-deck ship both column loops are
     * empty. Example: first 23, last 43 checks 32 and 42 on the left and 34 and 44 on the right.
     */
    private boolean checkVerticalMargins(int first, int last) {         //check margings for vertical ship
        boolean correct = true;
        if (!horizontalStartRestrictions(first)) {
            for (int i = first + 10 - 1; i <= last - 1; i = i + 10) {
                if (myLocation[i] == 2) {
                    correct = false;
                    break;
                }
            }
        }
        if (!horizontalStartRestrictions(last) && !verticalEndRestrictions(last)) {
            if (correct) correct = myLocation[last + 10 - 1] != 2;
        }
        if (!verticalEndRestrictions(last) && correct) correct = myLocation[last + 10] != 2;
        if (!horizontalEndRestrictions(last) && !verticalEndRestrictions(last)) {
            if (correct) correct = myLocation[last + 10 + 1] != 2;
        }
        if (!horizontalEndRestrictions(first)) {
            if (correct) {
                for (int i = first + 10 + 1; i <= last + 1; i = i + 10) {
                    if (myLocation[i] == 2) {
                        correct = false;
                        break;
                    }
                }
            }
        }
        if (correct) deleteCountedDecks(first, last, 10);
        return correct;
    }

    /**
     * Zeroing the decks lets checkOneShip reach the next ship. dir is 1 for horizontal and 10 for
     * vertical.
     */
    private void deleteCountedDecks(int first, int last, int dir) {     //adding new deleted deck with direction after checking one ship
        int decks = 0;
        while (first <= last) {
            decks = decks + 1;
            myLocation[first] = 0;
            first = first + dir;
        }
        arrayList.add(decks); //adding deleted decks in array
    }

    private boolean finalCheck() {      //final check and the last step of locations check method
        boolean correct;
        if (arrayList.size() == 10) correct = true;
        else correct = false;
        if (correct) {
            // Each recorded size strikes out one matching slot; any slot left nonzero means the
            // sizes differ from the fleet.
            int[] decksAtShip = {4, 3, 3, 2, 2, 2, 1, 1, 1, 1};
            for (int i = 0; i < arrayList.size(); i++) {
                int decks = arrayList.get(i);
                for (int j = 0; j < 10; j++) {
                    if (decksAtShip[j] == decks) {
                        decksAtShip[j] = 0;
                        break;
                    }
                }
            }
            for (int j = 0; j < 10; j++) {
                if (decksAtShip[j] != 0) {
                    correct = false;
                    break;
                }
            }
        }
        return correct;
    }

    /**
     * Right column, i % 10 == 9.
     */
    private boolean horizontalEndRestrictions(int i) {
        return i == 9 || i == 19 || i == 29 || i == 39 || i == 49
                || i == 59 || i == 69 || i == 79 || i == 89 || i == 99;
    }

    /**
     * Left column, i % 10 == 0.
     */
    private boolean horizontalStartRestrictions(int i) {
        return i == 0 || i == 10 || i == 20 || i == 30 || i == 40
                || i == 50 || i == 60 || i == 70 || i == 80 || i == 90;
    }

    /**
     * Bottom row.
     */
    private boolean verticalEndRestrictions(int i) {
        return i > 89;
    }
}
