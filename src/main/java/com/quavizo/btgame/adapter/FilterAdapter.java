/*
 * Shows "label@value" filter entries as a single-choice list. Each row shows the text before the
 * first "@", and the selected row is drawn in the primary colour. A tap stores the position,
 * redraws every row and then tells the listener. getItem hands back the full entry, value
 * included, so the caller can read the value part.
 */
package com.quavizo.btgame.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.util.LayoutInflaterHelper;

import java.util.List;

/**
 * Single-choice list of filter entries of the form "label@value"; each row shows the label. The
 * selected row is drawn in the primary colour. getItem returns the whole entry.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    private final Activity activity;
    private final List<String> items;
    private OnItemClickListener onItemClickListener;
    /** -1 means nothing is selected. */
    private int selectedPosition = -1;

    public FilterAdapter(Activity activity, List<String> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Returns the entry unsplit, e.g. "Hot@3" and not just "Hot".
     */
    public String getItem(int position) {
        return items.get(position);
    }

    public void clearSelection() {
        // Redraws every row so that the previously selected row turns back to the normal colour.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflaterHelper.from(activity).inflate(R.layout.item_type_text, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        // For "Hot@3" the row reads "Hot"; an entry without "@" is shown whole.
        holder.textView.setText(items.get(position).split("@")[0]);
        holder.textView.setTextColor(activity.getResources().getColor(
                position == selectedPosition ? R.color.colorPrimary : R.color.text_color_normal));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        FilterViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv);
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Sets the field directly, then redraws all rows so that the old selection loses
                // its colour before the listener runs.
                selectedPosition = position;
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            });
        }
    }
}
