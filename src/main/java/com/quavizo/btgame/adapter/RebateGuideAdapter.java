/*
 * Fills an AdapterView list with rebate guide entries, each row showing its 1-based number, a
 * title, the content text and, for hot entries, an icon after the title. Row views are inflated
 * once and kept in a RebateViewHolder tag for reuse.
 */
package com.quavizo.btgame.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.expandablelayout.library.ExpandableLayoutItem;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.RebateGuideBean;
import com.quavizo.btgame.util.LayoutInflaterHelper;

import java.util.List;

public class RebateGuideAdapter extends BaseAdapter {

    private Context context;
    private List<RebateGuideBean> rebates;

    public RebateGuideAdapter(Context context, List<RebateGuideBean> rebates) {
        this.context = context;
        this.rebates = rebates;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return rebates == null ? 0 : rebates.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        RebateViewHolder holder;
        // Views are looked up once per inflated row and cached in the holder stored as the row's
        // tag.
        if (view == null) {
            holder = new RebateViewHolder();
            view = LayoutInflaterHelper.from(context)
                    .inflate(R.layout.item_rebate_guide_row, null);
            holder.row = (ExpandableLayoutItem) view.findViewById(R.id.row);
            holder.root = (LinearLayout) view.findViewById(R.id.root);
            holder.positionText = (TextView) view.findViewById(R.id.tv_position);
            holder.titleText = (TextView) view.findViewById(R.id.tv_title);
            holder.hotIcon = (ImageView) view.findViewById(R.id.iv_hot);
            holder.contentLayout = (LinearLayout) view.findViewById(R.id.layout_content);
            holder.detailLayout = (RelativeLayout) view.findViewById(R.id.rl_detail);
            holder.contentText = (TextView) view.findViewById(R.id.tv_content);

            view.setTag(holder);
        } else {
            holder = (RebateViewHolder) view.getTag();
        }

        RebateGuideBean item = rebates.get(index);

        // Numbers are 1-based: index 0 shows "1".
        holder.positionText.setText(String.valueOf(index + 1));
        holder.titleText.setText(item.getTitle());
        holder.contentText.setText(item.getContent());
        // The hot drawable goes in the right slot of the title's compound drawables; passing null
        // for other entries clears an icon a recycled row may still carry.
        holder.titleText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                item.isHot() ? context.getResources().getDrawable(R.mipmap.ic_rebate_guide_hot) : null, null);
        return view;
    }


    /**
     * Caches a row's child views, including the ExpandableLayoutItem row, so getView avoids
     * repeated lookups.
     */
    class RebateViewHolder {
        private LinearLayout root;
        private TextView positionText;
        private TextView titleText;
        private ImageView hotIcon;

        private ExpandableLayoutItem row;
        private LinearLayout contentLayout;
        private RelativeLayout detailLayout;
        private TextView contentText;
    }


}
