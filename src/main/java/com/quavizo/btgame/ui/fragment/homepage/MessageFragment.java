/*
 * Runs a two-tab message screen. The alerts tab is a swipe-menu list of MessageBean rows loaded
 * from MessageDao into messageList. The interaction tab is an XRecyclerView filled page by page
 * from AccountApi.userInteraction. tabFlag records the selected tab and decides which adapter
 * setEmptyImage checks. The fragment observes UserManager and BadgeNotifier. update runs on the UI
 * thread and adds, removes or reloads alert rows by action code. A user change resets interaction
 * paging to page 1. bindView must call initViews before initList, and initList before the
 * observers are added, because later steps use views and adapters created by earlier ones.
 */
package com.quavizo.btgame.ui.fragment.homepage;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.adapter.MessageAdapter;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.db.MessageBean;
import com.quavizo.btgame.db.MessageDao;
import com.quavizo.btgame.util.common.DensityUtil;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.log.Logger;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.UserInteractionBean;
import com.quavizo.btgame.model.BadgeNotifier;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.comment.CommentDetailFragment;
import com.quavizo.btgame.ui.holder.MessageInteractiveHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class MessageFragment extends BaseFragment implements View.OnClickListener, Observer {
    private TextView mTvMessageAlerts;//消息提醒
    private View mLineMessageAlerts;
    private TextView mTvCommentInteraction;//评论互动
    private View mLineCommentInteractive;
    private FrameLayout mFlMessageAlert;
    private FrameLayout mFlMessageInteraction;
    private RelativeLayout mFlCommentInteraction;

    /**
     * These package-visible fields are assigned by MessageFragment_ViewBinding in the same package
     * and set back to null by its unbind.
     */
    @BindView(R.id.iv_no_data)
    ImageView iv_no_data;
    @BindView(R.id.layout_no_data)
    View layoutNoData;
    @BindView(R.id.list_item)
    SwipeMenuListView mListView;

    /**
     * A value of 1 means the alerts tab and 2 means the interaction tab. The screen starts on
     * alerts, so the first setEmptyImage checks rowAdapter.
     */
    int tabFlag = 1;

    //互动
    private XRecyclerView mXrecyclerView;
    private BaseRecyclerAdapter mAdapter;
    /**
     * This list is handed to rowAdapter when the adapter is built, and every edit to it in this
     * class is followed by rowAdapter.notifyDataSetChanged.
     */
    private List<MessageBean> messageList;
    private MessageAdapter rowAdapter;//消息
    private View mViewRedDot;

    /**
     * Holds the next interaction page, starting at 1. Load-more increments it, and -1 marks that a
     * successful response came with null data, after which onLoadMore does nothing. pageCount is
     * the page size sent with each request.
     */
    private int page = 1;
    private int pageCount = 12;


    @Override
    protected String getBaseFragmentTag() {
        return "我的消息";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_message;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @OnClick(R.id.tv_read_all)
    public void readAll() {
        // Returns with nothing to do when there are no rows. Otherwise the rows are marked read in
        // MessageDao first, then each in-memory bean gets setRead(1) so the list redraws without
        // reloading.
        if (messageList == null || messageList.size() == 0) {
            return;
        }
        MessageDao.markAllAsRead();
        for (MessageBean messageBean : messageList) {
            messageBean.setRead(1);
        }
        rowAdapter.notifyDataSetChanged();
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        // The back button is shown only when this fragment is hosted outside MainActivity.
        initActionBackBarAndTitle("我的消息", !(_mActivity instanceof MainActivity));
        initViews();
        initList();

        // Registered after initList because update reads messageList, rowAdapter and
        // mXrecyclerView, which must already exist.
        UserManager.getInstance().addObserver(this);
        BadgeNotifier.getInstance().addObserver(this);

        // page is still 1 here, so this is the first interaction load: it resets no-more and
        // clears the adapter on success.
        getUserInteraction();
    }

    private void initViews() {
        mTvMessageAlerts = (TextView) findViewById(R.id.tv_message_alerts);
        mLineMessageAlerts = findViewById(R.id.line_message_alerts);
        mTvCommentInteraction = (TextView) findViewById(R.id.tv_comment_interaction);
        mLineCommentInteractive = findViewById(R.id.line_comment_interactive);
        mFlMessageAlert = (FrameLayout) findViewById(R.id.fl_message_alert);
        mFlMessageInteraction = (FrameLayout) findViewById(R.id.fl_message_interaction);
        mXrecyclerView = (XRecyclerView) findViewById(R.id.xrecyclerView);
        mFlCommentInteraction = (RelativeLayout) findViewById(R.id.fl_comment_interaction);
        mViewRedDot = findViewById(R.id.view_red_dot);

        mTvMessageAlerts.setOnClickListener(this);
        mFlCommentInteraction.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_message_alerts:
                //消息提醒
                messageAlertsClick();
                mFlMessageAlert.setVisibility(View.VISIBLE);
                mFlMessageInteraction.setVisibility(View.GONE);
                break;
            case R.id.fl_comment_interaction:
                //评论互动
                commentInteractionClick();
                mFlMessageAlert.setVisibility(View.GONE);
                mFlMessageInteraction.setVisibility(View.VISIBLE);
                // Opening the interaction tab clears the red dot that update shows for page_type
                // 12 messages.
                mViewRedDot.setVisibility(View.GONE);
                break;
        }
        // Runs after the tab switch so the empty placeholder reflects the adapter of the newly
        // chosen tab.
        setEmptyImage();
    }

    /**
     * Resets both tabs to the unselected look; messageAlertsClick and commentInteractionClick then
     * highlight one tab and set tabFlag.
     */
    private void restoreTabClicks() {
        mTvMessageAlerts.setTextColor(Color.parseColor("#333333"));
        mLineMessageAlerts.setVisibility(View.GONE);

        mTvCommentInteraction.setTextColor(Color.parseColor("#333333"));
        mLineCommentInteractive.setVisibility(View.GONE);
    }

    private void messageAlertsClick() {
        restoreTabClicks();

        mTvMessageAlerts.setTextColor(Color.parseColor("#FF5501"));
        mLineMessageAlerts.setVisibility(View.VISIBLE);
        tabFlag = 1;
    }

    private void commentInteractionClick() {
        restoreTabClicks();

        mTvCommentInteraction.setTextColor(Color.parseColor("#FF5501"));
        mLineCommentInteractive.setVisibility(View.VISIBLE);
        tabFlag = 2;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().deleteObserver(this);
        BadgeNotifier.getInstance().deleteObserver(this);
    }

    /**
     * The copy item is added before the delete item, so the swipe menu reports index 0 for copy
     * and 1 for delete, which setListMenu relies on. Each item's width is 72 dp converted to
     * pixels.
     */
    SwipeMenuCreator creator = menu -> {
        // set item background
        SwipeMenuItem deleteItem = new SwipeMenuItem(
                getActivity());
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF,
                0x39, 0x2F)));
        // set item width
        deleteItem.setWidth(DensityUtil.dp2px(getActivity(), 72));
        // set item title
        deleteItem.setTitle("删除");
        // set item title fontsize
        deleteItem.setTitleSize(18);
        // set item title font color
        deleteItem.setTitleColor(Color.WHITE);


        SwipeMenuItem copyItem = new SwipeMenuItem(
                getActivity());
        copyItem.setBackground(new ColorDrawable(Color.rgb(0xFF,
                0x9D, 0x00)));
        // set item width
        copyItem.setWidth(DensityUtil.dp2px(getActivity(), 72));
        // set item title
        copyItem.setTitle("复制");
        // set item title fontsize
        copyItem.setTitleSize(18);
        // set item title font color
        copyItem.setTitleColor(Color.WHITE);
        // add to menu
        menu.addMenuItem(copyItem);
        menu.addMenuItem(deleteItem);
    };

    private void initList() {
        messageList = new ArrayList<>();
        // If MessageDao.getAll returns null the list stays empty rather than failing.
        ArrayList<MessageBean> messageBeans = MessageDao.getAll();
        if (messageBeans != null) {
            messageList.addAll(messageBeans);
        }
        rowAdapter = new MessageAdapter(_mActivity, this, messageList);
        mListView.setAdapter(rowAdapter);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new android.support.v7.app.AlertDialog.Builder(_mActivity)
                        .setTitle("提示")
                        .setMessage("是否删除该条消息？")
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                remove(position);
                                dialog.dismiss();
                            }
                        })
                        .show();
                return true;
            }
        });
        // rowAdapter must exist before this call, because on tab 1 setEmptyImage calls
        // rowAdapter.getCount without a null check.
        setEmptyImage();
        setListMenu();

        //互动部分
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        mXrecyclerView.setLayoutManager(linearLayoutManager);
        List<UserInteractionBean> data = new ArrayList<>();
        // The interaction adapter starts with an empty list, and the fragment is stored under
        // tag_first on it.
        mAdapter = new BaseRecyclerAdapter<>(data, R.layout.item_message_interaction, MessageInteractiveHolder.class).setTag(R.id.tag_first, this);
        mXrecyclerView.setAdapter(mAdapter);
        mXrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes getUserInteraction clear no-more and replace the list
                // instead of appending to it.
                page = 1;
                getUserInteraction();
            }

            @Override
            public void onLoadMore() {
                // A negative page means the last successful response had no data, so load-more
                // stops asking the server.
                if (page < 0) {
                    return;
                } else {
                    page++;
                    getUserInteraction();
                }
            }
        });

    }

    private void setListMenu() {
        mListView.setMenuCreator(creator);

        mListView.setOnMenuItemClickListener((position, menu, index) -> {
            // The indices follow the order in creator: 0 is copy and 1 is delete.
            switch (index) {
                case 0:
                    copy(position);
                    break;
                case 1:
                    remove(position);
                    break;
                default:
                    break;
            }
            return false;
        });
    }

    private void copy(int position) {
        if (rowAdapter == null) {
            return;
        }
        MessageBean messageBean = rowAdapter.getMessage(position);
        String message = messageBean.getMsg();
        // The toast appears only when DateUtils.copyText reports success.
        if (DateUtils.copyText(_mActivity, message)) {
            ToastHelper.toUserMessage("内容已复制");
        }
    }

    /**
     * Deletes the row from MessageDao by its mid, then removes the same position from messageList.
     * For example, position 2 removes the third row both in storage and on screen.
     */
    public void remove(int position) {
        if (rowAdapter == null) {
            return;
        }
        MessageBean messageBean = rowAdapter.getMessage(position);
        String messageId = messageBean.getMid();
        MessageDao.delete(messageId);
        messageList.remove(position);
        rowAdapter.notifyDataSetChanged();
        setEmptyImage();
    }


    @Override
    public void update(Observable observable, Object o) {
        // Observer callbacks may arrive on any thread, so all list and view changes are posted to
        // the UI thread.
        _mActivity.runOnUiThread(() -> {
            if (o != null && o instanceof MessageBean) {
                MessageBean messageBean = (MessageBean) o;
                Logger.log("收到新的消息 message:" + messageBean.toString());
                // For action 1 (add), a page_type other than 12 puts the bean at index 0 so the
                // newest alert appears first. page_type 12 instead shows the red dot and refreshes
                // the interaction list.
                if (messageBean.getAction() == 1) {
                    if (messageBean.getPage_type() != 12) {
                        messageList.add(0, messageBean);

                        if (rowAdapter != null) {
                            rowAdapter.notifyDataSetChanged();
                        }

                    } else {
                        mViewRedDot.setVisibility(View.VISIBLE);
                        if (mXrecyclerView != null) {
                            mXrecyclerView.refresh();
                        }
                    }

                } else if (messageBean.getAction() == 3) {
                    updateMessageList();
                } else if (messageBean.getAction() == 2) {
                    if (messageList.remove(messageBean)) {
                        if (rowAdapter != null) {
                            rowAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            // A null or UserInfoBean argument means the user changed. A non-null user also reloads
            // the alerts from storage. Both cases restart interaction paging at page 1, and
            // getUserInteraction then decides from UserManager whether to load or clear.
            if (o == null || o instanceof UserInfoBean) {
                if (o != null) {
                    updateMessageList();
                }
                page = 1;
                getUserInteraction();
            }
            // Runs after every notification so the placeholder matches whichever tab is selected.
            setEmptyImage();
        });
    }

    private void updateMessageList() {
        if (rowAdapter == null) {
            return;
        }
        ArrayList<MessageBean> messageBeans = MessageDao.getAll();
        // A null result from MessageDao leaves the current rows in place, but the adapter is still
        // notified.
        if (messageBeans != null) {
            messageList.clear();
            messageList.addAll(messageBeans);
        }
        rowAdapter.notifyDataSetChanged();
    }

    private void setEmptyImage() {
        // Tab 1 checks rowAdapter's row count. Tab 2 checks mAdapter's item count and returns
        // early if mAdapter is not built yet. Both tabs use the same no-message image.
        if (tabFlag == 1) {
            if (rowAdapter.getCount() == 0) {
                layoutNoData.setVisibility(View.VISIBLE);
                iv_no_data.setImageResource(R.mipmap.ic_no_message);
            } else {
                layoutNoData.setVisibility(View.GONE);
            }
        } else if (tabFlag == 2) {
            if (mAdapter == null) {
                return;
            }
            iv_no_data.setImageResource(R.mipmap.ic_no_message);
            layoutNoData.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void getUserInteraction() {
        // Loading page 1 clears any earlier no-more state, so a refreshed list can load further
        // pages again.
        if (page == 1) {
            mXrecyclerView.setNoMore(false);
        }
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean != null) {
            // page can change before the callback runs, for example through a refresh reset or the
            // -1 end marker. requestPage keeps the page this request was for, so onAfter ends the
            // right loading state.
            final int requestPage = page;
            AccountApi.getInstance().userInteraction(null,
                    userInfoBean.getUsername(),
                    userInfoBean.getToken(),
                    page,
                    pageCount,
                    new DataCallback() {
                        // Set only when the server reports success, so onAfter can tell a failed
                        // or rejected page from a delivered one.
                        private boolean loaded;

                        @Override
                        public void onData(String data) {
                            Type type = new TypeToken<BaseBean<List<UserInteractionBean>>>() {
                            }.getType();
                            BaseBean<List<UserInteractionBean>> baseBean = new Gson().fromJson(data, type);
                            if (baseBean.isStateOK()) {
                                loaded = true;
                                // When page is 1 the old rows are cleared first, so a refresh
                                // replaces the list instead of appending to it.
                                if (page == 1) {
                                    mAdapter.clear();
                                }
                                if (baseBean.getData() != null) {
                                    mAdapter.addAll(baseBean.getData());
                                } else {
                                    // onAfter checks the page that was requested, so marking the
                                    // end of the data here does not change which completion runs.
                                    page = -1;
                                    mXrecyclerView.setNoMore(true);
                                }
                                mAdapter.notifyDataSetChanged();
                                setEmptyImage();
                            } else {
                                ToastHelper.toUserMessage(baseBean.getMsg());
                            }

                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            if (requestPage == 1) {
                                mXrecyclerView.refreshComplete();
                            } else {
                                mXrecyclerView.loadMoreComplete();
                            }
                            // A page that did not arrive is asked for again on the next load-more.
                            if (!loaded && requestPage > 1 && page == requestPage) {
                                // Example: a request for page 4 fails, so loaded is false and page
                                // is still 4. page drops back to 3, and the next onLoadMore
                                // increments it to 4 again. If a refresh has meanwhile reset page
                                // to 1, page no longer equals requestPage and nothing is rolled
                                // back.
                                page = requestPage - 1;
                            }
                        }
                    });
        } else {
            // With no logged-in user the interaction list is emptied and the pull-to-refresh
            // indicator is stopped.
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
            mXrecyclerView.refreshComplete();
        }
    }

    //跳转至评论详情
    public void toCommentDetail(String id) {
        // Opens the comment detail for the given id in FragmentHolderActivity, the same way the
        // other screens here are launched.
        CommentDetailFragment fragment = CommentDetailFragment.newInstance(id);
        FragmentHolderActivity.startFragment(_mActivity, fragment);
    }
}
