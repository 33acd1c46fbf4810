/*
 * Binds MessageBean records to list rows that show a type label, the same alarm image as portrait,
 * the send time, the title and an unread marker. Each bind also sets the row's click action: open
 * a game detail, an activity page, a comment review result or a plain message detail, tested in
 * that order. Every click first goes through markReadAndRefresh, which flags the bean, stores the
 * read state through MessageDao and redraws the list so the unread marker disappears.
 */
package com.quavizo.btgame.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.db.MessageBean;
import com.quavizo.btgame.db.MessageDao;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.ActivityInfoFragment;
import com.quavizo.btgame.ui.fragment.MessageDetailFragment;
import com.quavizo.btgame.ui.fragment.comment.CommentReviewResultFragment;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.widget.imageview.CircleImageView;

import java.util.List;

/**
 * 消息适配器
 *
 */
public class MessageAdapter extends BaseAdapter {
    private Activity activity;
    private BaseFragment fragment;

    protected int selectedPosition = -1;
    private boolean enabled = false;
    private List<MessageBean> messages;


    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    /**
     * Reads straight from the list, so position must lie between 0 and getCount() - 1.
     */
    public MessageBean getMessage(int position) {
        return messages.get(position);
    }

    public MessageAdapter(Activity activity, BaseFragment fragment, List<MessageBean> messages) {
        super();
        this.activity = activity;
        this.fragment = fragment;
        this.messages = messages;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MessageViewHolder holder;
        // Rows are inflated once and their child views cached in a MessageViewHolder tag, so
        // recycled rows skip the findViewById lookups.
        if (convertView == null) {
            holder = new MessageViewHolder();
            convertView = LayoutInflaterHelper.from(activity).inflate(R.layout.item_message_interaction, null);
            holder.rootView = (View) convertView.findViewById(R.id.rootView);
            holder.newIcon = (ImageView) convertView.findViewById(R.id.iv_message_new);
            holder.portrait = (CircleImageView) convertView.findViewById(R.id.civ_portrait);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_user_nickname);
            holder.actionText = (TextView) convertView.findViewById(R.id.tv_message_action);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_message_time);
            holder.descriptionText = (TextView) convertView.findViewById(R.id.tv_message_des);
            holder.moreText = (TextView) convertView.findViewById(R.id.tv_for_more);

            convertView.setTag(holder);

        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }

        // Types 1 and 11 are labelled as system messages, 2 as customer service and 3 as activity;
        // any other type gets an empty label, which also clears text left on a recycled row.
        final MessageBean m = messages.get(position);
        //设置 消息类型名称
        if (m.getPage_type() == 1 || m.getPage_type() == 11) {
            holder.nickname.setText("系统消息");
        } else if (m.getPage_type() == 2) {
            holder.nickname.setText("客服消息");
        } else if (m.getPage_type() == 3) {
            holder.nickname.setText("活动消息");
        } else {
            holder.nickname.setText("");
        }

        holder.portrait.setImageResource(R.mipmap.ic_message_alarm);

        long time = m.getAdd_time();
        // The stored time is treated as seconds and multiplied by 1000 before formatting, so 60
        // becomes 60000 milliseconds.
        holder.timeText.setText(DateUtils.format(time * 1000, "yyyy-MM-dd  HH:mm:ss"));
        holder.descriptionText.setText(m.getTitle());

        // Only page type 0 shows the title in red; every other type resets it to the color_999999
        // colour, so a recycled row does not keep red text.
        if (m.getPage_type() == 0) {
            holder.descriptionText.setTextColor(activity.getResources().getColor(R.color.color_red));
        } else {
            holder.descriptionText.setTextColor(activity.getResources().getColor(R.color.color_999999));
        }

        //设置消息内容
        final String msg = m.getMsg();

        //显示新消息icon
        if (m.getRead() == 0) {
            // Unread (0) shows the marker and read (1) hides it; any other value leaves the
            // visibility a recycled row last had.
            holder.newIcon.setVisibility(View.VISIBLE);
        } else if (1 == m.getRead()) {
            holder.newIcon.setVisibility(View.GONE);
        }

        // Both ids start at 0, and a null or non-numeric id stays 0 without touching the other.
        int intNewsId = 0, intGameId = 0;
        try {
            intNewsId = Integer.parseInt(m.getNewsid());
        } catch (Exception e) {
        }
        try {
            intGameId = Integer.parseInt(m.getGameid());
        } catch (Exception e) {
        }

        //================================ 设置跳转 ===================================
        if (intGameId > 0) {
            // A positive game id wins over a news id, so gameid "12" with newsid "5" opens the
            // game detail; the comment review branch is reached only when both ids are 0 or less.
            final int gameId = intGameId;
            // Each of the four branches sets a listener, so a recycled row never keeps the click
            // action of the message it showed before.
            holder.rootView.setOnClickListener(v -> {
                //设置已读状态
                markReadAndRefresh(m);
                fragment.goGameDetail(String.valueOf(gameId), "1");//进入游戏详情
            });
        } else if (intNewsId > 0) {
            final int newsId = intNewsId;
            holder.rootView.setOnClickListener(v -> {
                //设置已读状态
                markReadAndRefresh(m);
                FragmentHolderActivity.startFragment(activity, ActivityInfoFragment.newInstance(String.valueOf(newsId)));
            });
        } else if (m.getPage_type() == 11) {
            holder.rootView.setOnClickListener(v -> {
                //设置已读状态
                markReadAndRefresh(m);
                FragmentHolderActivity.startFragment(activity, CommentReviewResultFragment.newInstance(m.getComment_id(), m.getVerify_status()));
            });
        } else {
            //创建新的局部变量保存当前的title
            final String title = holder.nickname.getText().toString();

            // The title is the label set above, so messages of an unlisted type open the detail
            // with an empty title.
            holder.rootView.setOnClickListener(v -> {
                //设置已读状态
                markReadAndRefresh(m);
                FragmentHolderActivity.startFragment(activity, MessageDetailFragment.newInstance(title, msg));
            });
        }
        return convertView;

    }

    /**
     * Updates the in-memory bean first, so the redraw from notifyDataSetChanged already hides the
     * unread marker, then stores the read state by message id.
     */
    private void markReadAndRefresh(MessageBean m) {
        m.setRead(1);   //设置已读状态
        MessageDao.markAsRead(m.getMid());
        notifyDataSetChanged();
    }

    /**
     * Caches a row's child views; it is stored as the row's tag and read back when the row is
     * recycled.
     */
    static class MessageViewHolder {
        private View rootView;
        private ImageView newIcon;
        private CircleImageView portrait;
        private TextView nickname;
        private TextView actionText;
        private TextView timeText;
        private TextView descriptionText;
        private TextView moreText;
    }

}
