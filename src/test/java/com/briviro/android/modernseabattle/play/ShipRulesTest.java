/*
 * Checks two ship rules on a 100-cell board read as ten rows of ten, where 2 marks an intact deck:
 * when CheckShipIntegrity reports a ship sunk, and which cells CheckShipMargins returns as the
 * water around a ship.
 */
package com.briviro.android.modernseabattle.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class ShipRulesTest {

    /**
     * Both helpers turn cells into sets, so the checks ignore order and repeats.
     */
    private static HashSet<Integer> set(List<Integer> cells) {
        return new HashSet<>(cells);
    }

    private static HashSet<Integer> set(Integer... cells) {
        return new HashSet<>(Arrays.asList(cells));
    }

    @Test
    public void aShipSinksWhenAllItsDecksAreHitAndNeverAcrossARowEnd() {
        CheckShipIntegrity integrity = new CheckShipIntegrity();
        int[] board = new int[100];
        board[8] = 2;
        board[9] = 2;
        board[10] = 2;
        // Cell 9 has a deck at 8 beside it, but 10 has none beside it, because 9 ends one row.
        assertFalse(integrity.checkShipHasOneDeck(9, board));
        assertTrue("10 starts the next row", integrity.checkShipHasOneDeck(10, board));

        // Hitting 9 turns it from 2 to 3 and returns null while 8 is still 2. Hitting 8 next
        // returns both sunk decks.
        assertNull(integrity.checkShipAllDecksDestroyed(9, board));
        assertEquals(3, board[9]);
        assertEquals(set(8, 9), set(integrity.checkShipAllDecksDestroyed(8, board)));
    }

    @Test
    public void theWaterAroundASunkShipIsItsUnshotNeighbours() {
        CheckShipMargins margins = new CheckShipMargins();
        int[] board = new int[100];
        assertEquals(set(12, 13, 14, 15, 16, 22, 26, 32, 33, 34, 35, 36),
                set(margins.getSurroundingShipCells(new int[]{23, 24, 25}, board)));

        // Cell 20 holds 1, a shot cell, so the ring around 0 and 10 leaves it out. Cell 11 holds 5
        // and stays.
        board[20] = 1;
        board[11] = 5;
        assertEquals("shot cells are left out, mines are kept", set(1, 11, 21),
                set(margins.getSurroundingShipCells(new int[]{0, 10}, board)));
        // Corner cell 99 has only three neighbours.
        assertEquals(set(88, 89, 98), set(margins.getSurroundingShipCells(99, board)));
    }
}
