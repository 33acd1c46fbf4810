package com.quavizo.btgame.ui.holder;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.util.DateUtils;

import java.util.List;

/**
 * A server row. Its time, tag and colors depend on whether the open time falls today.
 */
public class ServerViewHolder extends BaseViewHolder<GameInfoBean.ServerlistBean> {

    private TextView timeView;
    private TextView serverView;
    private View tagView;

    GameInfoBean.ServerlistBean server;

    public ServerViewHolder(View view) {
        super(view);
    }

    @Override
    public void initViews() {
        super.initViews();
        timeView = view.findViewById(R.id.tv_time);
        serverView = view.findViewById(R.id.tv_server);
        tagView = view.findViewById(R.id.view_tag);
    }

    @Override
    public void bindData(List<GameInfoBean.ServerlistBean> data, int position) {
        super.bindData(data, position);
        server = data.get(position);
        serverView.setText(server.getServername());
        try {
            // begintime holds seconds, and multiplying by 1000 gives milliseconds, so "1500000000"
            // becomes 1500000000000. A null or non-numeric value throws here; the catch clears the
            // time and gives the row the gray look.
            long beginTimeLong = Long.parseLong(server.getBegintime()) * 1000;
            // a non-zero day offset means the server does not open today
            if (DateUtils.daysFromToday(beginTimeLong) != 0) {
                // Both branches set the text, colors, tag and border, so a reused row never keeps
                // the other branch's look.
                timeView.setText(DateUtils.formatTime(beginTimeLong, "MM-dd HH:mm"));
                showLook(R.drawable.drawable_gray_concentric_circles, R.color.color_868686);
            } else {
                timeView.setText(DateUtils.formatTime(beginTimeLong, "MM-dd HH:mm    今日"));
                showLook(R.drawable.drawable_blue_concentric_circles, R.color.colorPrimary);
            }
        } catch (Exception e) {
            // When parsing fails, the time is cleared and the row takes the plain gray look.
            ThrowableExtension.printStackTrace(e);
            timeView.setText("");
            showLook(R.drawable.drawable_gray_concentric_circles, R.color.color_868686);
        }
    }

    /**
     * Sets the row's look: tagRes as the tag background, and colorRes for both texts and the
     * rounded border of the server name. Today's servers use the blue tag with colorPrimary; other
     * days, and rows whose time cannot be parsed, use the gray tag with color_868686.
     */
    private void showLook(int tagRes, int colorRes) {
        tagView.setBackgroundResource(tagRes);
        timeView.setTextColor(ContextCompat.getColor(context, colorRes));
        serverView.setTextColor(ContextCompat.getColor(context, colorRes));

        // A fresh drawable per bind keeps the stroke color from being shared between rows.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(50);
        gradientDrawable.setStroke(2, ContextCompat.getColor(context, colorRes));
        serverView.setBackground(gradientDrawable);
    }
}
