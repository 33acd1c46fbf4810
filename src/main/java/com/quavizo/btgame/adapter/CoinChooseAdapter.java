/*
 * Shows preset recharge amounts as selectable cells and keeps at most one selected. Each cell
 * shows the part of its entry before the first "@". A tap stores the tapped position, redraws
 * every cell through notifyDataSetChanged and only then calls the listener. Callers can also pick
 * a cell with setSelectedPosition or clear the choice with clearSelection.
 */
package com.quavizo.btgame.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.util.LayoutInflaterHelper;

import java.util.List;

/**
 * Grid of preset recharge amounts with one selectable cell. Entries have the form
 * "amount@label"; the cell shows the amount. A tap selects the cell and reports its position.
 */
public class CoinChooseAdapter extends RecyclerView.Adapter<CoinChooseAdapter.CoinViewHolder> {

    private final Activity activity;
    private final List<String> items;
    private OnItemClickListener onItemClickListener;
    /** -1 means no cell is selected. */
    private int selectedPosition = -1;

    public CoinChooseAdapter(Activity activity, List<String> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * No range check: a value outside 0..size-1 matches no cell in onBindViewHolder, so every cell
     * is drawn unselected.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        setSelectedPosition(-1);
    }

    @Override
    public CoinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflaterHelper.from(activity).inflate(R.layout.item_coin_choose, parent, false);
        return new CoinViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CoinViewHolder holder, int position) {
        // For "100@label" the cell shows "100"; an entry without "@" is shown whole.
        holder.amountView.setText(items.get(position).split("@")[0]);
        // Only the selected cell gets white text on the primary rounded shape; all others get dark
        // text on the gray outline.
        if (position == selectedPosition) {
            holder.amountView.setTextColor(ContextCompat.getColor(activity, R.color.white));
            holder.itemView.setBackgroundResource(R.drawable.shape_primary_radius);
        } else {
            holder.amountView.setTextColor(Color.parseColor("#1B1B1B"));
            holder.itemView.setBackgroundResource(R.drawable.bg_shape_stroke_gray_1);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class CoinViewHolder extends RecyclerView.ViewHolder {
        final TextView amountView;

        CoinViewHolder(View itemView) {
            super(itemView);
            amountView = (TextView) itemView.findViewById(R.id.tv_ptb);
            itemView.setOnClickListener(v -> {
                // Returns NO_POSITION while the adapter's data is being changed, and the tap is
                // then ignored.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The selection is stored and redrawn before the listener runs, so the listener
                // already sees the new choice.
                setSelectedPosition(position);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            });
        }
    }
}
