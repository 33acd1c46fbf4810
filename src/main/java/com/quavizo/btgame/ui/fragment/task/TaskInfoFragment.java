/*
 * Shows one category of point-earning tasks (new-user, daily or achievement), chosen by the
 * "task_type" argument, and acts on the user's taps. bindView reads the type, styles the header,
 * builds an empty adapter and fetches the matching list from AccountApi; fixJsonData parses each
 * response with Gson and setViewData fills the point counter and rows. actionTask routes a row by
 * status: status 0 looks up tip text in a bundled JSON asset and either shows a dialog or runs an
 * action code directly, and status 1 claims the reward. The list is re-fetched on UserManager
 * notifications, on swipe, on becoming visible again, after a share and after a successful step or
 * claim. isDataChange and checkTaskNewlyFinish make the fragment report result -1 to whoever
 * started it.
 */
package com.quavizo.btgame.ui.fragment.task;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter;
import com.tencent.tauth.Tencent;
import com.quavizo.btgame.AppGlobals;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.innerbean.task.TaskActionInfoBean;
import com.quavizo.btgame.model.bean.innerbean.task.TaskInfoBean;
import com.quavizo.btgame.model.bean.innerbean.task.TaskTypeBean;
import com.quavizo.btgame.ui.fragment.InviteFriendsFragment;
import com.quavizo.btgame.ui.fragment.PersonalFragment;
import com.quavizo.btgame.ui.fragment.StrategyFragment;
import com.quavizo.btgame.ui.fragment.integral.IntegralMallFragment;
import com.quavizo.btgame.ui.fragment.question.UserQuestionFragment;
import com.quavizo.btgame.ui.fragment.transfer.TransferHomePageFragment;
import com.quavizo.btgame.ui.fragment.kefu.CertificationFragment;
import com.quavizo.btgame.ui.holder.TaskInfoHolder;
import com.quavizo.btgame.ui.listener.AppBarStateListener;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.widget.CenterDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class TaskInfoFragment extends BaseFragment implements View.OnClickListener, Observer {

    /**
     * The three category codes. initData, setLayoutViews and setSubTitle branch on exactly these
     * values and do nothing for any other.
     */
    public static final int TASK_TYPE_NEW = 0x01;
    public static final int TASK_TYPE_DAILY = 0x02;
    public static final int TASK_TYPE_ACHIEVEMENT = 0x03;

    /**
     * Only a default until bindView overwrites it from the arguments.
     */
    private int mTaskType = TASK_TYPE_DAILY;

    /**
     * taskType should be one of the TASK_TYPE_* values. bindView falls back to TASK_TYPE_DAILY
     * only when the "task_type" argument is absent.
     */
    public static TaskInfoFragment newInstance(int taskType) {
        TaskInfoFragment taskInfoFragment = new TaskInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("task_type", taskType);
        taskInfoFragment.setArguments(bundle);
        return taskInfoFragment;
    }

    private ImageView mIvRefreshIntegral;
    private FrameLayout mFlIntegralMall;

    private LinearLayout mLlTaskTag;
    private TextView mTvTaskType;
    private TextView mTvIntegralMall;
    private ImageView mIvTaskTag;
    private TextView mTvIntegralCount;

    private FrameLayout mLlTaskLayout;

    private RecyclerView mRecyclerView;

    private BaseRecyclerAdapter mAdapter;

    private ImageView mIvTaskInfoBg;

    private LinearLayout mLlGameTitle;
    private ImageView mIcActionbarBack;
    private TextView mIcActionbarTitle;
    private CollapsingToolbarLayout mCollapsing;
    private AppBarLayout mAppBarLayout;

    private TextView mTvTaskInfoDescription;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Built lazily by showTaskTipDialog on first use and then reused, so the child views below
     * stay null until a tip dialog has been shown once.
     */
    private CenterDialog taskTipDialog;//任务弹窗

    /**
     * These five views live inside taskTipDialog's layout, not the fragment's, and are looked up
     * once when the dialog is created.
     */
    private TextView mTvTaskTitle;
    private TextView mTvTaskProcess;
    private TextView mBtnTxt1;
    private TextView mBtnTxt2;
    private View mViewMidLine;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with deleteObserver in onDestroy, so update stops being called once the fragment
        // is destroyed.
        UserManager.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // A null argument or a UserInfoBean triggers a quiet reload with no loading indicator; any
        // other notification argument is ignored.
        if (arg == null || arg instanceof UserInfoBean) {
            initData(false);
        }
    }

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // This must run before initViews and initList. setLayoutViews picks its texts and colors
        // from mTaskType, and the adapter is given its value once.
        mTaskType = getArguments().getInt("task_type", TASK_TYPE_DAILY);
        // The title starts empty; setLayoutViews, run inside initViews, sets the real one.
        initActionBackBarAndTitle("");

        initViews();
        initList();

        // The first load passes the fragment to the request so a loading indicator can be shown,
        // unlike the later quiet reloads.
        initData();
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_task_info;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    private void initData() {
        // The no-argument form always asks for the loading indicator.
        initData(true);
    }

    private void initList() {
        try {
            // Starts empty; setViewData replaces its contents once a response arrives.
            List<TaskInfoBean> list = new ArrayList<>();
            LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
            mRecyclerView.setLayoutManager(layoutManager);

            // The fragment and the current mTaskType are handed over under tag_first and
            // tag_second. The int is passed by value, so a later change of mTaskType does not
            // reach this adapter.
            mAdapter = new BaseRecyclerAdapter(list, R.layout.item_task_info, TaskInfoHolder.class).setTag(R.id.tag_first, this).setTag(R.id.tag_second, mTaskType);

            mRecyclerView.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        mLlTaskTag = (LinearLayout) findViewById(R.id.ll_task_tag);
        mIvTaskTag = (ImageView) findViewById(R.id.iv_task_tag);
        mTvTaskType = (TextView) findViewById(R.id.tv_task_type);
        mLlTaskLayout = (FrameLayout) findViewById(R.id.ll_task_layout);
        mTvIntegralCount = (TextView) findViewById(R.id.tv_integral_count);
        mIvRefreshIntegral = (ImageView) findViewById(R.id.iv_refresh_integral);
        mFlIntegralMall = (FrameLayout) findViewById(R.id.fl_integral_mall);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mIvTaskInfoBg = (ImageView) findViewById(R.id.iv_task_info_bg);
        mTvIntegralMall = (TextView) findViewById(R.id.tv_integral_mall);
        mLlGameTitle = (LinearLayout) findViewById(R.id.ll_game_title);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        mCollapsing = (CollapsingToolbarLayout) findViewById(R.id.collapsing);
        mIcActionbarBack = (ImageView) findViewById(R.id.ic_actionbar_back);
        mIcActionbarTitle = (TextView) findViewById(R.id.ic_actionbar_title);
        mTvTaskInfoDescription = (TextView) findViewById(R.id.tv_task_info_description);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        // These must run after the lookups above, because setCollapsingListener immediately styles
        // the title bar and setLayoutViews writes to nearly every view found here.
        setCollapsingListener();
        setLayoutViews();
        setViewListeners();

        setSwipeRefresh();

    }

    private void setSwipeRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The spinner scales in while moving from -20 to 100 pixels from the top.
        mSwipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
                    // A swipe reload also shows the loading indicator; each request's onAfter then
                    // stops the spinner.
                    initData(true);
                }
        );
    }

    private void setCollapsingListener() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

                // Pull-to-refresh works only while the header is fully expanded (offset 0); any
                // upward scroll disables it so the drag collapses the bar instead.
                if (i >= 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }

                // The title bar fades from transparent to opaque white as the bar collapses. With
                // a range of 400 and offset -200, 200/400*255 = 127.5 rounds to 128, giving "80"
                // and "#80FFFFFF"; with offset -10, 6.375 rounds to 6, is padded to "06" and gives
                // "#06FFFFFF".
                final float scale = appBarLayout.getTotalScrollRange();
                final String alpha = Integer.toHexString(Math.round(Math.abs(i) / scale * 255)).toUpperCase();
                String color = "#" + (alpha.length() == 1 ? "0" + alpha : alpha) + "FFFFFF";
                // A range of zero gives an infinite ratio for any nonzero offset, which produces a
                // string parseColor rejects; the catch keeps the old background.
                try {
                    mLlGameTitle.setBackgroundColor(Color.parseColor(color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onOffsetChanged(appBarLayout, i);
            }

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                switch (state) {
                    case EXPANDED:
                        setExpandedTitleView();
                        break;
                    case COLLAPSED:
                        setCollapsedTitleView();
                        break;
                    case IDLE:
                        // Between the two end states only the title color changes; the background
                        // keeps the fade computed in onOffsetChanged.
                        setTitleColor(ContextCompat.getColor(_mActivity, R.color.color_818181));
                        break;
                    default:
                        break;
                }
            }
        });
        // Applies the expanded look before the first offset callback arrives.
        setExpandedTitleView();
    }

    private void setExpandedTitleView() {
        setTitleColor(ContextCompat.getColor(_mActivity, R.color.white));
        mLlGameTitle.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.transparent));
        mIcActionbarBack.setImageResource(R.mipmap.ic_actionbar_back);
        setStatusBar(0xCCCCCC);

        // Restores the category title, since both title states reset title styling.
        setSubTitle();
    }

    private void setCollapsedTitleView() {
        setTitleColor(ContextCompat.getColor(_mActivity, R.color.text_color_normal));
        mLlGameTitle.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.white));
        mIcActionbarBack.setImageResource(R.mipmap.ic_actionbar_back_black);
        setStatusBar(0xFFCCCCCC);

        setSubTitle();
    }

    private void setViewListeners() {
        mFlIntegralMall.setOnClickListener(this);
        mIvRefreshIntegral.setOnClickListener(this);
    }

    /**
     * Set after a reward is claimed, so pop reports result -1 with no data to the caller.
     */
    private boolean isDataChange = false;

    @Override
    public void pop() {
        if (isDataChange) {
            setFragmentResult(-1, null);
        }
        super.pop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_integral_mall:
                start(new IntegralMallFragment());
                break;
            case R.id.iv_refresh_integral:
                // Re-fetches just the point total without reloading the task list.
                getCurrentUserIntegral();
                break;
            default:
                break;
        }
    }

    private void getCurrentUserIntegral() {
        getUserIntegral((integral) -> {
            // The callback receives the current point count and writes it into the header counter.
            mTvIntegralCount.setText(String.valueOf(integral));
        });

    }

    private void setLayoutViews() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // A 16dp radius scaled to pixels. The array holds x/y pairs for top-left, top-right,
        // bottom-right and bottom-left, so only the tag's right side is rounded and its left edge
        // stays square.
        float radius = 16 * density;
        gradientDrawable.setCornerRadii(new float[]{0, 0, radius, radius, radius, radius, 0, 0});

        // For any other mTaskType, no title, texts or colors are set, and the tag still gets a
        // background with no color.
        if (mTaskType == TASK_TYPE_DAILY) {
            setTitle("每日任务");
            mTvTaskInfoDescription.setText(_mActivity.getResources().getString(R.string.string_description_task_info_daily));
            mTvTaskInfoDescription.setShadowLayer(2, 2, 2, Color.parseColor("#8AE77752"));
            mIvTaskInfoBg.setImageResource(R.mipmap.img_task_center_daily);
            gradientDrawable.setColor(Color.parseColor("#8AE77752"));
            mTvTaskType.setText("每日任务");
            mIvTaskTag.setImageResource(R.mipmap.ic_task_type_icon_hi);
            mTvIntegralCount.setTextColor(Color.parseColor("#FF8F7A"));
            mIvRefreshIntegral.setImageResource(R.mipmap.ic_integral_refresh_pink);
            mTvIntegralMall.setTextColor(Color.parseColor("#FF8F7A"));
            mTvIntegralMall.setCompoundDrawablesWithIntrinsicBounds(_mActivity.getResources().getDrawable(R.mipmap.ic_integral_mall_pink), null, null, null);
        } else if (mTaskType == TASK_TYPE_NEW) {
            setTitle("新手任务");
            mTvTaskInfoDescription.setText(_mActivity.getResources().getString(R.string.string_description_task_info_new));
            mTvTaskInfoDescription.setShadowLayer(2, 2, 2, Color.parseColor("#8A23B1D9"));
            mIvTaskInfoBg.setImageResource(R.mipmap.img_task_center_new);
            gradientDrawable.setColor(Color.parseColor("#8A23B1D9"));
            mTvTaskType.setText("新手任务");
            mIvTaskTag.setImageResource(R.mipmap.ic_task_type_icon_new);
            mTvIntegralCount.setTextColor(Color.parseColor("#FF8F19"));
            mIvRefreshIntegral.setImageResource(R.mipmap.ic_integral_refresh_orange);
            mTvIntegralMall.setTextColor(Color.parseColor("#FF8F19"));
            mTvIntegralMall.setCompoundDrawablesWithIntrinsicBounds(_mActivity.getResources().getDrawable(R.mipmap.ic_integral_mall_orange), null, null, null);
        } else if (mTaskType == TASK_TYPE_ACHIEVEMENT) {
            setTitle("成就任务");
            mTvTaskInfoDescription.setText(_mActivity.getResources().getString(R.string.string_description_task_info_achievement));
            mTvTaskInfoDescription.setShadowLayer(2, 2, 2, Color.parseColor("#8AF28217"));
            mIvTaskInfoBg.setImageResource(R.mipmap.img_task_center_trophy);
            gradientDrawable.setColor(Color.parseColor("#8AF28217"));
            mTvTaskType.setText("成就任务");
            mIvTaskTag.setImageResource(R.mipmap.ic_task_type_icon_trophy);
            mTvIntegralCount.setTextColor(Color.parseColor("#FF8F19"));
            mIvRefreshIntegral.setImageResource(R.mipmap.ic_integral_refresh_orange);
            mTvIntegralMall.setTextColor(Color.parseColor("#FF8F19"));
            mTvIntegralMall.setCompoundDrawablesWithIntrinsicBounds(_mActivity.getResources().getDrawable(R.mipmap.ic_integral_mall_orange), null, null, null);
        }
        // Applied in every case, even when no branch above gave the drawable a color.
        mLlTaskTag.setBackground(gradientDrawable);

        // The points-mall button always gets a fully rounded light gray background, whatever the
        // category.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(16 * density);
        drawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_f6f6f6));
        mFlIntegralMall.setBackground(drawable);
    }


    /**
     * Called on every expand and collapse so that the title text always matches mTaskType.
     */
    public void setSubTitle() {
        if (mTaskType == TASK_TYPE_NEW) {
            setTitle("新手任务");
        } else if (mTaskType == TASK_TYPE_DAILY) {
            setTitle("每日任务");
        } else if (mTaskType == TASK_TYPE_ACHIEVEMENT) {
            setTitle("成就任务");
        }
    }

    private void setViewData(TaskTypeBean taskTypeBean) {
        // A null body leaves the screen unchanged.
        if (taskTypeBean == null) {
            return;
        }
        // The counter is updated even when the response carries no list.
        mTvIntegralCount.setText(String.valueOf(taskTypeBean.getIntergral()));
        // A null list keeps the previous rows, while an empty list clears them.
        if (taskTypeBean.getList() != null) {
            mAdapter.clear();
            mAdapter.addAll(taskTypeBean.getList());
            mAdapter.notifyDataSetChanged();
        }
        // Only the new-user category checks whether all of its tasks are done.
        if (mTaskType == TASK_TYPE_NEW) {
            checkTaskNewlyFinish(taskTypeBean.getList());
        }
    }

    /**
     * Reports result -1 only when the list is non-empty, every entry has task_type 1, and every
     * status is 1 or 10. For statuses [1, 10, 10] it reports; for [1, 0] the flag turns false; an
     * entry with another task_type stops the check at once.
     */
    private void checkTaskNewlyFinish(List<TaskInfoBean> list) {
        if (list == null || list.size() == 0) return;
        boolean flag = true;
        for (TaskInfoBean bean : list) {
            if (bean.getTask_type() != 1) {
                return;
            }
            flag &= (bean.getStatus() == 1 || bean.getStatus() == 10);
        }
        if (flag) {
            setFragmentResult(-1, null);
        }
    }

    /**
     * Public, so code that holds the fragment (the adapter receives it under tag_first) can pass a
     * tapped row here.
     */
    public void actionTask(TaskInfoBean bean) {
        if (bean == null) {
            return;
        }
        // Status 0 opens the task's tip or action, status 1 claims the reward, and status 10 or
        // any other value does nothing.
        switch (bean.getStatus()) {
            case 0://进行中
                doingTaskWork(bean);
                break;
            case 1://已完成
                completeTaskWork(bean);
                break;
            case 10://已完成
            default:
                break;
        }
    }

    /**
     * An unrecognized mTaskType sends no request, so a swipe refresh would then never be stopped
     * by onAfter.
     */
    protected void initData(boolean isShowLoading) {
        switch (mTaskType) {
            case TASK_TYPE_NEW:
                getTaskNewData(isShowLoading);
                break;
            case TASK_TYPE_DAILY:
                getTaskDailyData(isShowLoading);
                break;
            case TASK_TYPE_ACHIEVEMENT:
                getTaskAchievementData(isShowLoading);
                break;
        }
    }

    /**
     * Expects a BaseBean envelope around a TaskTypeBean. A null parse result is ignored, a non-OK
     * state shows the server message as a toast, and a JSON syntax error is not caught here.
     */
    private void fixJsonData(String result) {
        Type type = new TypeToken<BaseBean<TaskTypeBean>>() {
        }.getType();
        BaseBean<TaskTypeBean> baseBean = new Gson().fromJson(result, type);
        if (baseBean != null) {
            if (baseBean.isStateOK()) {
                setViewData(baseBean.getData());
            } else {
                ToastHelper.show(baseBean.getMsg());
            }
        }
    }

    private void stopSwipeRefresh() {
        // The null check covers callbacks arriving before initViews has run; it only acts if a
        // swipe refresh is in progress.
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void getTaskNewData(boolean isShowLoading) {
        // The same pattern is used by all three loaders: the fragment is passed only when a
        // loading indicator is wanted, and null is passed for quiet reloads.
        AccountApi.getInstance().intergralNewTask(isShowLoading ? this : null, new DataCallback() {
            @Override
            public void onData(String result) {
                fixJsonData(result);
            }

            @Override
            public void onAfter() {
                // The spinner is stopped in onAfter rather than onData, so it also stops when the
                // response is not delivered to onData.
                super.onAfter();
                stopSwipeRefresh();
            }
        });
    }

    private void getTaskDailyData(boolean isShowLoading) {
        AccountApi.getInstance().intergralDailyTask(isShowLoading ? this : null, new DataCallback() {
            @Override
            public void onData(String result) {
                fixJsonData(result);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                stopSwipeRefresh();
            }
        });
    }

    private void getTaskAchievementData(boolean isShowLoading) {
        AccountApi.getInstance().intergralAchieveTask(isShowLoading ? this : null, new DataCallback() {
            @Override
            public void onData(String result) {
                fixJsonData(result);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                stopSwipeRefresh();
            }
        });
    }

    /**
     * Reads and parses the whole asset on every call and returns the first entry whose tid
     * matches. It returns null when nothing matches or when reading or parsing throws, which is
     * only printed.
     */
    private TaskActionInfoBean getTaskTipByID(int taskId) {
        try {
            String jsonStr = DateUtils.readAssetFile(_mActivity, "json/task_tips_list.json");
            Type type = new TypeToken<List<TaskActionInfoBean>>() {
            }.getType();
            List<TaskActionInfoBean> taskActionInfoBeans = new Gson().fromJson(jsonStr, type);
            if (taskActionInfoBeans != null) {
                for (TaskActionInfoBean bean : taskActionInfoBeans) {
                    if (taskId == bean.getTid()) {
                        return bean;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    private void doingTaskWork(TaskInfoBean bean) {
        // Builds a title such as "Share(1/3)" from the name, finished count and required count.
        StringBuilder titleStr = new StringBuilder();
        titleStr.append(bean.getTask_name())
                .append("(").append(String.valueOf(bean.getFinished_count())).append("/")
                .append(String.valueOf(bean.getTask_count())).append(")");
        // The entry is freshly parsed on each lookup, so the setters below change only this copy,
        // and a task with no matching tip does nothing at all.
        TaskActionInfoBean result = getTaskTipByID(bean.getTid());
        if (result != null) {
            result.setTaskTipTitle(titleStr.toString());
            result.setTask_type(bean.getTask_type());
            result.setTaskInfoBean(bean);

            // For task_type 3, every "$" in the progress text becomes the required count, e.g.
            // "Play $ games" with task_count 5 becomes "Play 5 games".
            if (bean.getTask_type() == 3) {
                String taskTipProcess = result.getTaskTipProcess();
                if (!TextUtils.isEmpty(taskTipProcess)) {
                    result.setTaskTipProcess(taskTipProcess.replace("$", String.valueOf(bean.getTask_count())));
                }
            }
            // A tip flagged 1 shows the dialog; any other value runs action_without_dialog
            // straight away without asking.
            if (result.isShowDialog == 1) {
                showTaskTipDialog(result);
            } else {
                taskDialogBtnClick(result.getAction_without_dialog());
            }
        }
    }

    private void completeTaskWork(TaskInfoBean bean) {
        getTaskReward(bean);
    }

    protected void showTaskTipDialog(TaskActionInfoBean taskTipsBean) {
        // The dialog and its views are created only once; each call re-binds the texts and
        // listeners, so the lambdas capture the current taskTipsBean.
        if (taskTipDialog == null) {
            View view = LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_task_tip, null);
            taskTipDialog = new CenterDialog(_mActivity, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

            mTvTaskTitle = (TextView) taskTipDialog.findViewById(R.id.tv_task_title);
            mTvTaskProcess = (TextView) taskTipDialog.findViewById(R.id.tv_task_process);
            mBtnTxt1 = (TextView) taskTipDialog.findViewById(R.id.btn_txt_1);
            mBtnTxt2 = (TextView) taskTipDialog.findViewById(R.id.btn_txt_2);
            mViewMidLine = taskTipDialog.findViewById(R.id.view_mid_line);
        }
        mTvTaskTitle.setText(taskTipsBean.getTaskTipTitle());
        mTvTaskProcess.setText(taskTipsBean.getTaskTipProcess());
        // An empty label hides the button, and its listener from an earlier tip stays attached but
        // cannot be reached.
        if (TextUtils.isEmpty(taskTipsBean.getBtnTxt1())) {
            mBtnTxt1.setVisibility(View.GONE);
        } else {
            mBtnTxt1.setVisibility(View.VISIBLE);
            mBtnTxt1.setText(taskTipsBean.getBtnTxt1());
            mBtnTxt1.setOnClickListener(v -> {
                taskDialogBtnClick(taskTipsBean.getBtnTxt1Action());
            });
        }

        // The divider is shown or hidden together with the second button.
        if (TextUtils.isEmpty(taskTipsBean.getBtnTxt2())) {
            mBtnTxt2.setVisibility(View.GONE);
            mViewMidLine.setVisibility(View.GONE);
        } else {
            mBtnTxt2.setVisibility(View.VISIBLE);
            mViewMidLine.setVisibility(View.VISIBLE);
            mBtnTxt2.setText(taskTipsBean.getBtnTxt2());
            mBtnTxt2.setOnClickListener(v -> {
                // Only task_type 4 passes the row bean, which action 19 needs for the game id; for
                // other types action 19 gets null and does nothing.
                if (taskTipsBean.getTask_type() == 4) {
                    taskDialogBtnClick(taskTipsBean.getBtnTxt2Action(), taskTipsBean.getTaskInfoBean());
                } else {
                    taskDialogBtnClick(taskTipsBean.getBtnTxt2Action());
                }
            });
        }

        taskTipDialog.show();
    }

    protected void taskDialogBtnClick(int action) {
        // Without a row bean, action 19 is a no-op.
        taskDialogBtnClick(action, null);
    }

    protected void taskDialogBtnClick(int action, TaskInfoBean taskInfoBean) {
        // Any action, including 0, closes an open tip dialog first.
        if (taskTipDialog != null && taskTipDialog.isShowing()) {
            taskTipDialog.dismiss();
        }
        // Action codes come from the tip asset's button and no-dialog fields; unknown codes only
        // close the dialog.
        switch (action) {
            case 0://取消
                break;
            case 11://实名认证
                if (checkLogin()) {
                    //实名信息
                    start(CertificationFragment.newInstance(UserManager.getInstance().getUserInfo().getSfzname(), UserManager.getInstance().getUserInfo().getSfzid()));
                }
                break;
            case 12://我的问答
                if (checkLogin()) {
                    //我的问答
                    start(UserQuestionFragment.newInstance(UserManager.getInstance().getUserInfo().getUid()));
                }
                break;
            case 13:
                if (checkLogin()) {
                    //绑定手机
                    start(new PersonalFragment());
                }
                break;
            case 14:
                //下载应用
                completeTask("app");
                start(new StrategyFragment());
                break;
            case 15:
                //转入转出
                if (checkLogin()) {
                    completeTask("transfer");
                    start(new TransferHomePageFragment());
                }
                break;

            case 16://邀请
                // A global flag chooses between a share dialog and the invite screen, which needs
                // a login and is opened with request code 2439.
                if (AppGlobals.isInviteTypeEnabled()) {
                    justShowShareDialog();
                } else {
                    if (checkLogin()) {
                        startForResult(new InviteFriendsFragment(), 2439);
                    }
                }

                break;
            case 17:
                //月签
                start(new TaskSignInFragment());
                break;
            case 18://跳转游戏app
                // Reports the step and then relaunches MainActivity with isShowMainDialog set to
                // 1.
                completeTask("cross");
                Intent intent = new Intent();
                intent.putExtra("isShowMainDialog", 1);
                intent.setClass(_mActivity, MainActivity.class);
                _mActivity.startActivity(intent);
                break;
            case 19://前往游戏详情页面
                if (taskInfoBean != null) {
                    goGameDetail(taskInfoBean.getGameid(), taskInfoBean.getGame_type());
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Only delegates, so results from the invite screen trigger no reload here.
        super.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to the Tencent SDK with the inherited iUiListener so its
        // share flow can deliver its callback; a reported share success leads to onShareSuccess.
        Tencent.onActivityResultData(requestCode, resultCode, data, iUiListener);
    }

    @Override
    protected void onShareSuccess() {
        sendShareSuccess();
    }

    private void sendShareSuccess() {
        // The task list is reloaded whenever onData is called, without checking the response
        // state.
        AccountApi.getInstance().addInviteByType(null, 1, new DataCallback() {
            @Override
            public void onData(String result) {
                initData(false);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads quietly each time the fragment becomes visible again after being hidden.
        if (!hidden) {
            initData(false);
        }
    }

    private void completeTask(String taskStep) {
        // Reports a named step ("app", "transfer" or "cross") with no loading indicator.
        AccountApi.getInstance().intergralNtSpecified(null, taskStep, new DataCallback() {
            @Override
            public void onData(String result) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                // The response is parsed as a bare BaseBean; an OK state reloads the list quietly,
                // and any other state shows the server message.
                BaseBean baseBean = new Gson().fromJson(result, type);
                if (baseBean.isStateOK()) {
                    initData(false);
                } else {
                    ToastHelper.show(baseBean.getMsg());
                }
            }
        });
    }

    private void getTaskReward(TaskInfoBean bean) {
        // Claims the reward for the row's tid with a loading indicator.
        AccountApi.getInstance().intergralTaskReward(this, bean.getTid(), 0, new DataCallback() {
            @Override
            public void onData(String result) {
                Type type = new TypeToken<BaseBean<TaskInfoBean>>() {
                }.getType();
                BaseBean<TaskInfoBean> baseBean = new Gson().fromJson(result, type);
                if (baseBean != null) {
                    if (baseBean.isStateOK()) {
                        initData(false);

                        // The toast amount comes from the row bean, not from the response.
                        ToastHelper.show("恭喜，获得" + bean.getReward_intergral() + "积分！");
                        // Marks the change so pop reports it, then refreshes the user info so the
                        // profile reflects the new balance.
                        isDataChange = true;
                        getUserInfo();
                    } else {
                        ToastHelper.show(baseBean.getMsg());
                    }
                }
            }
        });
    }

}
