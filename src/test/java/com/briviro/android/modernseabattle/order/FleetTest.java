/*
 * Runs both enemy fleet generators 20000 times each and checks every board with CheckMyLocation.
 * It also counts mine cells (5) and empty cells (0). The 60-second timeout fails a generator that
 * takes too long.
 */
package com.briviro.android.modernseabattle.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

public class FleetTest {

    /**
     * Counts the cells holding a given code; other tests in the package reuse it.
     */
    static int count(int[] board, int value) {
        int n = 0;
        for (int cell : board) if (cell == value) n++;
        return n;
    }

    @Test(timeout = 60000)
    public void bothGeneratorsLayValidFleetsWithTheAskedMines() {
        for (int run = 0; run < 20000; run++) {
            // Requested mines cycle through 0, 1, 2 and 3.
            int mines = run % 4;
            for (EnemyLocation generator : new EnemyLocation[]{new EnemyLocation(), new EnemyHardLocation()}) {
                int[] board = generator.getEnemyLocation(mines);
                assertTrue(generator.getClass().getSimpleName() + " " + Arrays.toString(board),
                        new CheckMyLocation(board).checkAllShips());
                assertEquals(mines, count(board, 5));
                // 100 cells minus 20 decks minus the mines must be empty; with 2 mines that is 78,
                // so no other codes may appear.
                assertEquals(100 - 20 - mines, count(board, 0));
            }
        }
    }
}
