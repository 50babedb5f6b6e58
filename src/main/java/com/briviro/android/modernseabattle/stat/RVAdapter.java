/*
 * Shows past game results as text rows, each built from a space-separated record "time date level
 * moves result" produced by StatisticsRepository.getData. onBindViewHolder splits the record and
 * styles the row gold with a wreath on the left for a win (result 0), or silver with a lifebuoy on
 * the right otherwise. It then adds localized lines for the outcome, difficulty and move count.
 * The list is held by reference, and its size is the item count.
 */
package com.briviro.android.modernseabattle.stat;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briviro.android.modernseabattle.R;

import java.util.ArrayList;

class RVAdapter extends RecyclerView.Adapter<RVAdapter.MyViewHolder> {

    private ArrayList<String> arrayList;
    private Context context;

    RVAdapter(ArrayList<String> arrayList, Context c) {
        this.arrayList = arrayList;
        this.context = c;
    }

    /**
     * The row layout's root is itself the TextView, so the holder keeps only that view.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        MyViewHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.statistics_rv_row, parent, false);
        // The cast requires statistics_rv_row to inflate a TextView at its root; any other root
        // throws ClassCastException.
        return new MyViewHolder((TextView) v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Returns for NO_POSITION or an index past the end of the list, leaving the holder
        // unchanged.
        if (!isInPositionsRange(position)) {
            return;
        }

        String rvRowData = arrayList.get(position);
        // Because the stored date contains a space, "HH:mm dd-MM-yyyy 1 42 0" splits into five
        // parts: time, date, level 1, moves 42 and result 0.
        String[] rvRowDataArray = rvRowData.split(" ", 0);
        // The first line joins time and date back together.
        String viewText = rvRowDataArray[0] + " " + rvRowDataArray[1] + "\n";
        int gameResult = Integer.parseInt(rvRowDataArray[4]);

        // 0 means a win, as in StatisticsRepository.getWinningPercentage, and every other value is
        // styled as a loss.
        if (gameResult == 0) {
            holder.textView.setBackgroundResource(R.drawable.statistics_rv_gold);
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.laurel_wreath_gold_dark, 0, 0, 0);
            holder.textView.setGravity(Gravity.START);
            holder.textView.setTextColor(context.getResources().getColor(R.color.color_gold_dark));
            viewText = viewText + context.getResources().
                    getString(R.string.statistics_result_win) + "\n";
        } else {
            holder.textView.setBackgroundResource(R.drawable.statistics_rv_silver);
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.lifebuoy, 0);
            holder.textView.setGravity(Gravity.END);
            holder.textView.setTextColor(context.getResources().getColor(R.color.color_silver_dark));
            viewText = viewText + context.getResources().
                    getString(R.string.statistics_result_loss) + "\n";
        }

        viewText = viewText + context.getResources().
                getString(R.string.statistics_difficulty_level) + " ";

        // Levels 0 to 3 map to easy, normal, hard and very hard; any other value adds no level
        // name and no line break after the label.
        if (Integer.parseInt(rvRowDataArray[2]) == 0) {
            viewText = viewText + context.getResources().
                    getString(R.string.statistics_difficulty_level_easy) + "\n";
        } else if (Integer.parseInt(rvRowDataArray[2]) == 1) {
            viewText = viewText + context.getResources().
                    getString(R.string.statistics_difficulty_level_normal) + "\n";
        } else if (Integer.parseInt(rvRowDataArray[2]) == 2) {
            viewText = viewText + context.getResources().
                    getString(R.string.statistics_difficulty_level_hard) + "\n";
        } else if (Integer.parseInt(rvRowDataArray[2]) == 3) {
            viewText = viewText + context.getResources().
                    getString(R.string.statistics_difficulty_level_very_hard) + "\n";
        }

        // The move count is copied as text, without parsing.
        viewText = viewText + context.getResources().
                getString(R.string.statistics_number_of_moves) + " " + rvRowDataArray[3] + "\n";
        holder.textView.setText(viewText);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    private boolean isInPositionsRange(int position) {
        return position != RecyclerView.NO_POSITION && position < getItemCount();
    }
}
