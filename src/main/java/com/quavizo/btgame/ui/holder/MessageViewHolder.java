/*
 * Binds one message-category row: the icon, title and subtitle come straight from the item, and
 * isShowUnReadCount chooses between two unread indicators. When it equals 1, the look-out area is
 * hidden and a red rounded count badge is used. With any other value, the look-out area is shown
 * and only a dot marks unread messages. Views are looked up in the constructor, and density is
 * read once there.
 */
package com.quavizo.btgame.ui.holder;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.innerbean.message.TabMessageInfoBean;
import com.quavizo.btgame.util.DateUtils;

import java.util.List;

public class MessageViewHolder extends BaseViewHolder<TabMessageInfoBean> {
    private LinearLayout rootLayout;
    private ImageView iconView;
    private TextView titleView;
    private TextView subTitleView;
    private TextView countView;
    private FrameLayout lookOutLayout;
    private View unreadView;

    /**
     * Screen density, used to scale the badge's corner radius.
     */
    private float density;

    TabMessageInfoBean message;

    public MessageViewHolder(View itemView) {
        super(itemView);
        rootLayout = itemView.findViewById(R.id.ll_item_view);
        iconView = itemView.findViewById(R.id.iv_message_type);
        titleView = itemView.findViewById(R.id.tv_message_title);
        subTitleView = itemView.findViewById(R.id.tv_message_sub_title);
        countView = itemView.findViewById(R.id.tv_message_count);
        lookOutLayout = itemView.findViewById(R.id.fl_look_out);
        unreadView = itemView.findViewById(R.id.view_unread);

        density = DateUtils.getDensity(context);
    }

    @Override
    public void bindData(List<TabMessageInfoBean> data, int position) {
        super.bindData(data, position);

        message = data.get(position);
        iconView.setImageResource(message.getIconRes());
        titleView.setText(message.getTitle());
        subTitleView.setText(message.getSubTitle());
        int unReadCount = message.getUnReadCount();
        int isShowUnReadCount = message.getIsShowUnReadCount();
        // Badge mode: a count of zero or less hides the badge instead of showing it.
        if (isShowUnReadCount == 1) {
            lookOutLayout.setVisibility(View.GONE);
            if (unReadCount > 0) {
                countView.setVisibility(View.VISIBLE);
                //红点
                GradientDrawable countDrawable = new GradientDrawable();
                // The badge background is rebuilt on each bind as a red fill with 18 dp corners,
                // e.g. 54 pixels at density 3.
                countDrawable.setColor(context.getResources().getColor(R.color.color_ff4949));
                countDrawable.setCornerRadius(18 * density);
                countView.setBackground(countDrawable);
                countView.setTextColor(context.getResources().getColor(R.color.white));
                countView.setGravity(Gravity.CENTER);

                // Counts above 99 are capped in the text: 150 shows "99+", while 99 shows "99".
                if (unReadCount > 99) {
                    countView.setText(99 + "+");
                } else {
                    countView.setText(String.valueOf(message.getUnReadCount()));
                }
            } else {
                countView.setVisibility(View.GONE);
            }
        } else {
            lookOutLayout.setVisibility(View.VISIBLE);
            countView.setVisibility(View.GONE);
            // Dot mode shows the dot for any count other than exactly zero.
            unreadView.setVisibility(unReadCount == 0 ? View.GONE : View.VISIBLE);

        }
    }
}
