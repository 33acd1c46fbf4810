/*
 * Shows the time-limited task list under a header with the user's getIntergral count, loading the
 * list through AccountApi on start, on pull-to-refresh, on UserManager notifications, after a
 * successful accept or claim, and when a row's countdown ends. initData parses the response into a
 * TaskTypeBean and setViewData refills TaskAdapter, whose TaskViewHolder draws each TaskInfoBean
 * with its progress, reward, status button and end-time countdown. A tap on the status button goes
 * through handleAction either to a tip dialog or to the accept/claim request. Countdown timers
 * live in the holders, which register in mTaskViewHolders, and their end instants are kept in
 * endTimes; onDestroyView cancels every timer.
 */
package com.quavizo.btgame.ui.fragment.task;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.ItemListBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.innerbean.task.TaskActionInfoBean;
import com.quavizo.btgame.model.bean.innerbean.task.TaskInfoBean;
import com.quavizo.btgame.model.bean.innerbean.task.TaskTypeBean;
import com.quavizo.btgame.ui.holder.NoDataViewHolder;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.util.common.ScreenUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class TimeLimitTaskInfoFragment extends TaskInfoFragment {

    private ImageView mIvTaskInfoBg;
    private FrameLayout mLlTaskLayout;
    private TextView mTvIntegralCount;
    private ImageView mIvRefreshIntegral;
    private FrameLayout mFlIntegralMall;
    private TextView mTvIntegralMall;
    private TextView mTvTaskInfoDescription;

    private XRecyclerView mXRecyclerView;
    private TaskAdapter mLimitTaskAdapter;

    private View mHeaderView;

    /**
     * Every TaskViewHolder adds itself here in its constructor, so onDestroyView can reach each
     * running CountDownTimer; the list is only emptied there.
     */
    private final List<TaskViewHolder> mTaskViewHolders = new ArrayList<>();

    /**
     * Keyed by object identity, not equals, so a rebind of the same bean object (for example after
     * scrolling) resumes its countdown from the stored elapsedRealtime end. A refresh parses new
     * bean objects, so their countdowns start again from count_down; nothing removes old entries.
     */
    private final Map<TaskInfoBean, Long> endTimes = new IdentityHashMap<>();

    @Override
    public int getContentLayout() {
        return R.layout.fragment_time_limit_task_info;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so update can run for the whole fragment
        // lifetime, including while the view is destroyed.
        UserManager.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().deleteObserver(this);
    }

    @Override
    public void onDestroyView() {
        // Timers are cancelled before the view goes away; otherwise they would keep ticking into
        // detached rows and call initData when they finish.
        for (TaskViewHolder holder : mTaskViewHolders) {
            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();
            }
        }
        mTaskViewHolders.clear();
        super.onDestroyView();
    }

    @Override
    public void update(Observable o, Object arg) {
        // A null argument or a UserInfoBean triggers a silent reload (no loading indicator); any
        // other notification is ignored.
        if (arg == null || arg instanceof UserInfoBean) {
            initData(false);
        }
    }

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);

        initActionBackBarAndTitle("限时任务");

        initViews();

        initList();
        // Order matters: initViews creates mXRecyclerView and mHeaderView, which initList needs,
        // and initList creates mLimitTaskAdapter, which setViewData uses when the data arrives.
        initData();
    }

    private void initData() {
        initData(true);
    }

    private void initViews() {
        mXRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        initHeaderView();
    }

    private void initHeaderView() {
        // Inflated without a parent, so the layout's root params are not applied; the width is set
        // to the full screen width explicitly below.
        mHeaderView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_header_view_time_limit_task, null);
        mIvTaskInfoBg = mHeaderView.findViewById(R.id.iv_task_info_bg);
        mLlTaskLayout = mHeaderView.findViewById(R.id.ll_task_layout);
        mTvIntegralCount = mHeaderView.findViewById(R.id.tv_integral_count);
        mIvRefreshIntegral = mHeaderView.findViewById(R.id.iv_refresh_integral);
        mFlIntegralMall = mHeaderView.findViewById(R.id.fl_integral_mall);
        mTvIntegralMall = mHeaderView.findViewById(R.id.tv_integral_mall);
        mTvTaskInfoDescription = mHeaderView.findViewById(R.id.tv_task_info_description);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(mContext), LinearLayout.LayoutParams.WRAP_CONTENT);
        mHeaderView.setLayoutParams(layoutParams);

        mIvTaskInfoBg.setImageResource(R.mipmap.img_task_center_time_limit);

        mFlIntegralMall.setOnClickListener(this);
        mIvRefreshIntegral.setOnClickListener(this);

        int color = ContextCompat.getColor(_mActivity, R.color.color_f6f6f6);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Radius is in pixels scaled by density, e.g. at density 3.0 the 16 becomes 48 px.
        gradientDrawable.setCornerRadius(16 * density);
        gradientDrawable.setColor(color);
        mFlIntegralMall.setBackground(gradientDrawable);
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        mXRecyclerView.setLayoutManager(layoutManager);
        List<ItemListBean> items = new ArrayList<>();
        mLimitTaskAdapter = new TaskAdapter(items);

        mXRecyclerView.addHeaderView(mHeaderView);
        mXRecyclerView.setAdapter(mLimitTaskAdapter);
        // Only pull-to-refresh is used; it reloads with the loading indicator, and onLoadMore is
        // left empty because loading more is off.
        mXRecyclerView.setLoadingMoreEnabled(false);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    protected void initData(boolean isShowLoading) {
        // The fragment is passed to the request only when a loading indicator is wanted, otherwise
        // null. A success state hands the data to setViewData, a failure state toasts the server
        // message, and a response that parses to null changes nothing.
        AccountApi.getInstance().intergralTimesTask(isShowLoading ? this : null, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<TaskTypeBean>>() {
                }.getType();
                BaseBean<TaskTypeBean> baseBean = new Gson().fromJson(data, type);
                if (baseBean != null) {
                    if (baseBean.isStateOK()) {
                        setViewData(baseBean.getData());
                    } else {
                        ToastHelper.postMessage(baseBean.getMsg());
                    }
                }
            }

            @Override
            public void onAfter() {
                // Runs after each request, so a pull-to-refresh spinner is always stopped whether
                // the request succeeded or not.
                super.onAfter();
                if (mXRecyclerView != null) {
                    mXRecyclerView.refreshComplete();
                }
            }
        });
    }

    private void setViewData(TaskTypeBean data) {
        // A null payload leaves the current list and count on screen untouched.
        if (data == null) {
            return;
        }
        mTvIntegralCount.setText(String.valueOf(data.getIntergral()));
        List<ItemListBean> items = new ArrayList<>();
        // The adapter list is cleared and refilled in place; a null task list yields one
        // view-type-0 placeholder row, while an empty non-null list yields no rows at all.
        // notifyDataSetChanged after addItems redraws every row, which also covers the rows
        // removed by clearItems.
        mLimitTaskAdapter.clearItems();
        if (data.getList() != null) {
            for (TaskInfoBean bean : data.getList()) {
                items.add(new ItemListBean(1, bean));
            }
        } else {
            items.add(new ItemListBean(0));
        }
        mLimitTaskAdapter.addItems(items);
        mLimitTaskAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the tip shown for a task still in progress; the title carries progress, e.g. finished
     * 2 of 5 gives "Name(2/5)". With no game id (empty or "0") the dialog gets one button with
     * action 1; otherwise it gets a close button with action 1 and a second button with action 19.
     */
    private void doingTimeLimitTaskWork(TaskInfoBean taskInfo) {
        String title = taskInfo.getTask_name();
        String count = String.valueOf(taskInfo.getFinished_count());
        String task_count = String.valueOf(taskInfo.getTask_count());

        TaskActionInfoBean taskActionInfoBean = new TaskActionInfoBean();

        taskActionInfoBean.setTaskTipTitle(title + "(" + count + "/" + task_count + ")");
        taskActionInfoBean.setTaskTipProcess(taskInfo.getDescription());
        taskActionInfoBean.setIsShowDialog(1);
        taskActionInfoBean.setTask_type(taskInfo.getTask_type());
        taskActionInfoBean.setTaskInfoBean(taskInfo);

        if (TextUtils.isEmpty(taskInfo.getGameid()) || "0".equals(taskInfo.getGameid())) {
            taskActionInfoBean.setBtnTxt1("我知道了");
            taskActionInfoBean.setBtnTxt1Action(1);
        } else {
            taskActionInfoBean.setBtnTxt1("关闭");
            taskActionInfoBean.setBtnTxt1Action(1);
            taskActionInfoBean.setBtnTxt2("游戏详情");
            taskActionInfoBean.setBtnTxt2Action(19);
        }

        showTaskTipDialog(taskActionInfoBean);
    }

    private void getTimeLimitTaskReward(TaskInfoBean taskInfo) {
        // The same request serves both accepting a task (status -1) and claiming its reward
        // (status 1); handleAction only routes those two statuses here.
        AccountApi.getInstance().intergralGetTimesTask(this, taskInfo.getTid(), new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = new Gson().fromJson(data, type);
                if (baseBean != null) {
                    if (baseBean.isStateOK()) {
                        // The list reloads silently first; the toast choice below still reads the
                        // status from taskInfo, the bean captured at tap time, not from the
                        // reloaded data.
                        initData(false);
                        if (taskInfo.getStatus() == -1) {
                            ToastHelper.postMessage("恭喜，领取任务成功");
                        } else if (taskInfo.getStatus() == 1) {
                            ToastHelper.postMessage("恭喜，获得" + taskInfo.getReward_intergral() + "积分！");
                            // Only a claimed reward (status 1) sets the fragment result and asks
                            // for fresh user info; accepting a task only shows its toast.
                            setFragmentResult(-1, null);
                            getUserInfo();
                        }
                    } else {
                        ToastHelper.postMessage(baseBean.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Backs the list with ItemListBean rows whose getViewType picks the row kind: 0 is the no-data
     * placeholder, 1 is a task row carrying a TaskInfoBean.
     */
    class TaskAdapter extends RecyclerView.Adapter {
        List<ItemListBean> items;

        public TaskAdapter(List<ItemListBean> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Here i is the view type, not a position: 0 builds the placeholder row, any other
            // value builds a task row.
            if (i == 0) {
                LayoutInflater inflater = LayoutInflaterHelper.from(mContext);
                View view = inflater.inflate(R.layout.layout_no_data, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(mContext), LinearLayout.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(layoutParams);
                return new NoDataViewHolder(view);
            } else {
                LayoutInflater inflater = LayoutInflaterHelper.from(mContext);
                View view = inflater.inflate(R.layout.item_task_info, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(mContext), LinearLayout.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(layoutParams);
                return new TaskViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            int viewType = getItemViewType(i);
            if (viewType == 0) {
                ((NoDataViewHolder) viewHolder).setIconResource(R.mipmap.ic_no_footprint);
            } else if (viewType == 1) {
                TaskViewHolder holder = (TaskViewHolder) viewHolder;
                TaskInfoBean taskInfoBean = (TaskInfoBean) items.get(i).getData();
                // The last row hides its divider line so the list ends without a trailing
                // separator.
                if (i == getItemCount() - 1) {
                    holder.viewLine.setVisibility(View.GONE);
                } else {
                    holder.viewLine.setVisibility(View.VISIBLE);
                }

                holder.llRootView.setPadding((int) (6 * density), 0, (int) (6 * density), 0);
                // Rows are drawn as one rounded white card: a single row gets all four corners
                // rounded, the first row only its top-left and top-right, the last row only its
                // bottom-right and bottom-left, and middle rows none. The radii array holds x/y
                // pairs for the corners in that order, so the first four values are the top
                // corners.
                if (getItemCount() == 1) {
                    int white = ContextCompat.getColor(_mActivity, R.color.white);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(4 * density);
                    gradientDrawable.setColor(white);
                    holder.llRootView.setBackground(gradientDrawable);
                } else {
                    int white = ContextCompat.getColor(_mActivity, R.color.white);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(white);
                    if (i == 0) {
                        gradientDrawable.setCornerRadii(new float[]{
                                4 * density,
                                4 * density,
                                4 * density,
                                4 * density,
                                0,
                                0,
                                0,
                                0});
                    }
                    if (i == getItemCount() - 1) {
                        gradientDrawable.setCornerRadii(new float[]{
                                0,
                                0,
                                0,
                                0,
                                4 * density,
                                4 * density,
                                4 * density,
                                4 * density});
                    }
                    holder.llRootView.setBackground(gradientDrawable);
                }

                holder.bindData(taskInfoBean);
            }
        }

        @Override
        public int getItemCount() {
            // Guards a null list so the count is 0 rather than a NullPointerException.
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getViewType();
        }

        public void addItems(List<ItemListBean> items) {
            this.items.addAll(items);
            // The start index is the old size, e.g. 3 existing rows plus 2 added gives 5 - 2 = 3.
            notifyItemRangeInserted(this.items.size() - items.size(), this.items.size());
        }

        public void clearItems() {
            // Sends no change notification; the caller must notify, as setViewData does with
            // notifyDataSetChanged.
            this.items.clear();
        }
    }

    /**
     * Binds one task row, including its status button and, for in-progress tasks, a day count or a
     * per-second countdown owned by this holder.
     */
    class TaskViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivTaskIcon;
        private TextView tvTaskTitle;
        private TextView tvTaskProgress;
        public View viewLine;
        private TextView tvTimeLimit;
        private TextView tvSubTitle;
        CountDownTimer countDownTimer;
        /**
         * Compared against count_down, which the code scales by 1000 to get milliseconds and so is
         * in seconds; 172800 s is 48 hours, the same two-day cycle formatCountDown uses.
         */
        private final long limitMillis = 172800;
        private FrameLayout flTaskStatus;
        private TextView tvTaskStatus;
        private TextView tvCountDown;
        private LinearLayout llRootView;
        private FrameLayout flTaskIntegral;
        private TextView tvTaskIntegral;
        private TextView tvTaskIntegralCount;

        public TaskViewHolder(View itemView) {
            super(itemView);
            ivTaskIcon = itemView.findViewById(R.id.iv_task_icon);
            tvTaskTitle = itemView.findViewById(R.id.tv_task_title);
            tvTaskProgress = itemView.findViewById(R.id.tv_task_progress);
            tvTimeLimit = itemView.findViewById(R.id.tv_task_time_limit);
            tvSubTitle = itemView.findViewById(R.id.tv_task_sub_title);
            flTaskStatus = itemView.findViewById(R.id.fl_task_status);
            tvTaskStatus = itemView.findViewById(R.id.tv_task_status);
            tvCountDown = itemView.findViewById(R.id.tv_task_limit_time_count_down);
            flTaskIntegral = itemView.findViewById(R.id.fl_task_integral);
            tvTaskIntegral = itemView.findViewById(R.id.tv_task_integral);
            tvTaskIntegralCount = itemView.findViewById(R.id.tv_task_integral_count);
            llRootView = itemView.findViewById(R.id.ll_rootview);
            viewLine = itemView.findViewById(R.id.view_line);
            // Self-registration lets onDestroyView cancel this holder's timer even after the
            // holder has been recycled.
            mTaskViewHolders.add(this);
        }

        public void bindData(final TaskInfoBean taskInfoBean) {
            try {
                // An empty icon URL uses the built-in time icon; otherwise Glide loads the URL
                // with a placeholder shown until it arrives.
                if (TextUtils.isEmpty(taskInfoBean.getTask_icon())) {
                    ivTaskIcon.setImageResource(R.mipmap.ic_task_time_icon);
                } else {
                    GlideHelper.getInstance().loadBitmapWithPlaceholder(taskInfoBean.getTask_icon(), ivTaskIcon, R.mipmap.ic_placeholder);
                }

                tvTaskTitle.setText(taskInfoBean.getTask_name());
                tvSubTitle.setText(taskInfoBean.getDescription());

                String count = String.valueOf(taskInfoBean.getFinished_count());
                String task_count = String.valueOf(taskInfoBean.getTask_count());
                String txtStr = "(" + count + "/" + task_count + ")";
                SpannableString spannableString = new SpannableString(txtStr);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF0005"));
                // Colors only the finished count: for "(12/30)" the count "12" has length 2, so
                // the span covers indexes 1 to 3, the digits "12".
                spannableString.setSpan(colorSpan, 1, count.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvTaskProgress.setMovementMethod(LinkMovementMethod.getInstance());
                tvTaskProgress.setText(spannableString);

                GradientDrawable flTaskIntegralBackGround = new GradientDrawable();
                flTaskIntegralBackGround.setCornerRadius(12 * density);
                flTaskIntegralBackGround.setColor(ContextCompat.getColor(mContext, R.color.color_fff4e8));
                flTaskIntegral.setBackground(flTaskIntegralBackGround);
                tvTaskIntegralCount.setVisibility(View.VISIBLE);
                tvTaskIntegralCount.setText("+" + taskInfoBean.getReward_intergral());

                //进度，任务状态 0进行中，1已完成,领任务 -1，全部完成 10
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(12 * density);

                int color = ContextCompat.getColor(mContext, R.color.color_5d5bd0);
                // A status outside 0, 1, 10 and -1 leaves the status text and icon from whatever
                // this recycled row showed before; the background is still replaced with a plain
                // rounded drawable.
                if (taskInfoBean.getStatus() == 0) {
                    gradientDrawable.setColor(ContextCompat.getColor(mContext, R.color.white));
                    gradientDrawable.setStroke((int) (1 * density), color);
                    tvTaskStatus.setTextColor(color);
                    tvTaskStatus.setText("进行中");
                    tvTaskStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else if (taskInfoBean.getStatus() == 1) {
                    gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    gradientDrawable.setStroke((int) (0 * density), color);
                    int[] colors = {Color.parseColor("#6353D4"), Color.parseColor("#B949F9")};
                    gradientDrawable.setColors(colors);
                    tvTaskStatus.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    tvTaskStatus.setText("兑奖");
                    tvTaskStatus.setCompoundDrawablesWithIntrinsicBounds(
                            mContext.getResources().getDrawable(R.mipmap.ic_task_complete),
                            null, null, null);
                } else if (taskInfoBean.getStatus() == 10) {
                    //全部完成
                    gradientDrawable.setColor(ContextCompat.getColor(mContext, R.color.transparent));
                    tvTaskStatus.setText("");
                    tvTaskStatus.setCompoundDrawablesWithIntrinsicBounds(
                            mContext.getResources().getDrawable(R.mipmap.ic_task_complete_all)
                            , null, null, null);
                } else if (taskInfoBean.getStatus() == -1) {
                    // 领任务 -1
                    gradientDrawable.setColor(ContextCompat.getColor(mContext, R.color.white));
                    gradientDrawable.setStroke((int) (1 * density), color);
                    tvTaskStatus.setTextColor(color);
                    tvTaskStatus.setText("领任务");
                    tvTaskStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                flTaskStatus.setBackground(gradientDrawable);

                // The end time is stored in seconds and multiplied by 1000 as a long for the date
                // formatter, showing month, day, hour and minute.
                long endTime = taskInfoBean.getEndtime() * 1000L;
                tvTimeLimit.setVisibility(View.VISIBLE);
                tvTimeLimit.setText(DateUtils.formatDate(endTime, "MM-dd HH:mm 结束"));

                // A countdown appears only for status 0 with a nonzero count_down. Above 172800 s
                // it shows whole days, e.g. 259200 s becomes 259200000 ms / 86400000 = 3 days; at
                // or below it runs a per-second timer.
                if (taskInfoBean.getStatus() == 0 && taskInfoBean.getCount_down() != 0) {
                    tvCountDown.setVisibility(View.VISIBLE);
                    if (taskInfoBean.getCount_down() > limitMillis) {
                        // A recycled holder may still own a timer from its previous bean, so it is
                        // cancelled before the text is replaced or a new timer starts.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        long seconds = taskInfoBean.getCount_down() * 1000L;
                        int days = millisToDays(seconds);
                        tvCountDown.setText("还剩" + String.valueOf(days) + "天");
                    } else {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // Ticks every second until the task's end time, first set from count_down.
                        // When it ends, the list is requested again with the loading indicator, so
                        // the task's new state is shown.
                        Long countDownEnd = endTimes.get(taskInfoBean);
                        if (countDownEnd == null) {
                            countDownEnd = SystemClock.elapsedRealtime() + taskInfoBean.getCount_down() * 1000L;
                            endTimes.put(taskInfoBean, countDownEnd);
                        }
                        // The remaining time is clamped at 0 so an end already past finishes at
                        // once. Example: count_down 3600 stores now + 3600000 ms; a rebind ten
                        // minutes later runs for 3000000 ms.
                        countDownTimer = new CountDownTimer(Math.max(0L, countDownEnd - SystemClock.elapsedRealtime()), 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                updateCountDownText(itemView, millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {
                                // Reloads with the loading indicator so the row shows the task's
                                // state after its time runs out.
                                initData();
                            }
                        }.start();
                    }
                } else {
                    // Other statuses or a zero count_down stop any timer left from a previous bind
                    // and hide the countdown.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    tvCountDown.setVisibility(View.GONE);
                }

                // The listener is set on every bind, so a tap always acts on the bean currently
                // bound to this row.
                flTaskStatus.setOnClickListener(v -> {
                    handleAction(taskInfoBean);
                });
            } catch (Exception e) {
                // Any exception during binding is only printed, which can leave the row partly
                // bound with values from an earlier item.
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }

        }

        private void updateCountDownText(View itemView, long millisUntilFinished) {
            // Each tick writes to the countdown view found through the itemView captured when the
            // timer was created.
            TextView tvCountDown = itemView.findViewById(R.id.tv_task_limit_time_count_down);
            tvCountDown.setText(formatCountDown(millisUntilFinished));
        }

        private int millisToDays(long mseconds) {
            // Integer division truncates, so 1.9 days in milliseconds gives 1.
            return (int) (mseconds / (1000 * 60 * 60 * 24));
        }

        private String formatCountDown(Long countDown) {
            // Trace: 90061000 ms is 90061 s; day = 90061 / 172800 = 0, hour = 90061 / 3600 = 25,
            // minute = (90061 - 90000) / 60 = 1, seconds = 1, giving "25:01:01". The day count is
            // not printed, so hours run up to 47 within each two-day cycle.
            Long aLong = countDown / 1000;
            //以两天为一个周期，小时数可超过24
            Long day = aLong / (60 * 60 * 24 * 2);
            //小时
            Long hour = (aLong - day * (60 * 60 * 24 * 2)) / (60 * 60);
            //分钟
            Long minute = (aLong - day * (60 * 60 * 24 * 2) - hour * (60 * 60)) / 60;
            //秒
            Long seconds = (aLong - day * (60 * 60 * 24 * 2) - hour * (60 * 60) - minute * 60);

            StringBuffer stringBuffer = new StringBuffer();
            // Each part is padded to two digits with a leading zero, e.g. 7 minutes gives "07".
            if (hour < 10) {
                stringBuffer.append("0");
            }
            stringBuffer.append(String.valueOf(hour));
            stringBuffer.append(":");

            if (minute < 10) {
                stringBuffer.append("0");
            }
            stringBuffer.append(String.valueOf(minute));
            stringBuffer.append(":");

            if (seconds < 10) {
                stringBuffer.append("0");
            }
            stringBuffer.append(String.valueOf(seconds));
            return stringBuffer.toString();
        }

        public void handleAction(TaskInfoBean taskInfoBean) {
            if (taskInfoBean == null) {
                return;
            }

            // Status 0 opens the tip dialog, 1 and -1 send the accept/claim request, and 10 or any
            // other value does nothing.
            switch (taskInfoBean.getStatus()) {
                case 0:
                    doingTimeLimitTaskWork(taskInfoBean);
                    break;
                case 1:
                case -1:
                    getTimeLimitTaskReward(taskInfoBean);
                    break;
                case 10:
                default:
                    break;
            }
        }
    }
}
