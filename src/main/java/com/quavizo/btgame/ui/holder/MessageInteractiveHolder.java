/*
 * Shows one like or reply notification in a message list and opens the related comment when the
 * row or its more link is tapped. initViews reads the host fragment from the view tag and finds
 * the child views. bindData saves the message, loads the avatar with a placeholder image, and sets
 * the action text and a timestamp whose format depends on whether the message is from today. The
 * click handler uses the cid of the message from the latest bind.
 */
package com.quavizo.btgame.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.model.bean.UserInteractionBean;
import com.quavizo.btgame.ui.fragment.homepage.MessageFragment;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.image.ImageLoaderHelper;
import com.quavizo.btgame.widget.imageview.CircleImageView;

import java.util.List;

public class MessageInteractiveHolder extends com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder<UserInteractionBean> {

    UserInteractionBean message;
    BaseFragment fragment;

    private LinearLayout rootLayout;
    private CircleImageView avatar;
    private ImageView newMark;
    private TextView nicknameText;
    private TextView actionText;
    private TextView timeText;
    private TextView descriptionText;
    private TextView moreText;

    public MessageInteractiveHolder(View view) {
        super(view);
    }

    @OnClick({R.id.rootView, R.id.tv_for_more})
    public void goToCommentDetail() {
        // The root and the more link both land here, and only a MessageFragment host acts on the
        // tap.
        if (fragment != null && fragment instanceof MessageFragment) {
            ((MessageFragment) fragment).toCommentDetail(message.getCid());
        }
    }

    @Override
    public void initViews() {
        super.initViews();

        fragment = (BaseFragment) view.getTag(R.id.tag_first);

        rootLayout = view.findViewById(R.id.rootView);
        avatar = view.findViewById(R.id.civ_portrait);
        newMark = view.findViewById(R.id.iv_message_new);
        nicknameText = view.findViewById(R.id.tv_user_nickname);
        actionText = view.findViewById(R.id.tv_message_action);
        timeText = view.findViewById(R.id.tv_message_time);
        descriptionText = view.findViewById(R.id.tv_message_des);
        moreText = view.findViewById(R.id.tv_for_more);
    }

    @Override
    public void bindData(List<UserInteractionBean> list, int position) {
        super.bindData(list, position);

        message = list.get(position);

        ImageLoaderHelper.getInstance().loadImage(message.getUser_icon(), avatar, R.mipmap.ic_head_image_unlogin);

        nicknameText.setText(message.getUser_nickname());

        // Types 1 and 3 read as a like and type 2 as a reply; for any other type the action view
        // keeps the text and visibility it already had.
        if (message.getType() == 1 || message.getType() == 3) {
            actionText.setVisibility(View.VISIBLE);
            actionText.setText("赞了我");
        } else if (message.getType() == 2) {
            actionText.setVisibility(View.VISIBLE);
            actionText.setText("回复了我");
        }

        // add_time is in seconds. getDaysFromToday takes it as is, while formatTime gets
        // milliseconds. The 1000L keeps the product in long, since 2,200,000 seconds times 1000
        // already passes Integer.MAX_VALUE.
        if (DateUtils.getDaysFromToday(message.getAdd_time()) == 0) {
            // A message from today shows only a prefixed time, and an older one adds the month and
            // day.
            timeText.setText(DateUtils.formatTime(message.getAdd_time() * 1000L, "今日 HH:mm"));
        } else {
            timeText.setText(DateUtils.formatTime(message.getAdd_time() * 1000L, "MM月dd日 HH:mm"));
        }

        descriptionText.setText(message.getContent());

        moreText.setVisibility(View.VISIBLE);
    }

}
