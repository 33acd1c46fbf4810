/*
 * Shows a list of question strings in a RecyclerView, displaying the part of each string before
 * the first "@". Up to three positions set through the highlight setters are drawn in the
 * color_cccccc colour, all others in the normal text colour. A click on a row or its text records
 * the adapter position and passes it to the OnItemClickListener, if one is set.
 */
package com.quavizo.btgame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.util.LayoutInflaterHelper;

import java.util.List;

public class QuestionListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<String> items;

    private OnItemClickListener listener;

    private int selectedPosition = -1;

    private int anchor = 0;

    /**
     * -1 matches no position, so nothing is highlighted until a setter is called.
     */
    private int firstHighlight = -1, secondHighlight = -1, thirdHighlight = -1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        QuestionViewHolder vh = inflateViewHolder(parent, viewType);
        return vh;
    }


    public QuestionListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }


    public void setFirstHighlight(int firstHighlight) {
        this.firstHighlight = firstHighlight;
    }

    public void setSecondHighlight(int secondHighlight) {
        this.secondHighlight = secondHighlight;
    }

    public void setThirdHighlight(int thirdHighlight) {
        this.thirdHighlight = thirdHighlight;
    }

    public QuestionViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflaterHelper.from(parent.getContext())
                .inflate(R.layout.item_question_list, parent, false);
        QuestionViewHolder vh = new QuestionViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        String item = items.get(position);
        QuestionViewHolder vh = (QuestionViewHolder) holder;
        // For "What is it@7" the shown text is "What is it"; an item with no "@" is shown whole.
        String[] parts = item.split("@");
        String text = "";
        String code = "";
        if (parts.length > 0) {
            text = (parts[0]);
        }
        if (parts.length > 1) {
            code = (parts[1]);
        }

        vh.text.setText(text);

        vh.text.setId(position);

        // Both colours are set on every bind, so a recycled holder drops the highlight of the row
        // it showed before.
        if (position == firstHighlight || position == secondHighlight || position == thirdHighlight) {
            vh.text.setTextColor(context.getResources().getColor(R.color.color_cccccc));
        } else {
            vh.text.setTextColor(context.getResources().getColor(R.color.text_color_normal));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void selectFirst() {
        selectedPosition = 0;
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
        // The start index is computed after addAll: 5 items plus 3 appended gives start 8 - 3 = 5
        // and count 3.
        notifyItemRangeInserted(this.items.size() - items.size(), items.size());
    }

    public void clearItems() {
        // Sends no change notification, so the view keeps its old rows until the caller notifies
        // the adapter.
        this.items.clear();
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class QuestionViewHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.tv_text);
            View.OnClickListener onClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder's
                    // position is not yet known, and that value then reaches the listener.
                    selectedPosition = getAdapterPosition();
                    notifyDataSetChanged();

                    if (listener != null) {
                        listener.onItemClick(v, selectedPosition);
                    }
                }
            };

            // The same listener goes on the row and on the text view, so a tap on either reports
            // the same position.
            itemView.setOnClickListener(onClick);
            text.setOnClickListener(onClick);

        }
    }
}
