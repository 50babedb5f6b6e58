package com.briviro.android.modernseabattle.order;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CheckMyLocationTest {

    private static boolean check(int... decks) {
        int[] board = new int[100];
        for (int cell : decks) board[cell] = 2;
        return new CheckMyLocation(board).checkAllShips();
    }

    @Test
    public void acceptsValidFleetsAlsoAlongTheEdges() {
        assertTrue(check(OrderActivityTest.FLEET));
        // Ships on every edge; 9 and 10 follow each other in the array but lie on two rows.
        assertTrue(check(0, 10, 20, 30, 9, 19, 29, 97, 98, 99, 90, 91, 2, 3, 59, 69, 5, 7, 50, 94));
    }

    @Test
    public void refusesTouchingShipsWrongShipsAndWrongDeckCounts() {
        // The last one-deck ship touches two ships at a corner.
        assertFalse(check(0, 1, 2, 3, 5, 6, 7, 9, 19, 29, 20, 21, 23, 24, 26, 27, 40, 42, 44, 38));
        // A five-deck row.
        assertFalse(check(0, 1, 2, 3, 4, 9, 19, 29, 60, 61, 62, 20, 21, 23, 24, 26, 27, 40, 42, 44));
        // Two four-deck ships and five one-deck ships.
        assertFalse(check(0, 1, 2, 3, 6, 7, 8, 9, 20, 21, 22, 24, 25, 27, 28, 40, 42, 44, 46, 48));
        // 19 decks.
        assertFalse(check(0, 1, 2, 3, 5, 6, 7, 9, 19, 29, 20, 21, 23, 24, 26, 27, 40, 42, 44));
    }
}
