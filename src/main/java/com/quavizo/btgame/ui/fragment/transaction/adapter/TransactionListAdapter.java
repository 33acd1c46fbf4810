/*
 * Lists trade goods on top of BaseRecyclerAdapter. Type-0 rows show a no-transaction placeholder,
 * and type-1 rows carry a TradeGoodInfoBean drawn through TransactionViewHolder. A goods id of
 * "-1" turns a type-1 row into a footer that shows only the bottom frame. Row taps go to an
 * optional TransactionItemListener, and subclasses can bind more views through bindExtra.
 */
package com.quavizo.btgame.ui.fragment.transaction.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.ItemListBean;
import com.quavizo.btgame.model.bean.innerbean.transaction.TradeGoodInfoBean;
import com.quavizo.btgame.ui.adapter.BaseRecyclerAdapter;
import com.quavizo.btgame.ui.holder.NoDataViewHolder;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.common.ScreenUtils;
import com.quavizo.btgame.image.GlideHelper;

import java.util.List;

public class TransactionListAdapter extends BaseRecyclerAdapter {
    /**
     * Stays null until set, and taps are ignored while it is null.
     */
    private TransactionItemListener itemClickListener;

    public TransactionListAdapter(Context context, List<ItemListBean> list) {
        super(context, list);
    }

    public void setItemClickListener(TransactionItemListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The parent is null here, so the root's layout params from the XML are lost, and the next
        // line sets screen width and wrap-content height instead.
        View view = LayoutInflater.from(context).inflate(R.layout.item_transaction_list, null);

        view.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT));

        return new TransactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows of any type other than 0 or 1 are left unbound by this method.
        if(getItemViewType(position) == 0){
            NoDataViewHolder viewHolder = (NoDataViewHolder) holder;
            viewHolder.setIconResource(R.mipmap.ic_no_transaction);
            viewHolder.iconView.setPadding(0,0,0, (int) (96 * this.density));
        }else if(getItemViewType(position) == 1){
            TransactionViewHolder tHolder = (TransactionViewHolder) holder;
            TradeGoodInfoBean infoBean = (TradeGoodInfoBean) list.get(position).getData();

            // The click handler holds the position and bean from this bind. On a footer row the
            // root view is hidden on the next lines, so that row cannot be tapped.
            tHolder.rootView.setOnClickListener(view -> {
                if(itemClickListener != null){
                    itemClickListener.onItemClick(tHolder.rootView,position,infoBean);
                }
            });

            // Calling equals on the constant means a null goods id falls to the normal branch
            // instead of throwing.
            if("-1".equals(infoBean.getGid())){
                tHolder.rootView.setVisibility(View.GONE);
                tHolder.flBottom.setVisibility(View.VISIBLE);
            }else{
                // Both visibilities are set in each branch because a holder that last showed a
                // footer may be reused for an item, or the reverse.
                tHolder.rootView.setVisibility(View.VISIBLE);
                tHolder.flBottom.setVisibility(View.GONE);
                tHolder.bind(infoBean);
                bindExtra(tHolder,infoBean);
            }

        }
    }

    /**
     * Called only for visible goods rows, after bind() has filled the standard fields.
     */
    public void bindExtra(TransactionViewHolder holder,TradeGoodInfoBean bean){
        // Hook for subclasses to bind additional views.
    }


    /**
     * An inner, non-static class, so it can use the adapter's context and density.
     */
    public class TransactionViewHolder extends RecyclerView.ViewHolder{

        public LinearLayout rootView;
        public TextView tvTime;
        public ImageView ivImage;
        public TextView tvTitle;
        public TextView tvGameName;
        public TextView tvPrice;

        public FrameLayout flBottom;


        public TransactionViewHolder(View itemView) {
            super(itemView);
            rootView = (LinearLayout) itemView.findViewById(R.id.rootView);

            tvTime = (TextView) itemView.findViewById(R.id.tv_transaction_time);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_transaction_image);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_transaction_title);
            tvGameName = (TextView) itemView.findViewById(R.id.tv_transaction_game_name);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_transaction_price);
            flBottom = (FrameLayout) itemView.findViewById(R.id.fl_bottom);

            // This builds the outlined pill behind the game name. At density 2 the radius is 32 px
            // and the stroke 1 px, while at density 1.5 the 0.75 px stroke truncates to 0.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(16 * density);
            gradientDrawable.setStroke((int) (0.5 * density),ContextCompat.getColor(context,R.color.color_eeeeee));
            tvGameName.setBackground(gradientDrawable);
        }


        public void bind(TradeGoodInfoBean infoBean){

            // The grey colour and full date format are set first, so a reused holder drops the
            // highlight from an earlier sold row.
            tvTime.setTextColor(Color.parseColor("#cccccc"));
            String format = "yyyy-MM-dd HH:mm";
            // A getIsSelled value of 2 switches to a shorter pattern with a text label before the
            // month, in blue.
            if (infoBean.getIsSelled() == 2) {
                format = "成交时间：MM-dd HH:mm";
                tvTime.setTextColor(Color.parseColor("#007aff"));
            }
            // show_time is in seconds, and the 1000L literal makes the millisecond product a long.
            tvTime.setText(DateUtils.formatDate(infoBean.getShow_time() * 1000L, format));
            GlideHelper.getInstance().loadBitmapWithPlaceholder(infoBean.getGoods_pic(),ivImage,R.mipmap.ic_placeholder_horizontal_1_2);
            tvTitle.setText(infoBean.getGoods_title());

            tvGameName.setText(infoBean.getGamename());
            tvPrice.setText(infoBean.getGoods_price());

        }
    }

}
