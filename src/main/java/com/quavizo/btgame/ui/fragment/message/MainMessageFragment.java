/*
 * Shows two fixed rows, kefu messages and system messages, each with a sub-title and an unread
 * count read fresh from local storage. Tapping the first row lists the kefu messages in a dialog
 * and marks them read. Tapping the second row opens MessageFragment. As an Observer of
 * BadgeNotifier, the screen rebuilds both rows on each notification, when it becomes visible
 * again, and after any read-marking done here. The observer is added in bindView and removed in
 * onDestroy, so notifications stop once the fragment is destroyed.
 */
package com.quavizo.btgame.ui.fragment.message;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.db.MessageBean;
import com.quavizo.btgame.db.MessageBean2;
import com.quavizo.btgame.db.MessageDao;
import com.quavizo.btgame.db.MessageDb;
import com.quavizo.btgame.model.BadgeNotifier;
import com.quavizo.btgame.model.bean.innerbean.message.TabMessageInfoBean;
import com.quavizo.btgame.ui.fragment.homepage.MessageFragment;
import com.quavizo.btgame.ui.holder.MessageViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 消息中心：两行入口，各带未读数。
 * 客服消息（MessageDb 类型 1，主菜单“消息”的角标数）：点开列出消息并全部标为已读，点有跳转的消息按其跳转；
 * 系统消息（MessageDao 的提醒，及评论互动）：进入 MessageFragment（全部已读、删除、打开单条）。
 * 标题栏“全部已读”把两类都标为已读。
 */
public class MainMessageFragment extends BaseFragment implements Observer {

    /**
     * These positions match the order in which refreshRows adds the rows, and the click listener
     * depends on that order.
     */
    private static final int ROW_KEFU = 0;
    private static final int ROW_SYSTEM = 1;
    /**
     * Type value used for every kefu query, count and save in this class.
     */
    private static final int KEFU_MESSAGE_TYPE = 1;

    private RecyclerView mRecyclerView;
    private TextView mTvReadAll;
    private BaseRecyclerAdapter<TabMessageInfoBean> mAdapter;

    @Override
    protected String getBaseFragmentTag() {
        return "消息中心";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_main_message;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initActionBackBarAndTitle("消息中心");
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mTvReadAll = (TextView) findViewById(R.id.tv_read_all);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mAdapter = new BaseRecyclerAdapter<>(new ArrayList<>(), R.layout.item_message_tab, MessageViewHolder.class);
        mAdapter.setOnItemClickListener((view, position, data) -> {
            if (position == ROW_KEFU) {
                showKefuMessages();
            } else if (position == ROW_SYSTEM) {
                start(new MessageFragment());
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mTvReadAll.setOnClickListener(v -> readAll());

        // Registered only after the adapter exists, so the first notification already has rows to
        // rebuild.
        BadgeNotifier.getInstance().addObserver(this);
        refreshRows();
    }

    private void refreshRows() {
        // Returns without work until bindView has built the adapter.
        if (mAdapter == null) {
            return;
        }
        List<TabMessageInfoBean> rows = new ArrayList<>();

        List<MessageBean2> kefuMessages = MessageDb.getMessagesByType(KEFU_MESSAGE_TYPE);
        TabMessageInfoBean kefu = new TabMessageInfoBean();
        kefu.setIconRes(R.mipmap.ic_round_kefu);
        kefu.setTitle("客服消息");
        // The sub-title is the title of the first message MessageDb returns, or a placeholder when
        // there are none.
        kefu.setSubTitle(kefuMessages.isEmpty() ? "暂无消息" : kefuMessages.get(0).getTitle());
        kefu.setUnReadCount(MessageDb.getRecentUnreadCountDefault(KEFU_MESSAGE_TYPE));
        kefu.setIsShowUnReadCount(1);
        rows.add(kefu);

        ArrayList<MessageBean> alerts = MessageDao.getAll();
        TabMessageInfoBean system = new TabMessageInfoBean();
        system.setIconRes(R.mipmap.ic_message_alarm);
        system.setTitle("系统消息");
        // getAll may return null here, and null is handled the same as empty.
        system.setSubTitle(alerts == null || alerts.isEmpty() ? "消息提醒与评论互动" : alerts.get(0).getTitle());
        system.setUnReadCount(MessageDao.getUnreadCount());
        system.setIsShowUnReadCount(1);
        rows.add(system);

        // Rows are rebuilt from storage on every call rather than patched, so each refresh shows
        // the current counts.
        mAdapter.clear();
        mAdapter.addAll(rows);
        mAdapter.notifyDataSetChanged();
    }

    private void showKefuMessages() {
        List<MessageBean2> messages = MessageDb.getMessagesByType(KEFU_MESSAGE_TYPE);
        if (messages.isEmpty()) {
            new AlertDialog.Builder(_mActivity)
                    .setTitle("客服消息")
                    .setMessage("暂无消息")
                    .setPositiveButton("确定", (dialog, which) -> dialog.dismiss())
                    .create()
                    .show();
            return;
        }
        String[] items = new String[messages.size()];
        for (int i = 0; i < messages.size(); i++) {
            MessageBean2 m = messages.get(i);
            // A title and its message are joined by a newline. For example, title "A" with message
            // "B" shows "A\nB". An empty title shows only the message, and a null message shows
            // only the title line.
            String title = TextUtils.isEmpty(m.getTitle()) ? "" : m.getTitle() + "\n";
            items[i] = title + (m.getMsg() == null ? "" : m.getMsg());
        }
        new AlertDialog.Builder(_mActivity)
                .setTitle("客服消息")
                .setItems(items, (dialog, which) -> {
                    // The messages list was captured when the dialog was built, so the index
                    // matches the shown items even if storage changes while the dialog is open.
                    String jump = messages.get(which).getJump();
                    if (!TextUtils.isEmpty(jump)) {
                        AppJumpAction(jump);
                    }
                })
                .setPositiveButton("关闭", (dialog, which) -> dialog.dismiss())
                .create()
                .show();
        // Messages are marked as soon as the list is shown, not when it closes, and refreshRows
        // then drops the unread count to match.
        markKefuMessagesRead(messages);
        refreshRows();
    }

    private void markKefuMessagesRead(List<MessageBean2> messages) {
        for (MessageBean2 m : messages) {
            // Only unread rows are saved, so a list with nothing unread writes nothing.
            if (m.getIsRead() == 0) {
                m.setIsRead(1);
                MessageDb.saveMessage(m);
            }
        }
    }

    private void readAll() {
        markKefuMessagesRead(MessageDb.getMessagesByType(KEFU_MESSAGE_TYPE));
        MessageDao.markAllAsRead();
        refreshRows();
    }

    @Override
    public void update(Observable o, Object arg) {
        // The refresh is posted to the UI thread, so the adapter is only touched there, whichever
        // thread sends the notification.
        _mActivity.runOnUiThread(this::refreshRows);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Back from MessageFragment: its reads and deletes change the counts.
        if (!hidden) {
            refreshRows();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BadgeNotifier.getInstance().deleteObserver(this);
    }
}
