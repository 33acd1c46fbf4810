/*
 * Shows withdrawal options as selectable cells, each with its cash amount in yuan above the points
 * it costs, and keeps at most one selected. It reuses the cell layout and text view of the
 * recharge-amount grid. A tap stores the position, redraws every cell through notifyDataSetChanged
 * and then calls the adapter's own listener interface with the position. The caller can then read
 * the option at that position from the list it passed in. setSelectedPosition lets the caller
 * preselect a cell and redraws the grid the same way.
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
import com.quavizo.btgame.model.bean.innerbean.integral.IntegralWithdrawalBean;
import com.quavizo.btgame.util.LayoutInflaterHelper;

import java.util.List;

/**
 * Grid of withdrawal options, one selectable cell each, showing the cash amount and the points it
 * costs. A tap selects the cell and reports its position.
 */
public class IntegralChooseAdapter extends RecyclerView.Adapter<IntegralChooseAdapter.OptionViewHolder> {

    /** Receives the tapped cell and its position. */
    public interface OnItemClickListener {
        /**
         * position indexes the list given to the constructor.
         */
        void onItemClick(View view, int position);
    }

    private final Activity activity;
    private final List<IntegralWithdrawalBean.IntegralCashInfoBean> items;
    private OnItemClickListener onItemClickListener;
    /** -1 means no cell is selected. */
    private int selectedPosition = -1;

    public IntegralChooseAdapter(Activity activity, List<IntegralWithdrawalBean.IntegralCashInfoBean> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * No range check: an out-of-range value matches no cell, so every cell is drawn unselected.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same layout as the recharge grid, so the text goes into its tv_ptb view.
        View view = LayoutInflaterHelper.from(activity).inflate(R.layout.item_coin_choose, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        IntegralWithdrawalBean.IntegralCashInfoBean bean = items.get(position);
        // Two lines per cell: rmb "10" with intergral "1000" reads "10元" over "1000积分".
        holder.textView.setText(bean.getRmb() + "元\n" + bean.getIntergral() + "积分");
        // The selected cell has white text on the primary shape; the others have dark text on the
        // gray outline.
        if (position == selectedPosition) {
            holder.textView.setTextColor(ContextCompat.getColor(activity, R.color.white));
            holder.itemView.setBackgroundResource(R.drawable.shape_primary_radius);
        } else {
            holder.textView.setTextColor(Color.parseColor("#1B1B1B"));
            holder.itemView.setBackgroundResource(R.drawable.bg_shape_stroke_gray_1);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class OptionViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        OptionViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_ptb);
            itemView.setOnClickListener(v -> {
                // NO_POSITION comes back while the adapter's data is being changed; such taps are
                // dropped.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The selection is updated before the listener runs, so the listener sees the
                // tapped cell already selected.
                setSelectedPosition(position);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            });
        }
    }
}
