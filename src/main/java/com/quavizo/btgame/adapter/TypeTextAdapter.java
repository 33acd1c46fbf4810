/*
 * Shows type labels in a RecyclerView with at most one selected row, tracked by selectedPosition.
 * Each item is split at "@" into a shown text and a code; the selected row is drawn in the primary
 * colour and a code of "-1" turns the text red and bold. Clicking a row selects it, redraws the
 * list and forwards the position to the OnItemClickListener, if one is set.
 */
package com.quavizo.btgame.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.util.LayoutInflaterHelper;

import java.util.List;

public class TypeTextAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<String> items;

    private OnItemClickListener listener;

    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;

    private int anchor = 0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TypeTextViewHolder vh = inflateViewHolder(parent, viewType);
        return vh;
    }


    public TypeTextAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }


    public TypeTextViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflaterHelper.from(parent.getContext())
                .inflate(R.layout.item_type_text, parent, false);
        TypeTextViewHolder vh = new TypeTextViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        String item = items.get(position);
        // For "Strategy@-1" the text is "Strategy" and the code "-1"; with no "@" the code stays
        // empty and no special styling applies.
        String[] parts = item.split("@");
        String text = "";
        String code = "";
        if (parts.length > 0) {
            text = (parts[0]);
        }
        if (parts.length > 1) {
            code = (parts[1]);
        }
        TypeTextViewHolder vh = (TypeTextViewHolder) holder;

        vh.checkBox.setId(position);
        // The hidden check box holds the row's selection state, and its checked value picks the
        // text colour below.
        vh.checkBox.setChecked(position == selectedPosition);
        vh.checkBox.setVisibility(View.GONE);

        vh.text.setText(text);
        if (vh.checkBox.isChecked()) {
            vh.text.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            vh.text.setTextColor(context.getResources().getColor(R.color.text_color_normal));
        }
        // Fake bold and the typeface are reset on every bind before the code check.
        vh.text.getPaint().setFakeBoldText(false);
        vh.text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // Checked after the selection colour, so a "-1" row shows red and bold even when selected.
        if (code.equals("-1")) {
            vh.text.setTextColor(context.getResources().getColor(R.color.color_red));
            vh.text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void clearSelection() {
        selectedPosition = -1;
        // Redraws all rows so the old selection's colour is removed.
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        // Any index is stored as given; one outside the list matches no row when binding.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public String getItemAt(int position) {
        return items.get(position);
    }

    public void appendItems(List<String> items) {
        this.items.addAll(items);
        // The start index is computed after the add: 4 items plus 2 gives start 4 and count 2.
        notifyItemRangeInserted(this.items.size() - items.size(), items.size());
    }

    public void clearItems() {
        // No notification is sent; the caller must tell the adapter the data changed.
        this.items.clear();
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class TypeTextViewHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public CheckBox checkBox;

        public TypeTextViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.tv);
            checkBox = (CheckBox) itemView.findViewById(R.id.add_checkbox);

            View.OnClickListener onClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is selected before the listener runs, so the listener sees the new
                    // selection; while a layout is pending the position may be
                    // RecyclerView.NO_POSITION (-1).
                    selectedPosition = getAdapterPosition();
                    notifyDataSetChanged();

                    if (listener != null) {
                        listener.onItemClick(v, selectedPosition);
                    }
                }
            };

            itemView.setOnClickListener(onClick);
            checkBox.setOnClickListener(onClick);

        }
    }
}
