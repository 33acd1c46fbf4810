/*
 * Binds one trade listing to a row. initViews looks up the child views and gives the game name a
 * rounded border once. bindData fills the time, picture, title, game name and price from the item
 * at the given position. The time is stored in seconds and shown as a full date with hours and
 * minutes.
 */
package com.quavizo.btgame.ui.holder;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.innerbean.transaction.TradeGoodInfoBean;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.image.GlideHelper;

import java.util.List;

public class TradeViewHolder extends BaseViewHolder<TradeGoodInfoBean> {
    private LinearLayout rootLayout;
    private TextView timeView;
    private ImageView imageView;
    private TextView titleView;
    private TextView gameNameView;
    private TextView priceView;

    /**
     * The item bound most recently.
     */
    TradeGoodInfoBean trade;

    public TradeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews() {
        super.initViews();
        rootLayout = itemView.findViewById(R.id.rootView);
        timeView = itemView.findViewById(R.id.tv_transaction_time);
        imageView = itemView.findViewById(R.id.iv_transaction_image);
        titleView = itemView.findViewById(R.id.tv_transaction_title);
        gameNameView = itemView.findViewById(R.id.tv_transaction_game_name);
        priceView = itemView.findViewById(R.id.tv_transaction_price);

        // The game-name border does not depend on row data, so it is built here rather than in
        // bindData(...).
        float density = DateUtils.getDensity(context);
        // The border uses 16 dp corners. The stroke is half a dp cast to int, so density 3 gives 1
        // pixel, while density 1.5 gives 0.75, which truncates to 0.
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setCornerRadius(16 * density);
        gradientDrawable2.setStroke((int) (0.5 * density), ContextCompat.getColor(context, R.color.color_eeeeee));
        gameNameView.setBackground(gradientDrawable2);
    }

    @Override
    public void bindData(List<TradeGoodInfoBean> data, int position) {
        super.bindData(data, position);
        trade = data.get(position);
        // show_time is in seconds. The long literal makes the product a long, so 1500000000
        // seconds becomes 1500000000000 milliseconds instead of wrapping as int arithmetic would.
        timeView.setText(DateUtils.formatTime(trade.getShow_time() * 1000L, "yyyy-MM-dd HH:mm"));
        // Until the picture loads, a horizontal placeholder fills the image view.
        GlideHelper.getInstance().loadBitmapWithPlaceholder(trade.getGoods_pic(), imageView, R.mipmap.ic_placeholder_horizontal_1_2);
        titleView.setText(trade.getGoods_title());
        gameNameView.setText(trade.getGamename());
        priceView.setText(trade.getGoods_price());
    }
}
