/*
 * Runs the statistics screen under Robolectric after storing games through ResultSaving. It reads
 * the winning percentage from the toolbar's action item and each game from the RecyclerView. Rows
 * are built by creating and binding holders directly, so nothing waits for a layout pass.
 */
package com.briviro.android.modernseabattle.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.recyclerview.widget.RecyclerView;

import com.briviro.android.modernseabattle.R;
import com.briviro.android.modernseabattle.stat.StatisticsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /**
     * Idles the main looper first, so posted work such as filling the menu has run before the
     * action item's text is read.
     */
    private static String percentage(Activity statistics) {
        shadowOf(Looper.getMainLooper()).idle();
        return find(statistics.getWindow().getDecorView()).getText().toString();
    }

    /**
     * Searches the view tree depth-first and returns the first ActionMenuItemView it finds, or
     * null if there is none.
     */
    private static ActionMenuItemView find(View view) {
        if (view instanceof ActionMenuItemView) return (ActionMenuItemView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ActionMenuItemView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void listsStoredResultsNewestFirstWithTheWinningPercentage() {
        // As the rows below read them, difficulty 0, 2 and 3 shows as easy, hard and very hard.
        // The second number is the move count. A last 0 is a win and 1 a loss, so two wins of
        // three give 66.67%.
        new ResultSaving(RuntimeEnvironment.getApplication(), 0, 12, 0).saveResult();
        new ResultSaving(RuntimeEnvironment.getApplication(), 2, 30, 1).saveResult();
        new ResultSaving(RuntimeEnvironment.getApplication(), 3, 41, 0).saveResult();
        StatisticsActivity statistics = Robolectric.buildActivity(StatisticsActivity.class).setup().get();

        assertEquals("66.67%", percentage(statistics));
        RecyclerView rv = statistics.findViewById(R.id.statistics_rv);
        assertEquals(3, rv.getAdapter().getItemCount());
        String[] rows = new String[3];
        for (int i = 0; i < 3; i++) {
            RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
            rv.getAdapter().bindViewHolder(holder, i);
            rows[i] = ((TextView) holder.itemView).getText().toString();
            // Only the second row is checked for the silver background drawable.
            if (i == 1) {
                assertEquals(R.drawable.statistics_rv_silver, shadowOf(holder.itemView.getBackground()).getCreatedFromResId());
            }
        }
        // The newest save comes first. A time and date line comes before its result lines.
        assertTrue(rows[0], rows[0].matches("(?s)\\d\\d:\\d\\d \\d\\d-\\d\\d-\\d{4}\nWin\nDifficulty: very hard\nMoves: 41\n"));
        assertTrue(rows[1], rows[1].contains("Loss\nDifficulty: hard\nMoves: 30"));
        assertTrue(rows[2], rows[2].contains("Win\nDifficulty: easy\nMoves: 12"));
    }

    @Test
    public void noGamesShowZeroPercent() {
        // With no games stored, the percentage reads 0% and the list has no rows.
        StatisticsActivity statistics = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        assertEquals("0%", percentage(statistics));
        assertEquals(0, ((RecyclerView) statistics.findViewById(R.id.statistics_rv)).getAdapter().getItemCount());
    }
}
