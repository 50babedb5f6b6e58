/*
 * Checks the computer's choice of target on each difficulty level by calling getIndex on
 * hand-built boards. Cell codes 0, 2 and 5 count as not yet shot, 3 marks a hit deck, and the
 * other codes used mark cells already played. One test fills boards at random and requires every
 * level to pick an unshot cell. The other places a partly hit ship and requires every level to
 * pick the one cell that finishes it.
 */
package com.briviro.android.modernseabattle.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ComputerTargetingTest {

    /** Easy, then normal, hard and very hard as PlayActivity builds them, for every grid. */
    private static List<EasyDifficultyLevel> levels(int[] board) {
        List<EasyDifficultyLevel> levels = new ArrayList<>();
        levels.add(new EasyDifficultyLevel(board));
        // perfectChance is 1, 8 and 4 for normal, hard and very hard, each built with start 0-3
        // and direction 0-1: 1 + 3 × 4 × 2 = 25 objects per board.
        for (int perfectChance : new int[]{1, 8, 4}) {
            for (int start = 0; start < 4; start++) {
                for (int direction = 0; direction < 2; direction++) {
                    levels.add(new HigherDifficultyLevel(start, direction, board, perfectChance));
                }
            }
        }
        return levels;
    }

    @Test
    public void everyLevelFiresOnlyAtCellsNotShotYet() {
        // A fixed seed keeps the random boards the same on every run.
        Random random = new Random(7);
        int[] played = {0, 1, 2, 4, 5, 6, 10, 15};
        for (int run = 0; run < 200; run++) {
            int[] board = new int[100];
            for (int i = 0; i < 100; i++) board[i] = played[random.nextInt(played.length)];
            // Forcing one cell to 0 guarantees at least one unshot target on every board.
            board[random.nextInt(100)] = 0;
            for (EasyDifficultyLevel level : levels(board)) {
                int cell = level.getIndex();
                int value = board[cell];
                assertTrue("cell " + cell + " holds " + value, value == 0 || value == 2 || value == 5);
            }
        }
    }

    @Test
    public void everyLevelFinishesAHitShip() {
        int[] row = new int[100];
        // Row case: 43 already shot, 44 and 45 hit (3), 46 an unhit deck (2), so 46 is the only
        // finishing shot. The column case runs 14, 24 and 34 the same way, with 4 holding code 10.
        row[43] = 1;
        row[44] = 3;
        row[45] = 3;
        row[46] = 2;
        int[] column = new int[100];
        column[4] = 10;
        column[14] = 3;
        column[24] = 3;
        column[34] = 2;
        int[] corner = new int[100];
        // Corner case: 0 hit, 1 already shot, so 10 is the only unshot cell next to the hit.
        corner[0] = 3;
        corner[1] = 1;
        corner[10] = 2;
        // Repeated because a level's choice may vary between calls; every call must still give the
        // same cell.
        for (int run = 0; run < 20; run++) {
            for (EasyDifficultyLevel level : levels(row)) assertEquals(46, level.getIndex());
            for (EasyDifficultyLevel level : levels(column)) assertEquals(34, level.getIndex());
            for (EasyDifficultyLevel level : levels(corner)) assertEquals(10, level.getIndex());
        }
    }
}
