/*
 * Shows a task-center screen: a header with the user's level track, weekly points ranking and
 * shortcuts to other screens, above a list of task rows that open task screens. bindView finds the
 * views, builds placeholder rows and requests the task-center data with a loading dialog. Later
 * reloads without the dialog come from onResume, from being shown again, and from user-manager
 * notifications; pull-to-refresh reloads with the dialog. Each reply is parsed into a TaskBean and
 * passed to setViewData, which redraws the level track, level badge, unclaimed-points text and
 * ranking text, and rebuilds the adapter's rows. Header clicks and row clicks go through start or
 * startForResult, which hand the target to a holder activity when the host is MainActivity.
 */
package com.quavizo.btgame.ui.fragment.task;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.innerbean.task.TaskBean;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.UpgradeStrategyFragment;
import com.quavizo.btgame.ui.fragment.integral.IntegralMallFragment;
import com.quavizo.btgame.ui.fragment.user.UserRankingFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * Observes the UserManager singleton from onCreate until onDestroy; its View.OnClickListener role
 * covers only the header shortcuts, since task rows use taskEntryListener.
 */
public class TaskCenterFragment extends BaseFragment implements View.OnClickListener, Observer {

    /**
     * The header is inflated on its own and added to the XRecyclerView, so it scrolls with the
     * task rows; every header field below is looked up inside it.
     */
    private View mHeaderView;

    private XRecyclerView mRecyclerView;
    /**
     * Keeps the same list instance it was built with; setViewData empties and refills that list in
     * place.
     */
    private TaskEntryAdapter taskEntryAdapter;

    private LinearLayout mLlActiveRanking;
    private TextView mTvActiveRanking;
    private TextView mTvActive;
    private LinearLayout mLlIntegralMall;
    private TextView mTvIntegralMall;
    private LinearLayout mLlUpgradeStrategy;
    private TextView mTvUpgradeStrategy;
    private ImageView mIvQuestion2;

    private TextView mTvUserLevel;
    private TextView mTvLevel1;
    private ImageView mIvDotLevel1;
    private TextView mTvLevel2;
    private ImageView mIvDotLevel2;
    private TextView mTvLevel3;
    private ImageView mIvDotLevel3;
    private TextView mTvLevel4;
    private ImageView mIvDotLevel4;
    private TextView mTvLevel5;
    private ImageView mIvDotLevel5;
    private FrameLayout mFlUserLevel;
    private ImageView mIvUserLevel;

    /**
     * Found in the fragment's own layout rather than in the header view.
     */
    private TextView mTvUnReceiveIntegral;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with deleteObserver in onDestroy, so the singleton stops holding and calling this
        // fragment once it is destroyed.
        UserManager.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // A null argument or a UserInfoBean both count as a user change; any other payload is
        // ignored. The reload skips the loading dialog.
        if (arg == null || arg instanceof UserInfoBean) {
            initData(false);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_task_center;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // The back button shows only when the fragment is not hosted directly in MainActivity.
        initActionBackBarAndTitle("任务中心", !(_mActivity instanceof MainActivity));
        // Views must exist before initData, because its callback writes into them and calls
        // refreshComplete on the list.
        initViews();
        initData();
    }

    private void initViews() {
        mTvUnReceiveIntegral = (TextView) findViewById(R.id.tv_un_receive_integral);
        // The header must be inflated first: the next three steps style, wire and attach views
        // found inside it.
        initHeaderView();
        setLayoutViews();
        setLayoutListeners();
        initList();
    }

    private void initList() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);

        LinearLayoutManager manager = new LinearLayoutManager(_mActivity);
        manager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setNestedScrollingEnabled(false);

        // Placeholder rows built from all-zero flags, shown until the first reply replaces them.
        List<TaskItemInfo> mList = getDefaultTaskEntryList();
        taskEntryAdapter = new TaskEntryAdapter(_mActivity, mList);
        mRecyclerView.setAdapter(taskEntryAdapter);

        // Only pull-to-refresh is used, so onLoadMore below stays empty.
        mRecyclerView.setLoadingMoreEnabled(false);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes through the dialog-showing load; the callback's onAfter
                // ends the refresh indicator.
                initData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        mRecyclerView.addHeaderView(mHeaderView);
        // Draws the badge before any data arrives: a login prompt when logged out, otherwise the
        // level-zero state.
        setUserLevelView(0);
    }


    private void initHeaderView() {
        mHeaderView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_header_view_task_center, null);
        mLlActiveRanking = (LinearLayout) mHeaderView.findViewById(R.id.ll_active_ranking);
        mTvActiveRanking = (TextView) mHeaderView.findViewById(R.id.tv_active_ranking);
        mTvActive = (TextView) mHeaderView.findViewById(R.id.tv_active);
        mLlIntegralMall = (LinearLayout) mHeaderView.findViewById(R.id.ll_integral_mall);
        mTvIntegralMall = (TextView) mHeaderView.findViewById(R.id.tv_integral_mall);
        mLlUpgradeStrategy = (LinearLayout) mHeaderView.findViewById(R.id.ll_upgrade_strategy);
        mTvUpgradeStrategy = (TextView) mHeaderView.findViewById(R.id.tv_upgrade_strategy);
        mIvQuestion2 = (ImageView) mHeaderView.findViewById(R.id.iv_question_2);

        mTvUserLevel = (TextView) mHeaderView.findViewById(R.id.tv_user_level);
        mTvLevel1 = (TextView) mHeaderView.findViewById(R.id.tv_level_1);
        mIvDotLevel1 = (ImageView) mHeaderView.findViewById(R.id.iv_dot_level_1);
        mTvLevel2 = (TextView) mHeaderView.findViewById(R.id.tv_level_2);
        mIvDotLevel2 = (ImageView) mHeaderView.findViewById(R.id.iv_dot_level_2);
        mTvLevel3 = (TextView) mHeaderView.findViewById(R.id.tv_level_3);
        mIvDotLevel3 = (ImageView) mHeaderView.findViewById(R.id.iv_dot_level_3);
        mTvLevel4 = (TextView) mHeaderView.findViewById(R.id.tv_level_4);
        mIvDotLevel4 = (ImageView) mHeaderView.findViewById(R.id.iv_dot_level_4);
        mTvLevel5 = (TextView) mHeaderView.findViewById(R.id.tv_level_5);
        mIvDotLevel5 = (ImageView) mHeaderView.findViewById(R.id.iv_dot_level_5);
        mFlUserLevel = (FrameLayout) mHeaderView.findViewById(R.id.fl_user_level);
        mIvUserLevel = (ImageView) mHeaderView.findViewById(R.id.iv_user_level);
    }


    /**
     * Each value serves both as the id set on a row's root view and as the request code for
     * startForResult, so they must stay distinct from one another.
     */
    private static final int ACTION_TASK_SIGN_IN = 30581;//每日签到
    private static final int ACTION_TASK_NEW = 30582;//新手任务
    private static final int ACTION_TASK_DAILY = 30583;//每日任务
    private static final int ACTION_TASK_ACHIEVEMENT = 30584;//成就任务
    private static final int Action_Task_LIMIT = 30585;


    private List<TaskItemInfo> getDefaultTaskEntryList() {
        return getUserTaskEntryList(0, 0, 0, 0);
    }

    /**
     * Turns server flags into display rows. Each status flag maps 0 to status 1 and any other
     * value to status 0; e.g. sign_flag 0 gives status 1 and sign_flag 2 gives status 0. Status -1
     * means the row shows no status.
     */
    private List<TaskItemInfo> getUserTaskEntryList(int has_time_task, int sign_flag, int nt_flag, int dt_flag) {
        List<TaskItemInfo> mList = new ArrayList<>();

        TaskItemInfo itemInfo_sign = new TaskItemInfo(ACTION_TASK_SIGN_IN);
        itemInfo_sign.setIconRes(R.mipmap.ic_task_center_sign_in);
        itemInfo_sign.setTitle("每日签到");
        itemInfo_sign.setDescription("签到领积分，连续签到积分翻倍哦！");
        itemInfo_sign.setStatus(sign_flag == 0 ? 1 : 0);

        TaskItemInfo itemInfo_new = new TaskItemInfo(ACTION_TASK_NEW);
        itemInfo_new.setIconRes(R.mipmap.ic_task_center_new);
        itemInfo_new.setTitle("新手任务");
        itemInfo_new.setDescription("只要一分钟，900积分就到手！");
        itemInfo_new.setStatus(nt_flag == 0 ? 1 : 0);

        TaskItemInfo itemInfo_daily = new TaskItemInfo(ACTION_TASK_DAILY);
        itemInfo_daily.setIconRes(R.mipmap.ic_task_center_daily);
        itemInfo_daily.setTitle("每日任务");
        itemInfo_daily.setDescription("每天都有积分领，请戳这儿~");
        itemInfo_daily.setStatus(dt_flag == 0 ? 1 : 0);

        TaskItemInfo itemInfo_achievement = new TaskItemInfo(ACTION_TASK_ACHIEVEMENT);
        itemInfo_achievement.setIconRes(R.mipmap.ic_task_center_achievement);
        itemInfo_achievement.setTitle("成就任务");
        itemInfo_achievement.setDescription("勋章，这里有高大上的勋章出没~");
        itemInfo_achievement.setStatus(-1);

        TaskItemInfo itemInfo_limit = new TaskItemInfo(Action_Task_LIMIT);
        itemInfo_limit.setIconRes(R.mipmap.ic_task_center_recommend);
        itemInfo_limit.setTitle("限时任务");
        itemInfo_limit.setDescription("海量积分，快来领取！");
        itemInfo_limit.setStatus(-1);

        // Only a value of exactly 1 adds the time-limited row, placed ahead of the sign-in row so
        // it sits at the top of the list.
        if (has_time_task==1) {
            mList.add(itemInfo_limit);
        }
        mList.add(itemInfo_sign);
        return mList;
    }

    private void setLayoutListeners() {
        mLlActiveRanking.setOnClickListener(this);
        mLlIntegralMall.setOnClickListener(this);
        mLlUpgradeStrategy.setOnClickListener(this);
        mIvQuestion2.setOnClickListener(this);
    }

    private void setUserLevelView(int userLevel) {
        GradientDrawable shape = new GradientDrawable();
        // The radius is 16 scaled by density, giving a pill shape for the level badge.
        shape.setCornerRadius(16 * density);
        // Logged out: white badge whose label starts checkLogin when tapped.
        if (!UserManager.getInstance().isLoggedIn()) {
            shape.setColor(ContextCompat.getColor(_mActivity, R.color.white));
            mFlUserLevel.setBackground(shape);
            mIvUserLevel.setVisibility(View.GONE);
            mTvUserLevel.setText("请登录");
            mTvUserLevel.setTextColor(Color.parseColor("#9B74FF"));
            mTvUserLevel.setOnClickListener(v -> checkLogin());
        } else {
            // White at 0x33 alpha, a translucent badge over the header.
            shape.setColor(Color.parseColor("#33FFFFFF"));
            mFlUserLevel.setBackground(shape);
            // Level 0 means no level yet: the icon is hidden and the label shows the not-opened
            // text.
            if (userLevel == 0) {
                mIvUserLevel.setVisibility(View.GONE);
                mTvUserLevel.setText("未开启");
                // Clears the login listener set while logged out, so the label stops reacting once
                // the user is logged in.
                mTvUserLevel.setOnClickListener(null);
            } else {
                mIvUserLevel.setVisibility(View.VISIBLE);
                mTvUserLevel.setText(getUserLevelTxt(userLevel));
                mTvUserLevel.setOnClickListener(null);
            }
            mTvUserLevel.setTextColor(ContextCompat.getColor(_mActivity, R.color.white));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_question:
            case R.id.iv_question_2:
            case R.id.ll_upgrade_strategy://升级攻略
                start(new UpgradeStrategyFragment());
                break;
            case R.id.ll_integral_mall://积分商城
                start(new IntegralMallFragment());
                break;
            case R.id.ll_active_ranking://用户积分排行
                // The ranking screen receives the key "intergral" exactly as spelled here.
                start(UserRankingFragment.newInstance("intergral"));
                break;
        }
    }

    @Override
    public void start(ISupportFragment toFragment) {
        // Inside MainActivity the target opens in FragmentHolderActivity instead of this
        // activity's fragment stack; elsewhere the normal Fragmentation push runs. The cast
        // requires every target to be a SupportFragment.
        if (_mActivity instanceof MainActivity) {
            FragmentHolderActivity.startFragment(_mActivity, (SupportFragment) toFragment);
        } else {
            super.start(toFragment);
        }
    }

    @Override
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        // Same rerouting for screens opened with a request code, which is how every task row opens
        // its screen.
        if (_mActivity instanceof MainActivity) {
            FragmentHolderActivity.startFragmentForResult(_mActivity, (SupportFragment) toFragment, requestCode);
        } else {
            super.startForResult(toFragment, requestCode);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when a hide/show switch brings this fragment back into view, a case in which
        // onResume does not fire, so the status bar is re-tinted and the data reloaded silently
        // here.
        if (!hidden) {
            setStatusBarNoLimit(0xcccccc);
            setImmersiveStatusBarNoLimit(true, 0xcccccc);
            initData(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Silent reload each time the fragment resumes, such as on returning from a task screen.
        initData(false);
    }

    private void setLayoutViews() {
        // One drawable instance backs all three badges, so any later change to it shows on all
        // three.
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(12 * density);
        shape.setColor(ContextCompat.getColor(_mActivity, R.color.color_ec2e56));
        mTvActiveRanking.setBackground(shape);
        mTvIntegralMall.setBackground(shape);
        mTvUpgradeStrategy.setBackground(shape);
    }

    private void setViewData(TaskBean mData) {
        // A null data object leaves every view as it was.
        if (mData == null) {
            return;
        }
        setLineUserLevel(mData.getUser_level());
        // The unclaimed points are inserted into a formatted string resource and rendered with
        // Html.fromHtml, so the resource may carry markup.
        mTvUnReceiveIntegral.setText(Html.fromHtml(_mActivity.getResources().getString(R.string.string_un_receive_integral, String.valueOf(mData.getReceive_intergral()))));
        setUserLevelView(mData.getUser_level());
        // Rank 0 or any rank of 30 and above shows the not-ranked text; e.g. rank 12 shows
        // "本周：NO.12".
        if (mData.getIntergral_ranking() == 0 || mData.getIntergral_ranking() >= 30) {
            mTvActive.setText("本周：未上榜");
        } else {
            mTvActive.setText("本周：NO." + String.valueOf(mData.getIntergral_ranking()));
        }
        //显示任务列表
        taskEntryAdapter.clearEntries();
        // clearEntries sends no notification; the notifyDataSetChanged that follows rebinds every
        // row, so removed rows disappear as well.
        taskEntryAdapter.addEntries(getUserTaskEntryList(mData.getHas_time_task(), mData.getSign_flag(), mData.getNt_flag(), mData.getDt_flag()));
        taskEntryAdapter.notifyDataSetChanged();
    }

    private void setLineUserLevel(int user_level) {
        // All five marks are reset to white and 9sp first, so the previous highlight is gone
        // before the new one is drawn.
        mFlUserLevel.setVisibility(View.VISIBLE);
        mTvLevel1.setBackgroundResource(R.mipmap.ic_task_center_level_white_bg);
        mTvLevel2.setBackgroundResource(R.mipmap.ic_task_center_level_white_bg);
        mTvLevel3.setBackgroundResource(R.mipmap.ic_task_center_level_white_bg);
        mTvLevel4.setBackgroundResource(R.mipmap.ic_task_center_level_white_bg);
        mTvLevel5.setBackgroundResource(R.mipmap.ic_task_center_level_white_bg);
        mTvLevel1.setTextSize(9F);
        mTvLevel2.setTextSize(9F);
        mTvLevel3.setTextSize(9F);
        mTvLevel4.setTextSize(9F);
        mTvLevel5.setTextSize(9F);
        mIvDotLevel1.setImageResource(R.mipmap.ic_task_center_white_dot);
        mIvDotLevel2.setImageResource(R.mipmap.ic_task_center_white_dot);
        mIvDotLevel3.setImageResource(R.mipmap.ic_task_center_white_dot);
        mIvDotLevel4.setImageResource(R.mipmap.ic_task_center_white_dot);
        mIvDotLevel5.setImageResource(R.mipmap.ic_task_center_white_dot);

        // Only levels 1 to 5 get a highlight: the matching label grows to 11sp with an orange
        // background and dot. Any other value, such as 0, leaves all five white.
        switch (user_level) {
            case 1:
                mTvLevel1.setTextSize(11F);
                mTvLevel1.setBackgroundResource(R.mipmap.ic_task_center_level_orange_bg);
                mIvDotLevel1.setImageResource(R.mipmap.ic_task_center_orange_dot);
                break;
            case 2:
                mTvLevel2.setTextSize(11F);
                mTvLevel2.setBackgroundResource(R.mipmap.ic_task_center_level_orange_bg);
                mIvDotLevel2.setImageResource(R.mipmap.ic_task_center_orange_dot);
                break;
            case 3:
                mTvLevel3.setTextSize(11F);
                mTvLevel3.setBackgroundResource(R.mipmap.ic_task_center_level_orange_bg);
                mIvDotLevel3.setImageResource(R.mipmap.ic_task_center_orange_dot);
                break;
            case 4:
                mTvLevel4.setTextSize(11F);
                mTvLevel4.setBackgroundResource(R.mipmap.ic_task_center_level_orange_bg);
                mIvDotLevel4.setImageResource(R.mipmap.ic_task_center_orange_dot);
                break;
            case 5:
                mTvLevel5.setTextSize(11F);
                mTvLevel5.setBackgroundResource(R.mipmap.ic_task_center_level_orange_bg);
                mIvDotLevel5.setImageResource(R.mipmap.ic_task_center_orange_dot);
                break;

        }
    }

    /**
     * Binds TaskItemInfo rows; as an inner class it reaches density, _mActivity and
     * taskEntryListener of the fragment.
     */
    class TaskEntryAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<TaskItemInfo> entries;

        public TaskEntryAdapter(Context context, List<TaskItemInfo> entries) {
            this.context = context;
            this.entries = entries;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent drops the layout params from the item XML, so
            // full-width, wrap-height params are set by hand.
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_task_entry, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(params);
            return new TaskEntryViewHolder(convertView);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TaskEntryViewHolder mHolder = (TaskEntryViewHolder) holder;
            TaskItemInfo itemInfo = entries.get(position);
            // The divider is hidden on the last row only.
            mHolder.lineView.setVisibility(position == (entries.size() - 1) ? View.GONE : View.VISIBLE);
            mHolder.ivIcon.setImageResource(itemInfo.getIconRes());
            mHolder.tvTitle.setText(itemInfo.getTitle());
            mHolder.tvSubTitle.setText(itemInfo.getDescription());

            // status: -1 no status shown, 0 unfinished, 1 finished
            if (itemInfo.getStatus() == -1) {
                mHolder.tvStatus.setVisibility(View.GONE);
                mHolder.statusView.setVisibility(View.INVISIBLE);
            } else if (itemInfo.getStatus() == 0) {
                // Only the unfinished state shows the extra status view; the other two states keep
                // it invisible so the row keeps its space.
                mHolder.tvStatus.setVisibility(View.VISIBLE);
                mHolder.tvStatus.setText("未完成");
                mHolder.statusView.setVisibility(View.VISIBLE);
            } else if (itemInfo.getStatus() == 1) {
                mHolder.tvStatus.setVisibility(View.VISIBLE);
                mHolder.tvStatus.setText("已完成");
                mHolder.statusView.setVisibility(View.INVISIBLE);
            }

            // The row's view id carries the task type, so the one shared listener tells rows apart
            // through getId.
            mHolder.rootView.setId(itemInfo.getTaskType());
            mHolder.rootView.setOnClickListener(taskEntryListener);

            GradientDrawable shape = new GradientDrawable();
            shape.setColor(ContextCompat.getColor(_mActivity, R.color.white));
            // Corner radii are four x/y pairs for top-left, top-right, bottom-right and
            // bottom-left. The first row rounds its top two corners, the last row its bottom two,
            // and middle rows stay square. A one-row list takes the first branch, so only its top
            // corners round.
            float radius = 4 * density;
            if (position == 0) {
                shape.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
            } else if (position == (entries.size() - 1)) {
                shape.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
            } else {
                shape.setCornerRadius(0f);
            }
            mHolder.rootView.setBackground(shape);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return entries == null ? 0 : entries.size();
        }

        public void clearEntries() {
            entries.clear();
        }

        public void addEntries(List<TaskItemInfo> mEntries) {
            entries.addAll(mEntries);
            // The start position is the size before adding; e.g. adding 2 rows to an empty list
            // gives start 0.
            notifyItemRangeInserted(entries.size() - mEntries.size(), entries.size());
        }

        class TaskEntryViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout rootView;
            private ImageView ivIcon;
            private TextView tvTitle;
            private TextView tvSubTitle;
            private TextView tvStatus;
            private View statusView;
            private View lineView;

            public TaskEntryViewHolder(View itemView) {
                super(itemView);
                rootView = (LinearLayout) itemView.findViewById(R.id.rootView);
                ivIcon = (ImageView) itemView.findViewById(R.id.img_task_ic);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_task_title);
                tvSubTitle = (TextView) itemView.findViewById(R.id.tv_task_sub_title);
                tvStatus = (TextView) itemView.findViewById(R.id.tv_task_item_status);
                statusView = (View) itemView.findViewById(R.id.view_task_item_status);
                lineView = (View) itemView.findViewById(R.id.view_task_line);
            }
        }
    }

    /**
     * Opens the screen for the tapped row's task type and passes that same type as the request
     * code; an id matching no constant does nothing.
     */
    private View.OnClickListener taskEntryListener = v -> {
        switch (v.getId()) {
            case ACTION_TASK_SIGN_IN:
                startForResult(new TaskSignInFragment(), ACTION_TASK_SIGN_IN);
                break;
            case ACTION_TASK_NEW:
                startForResult(TaskInfoFragment.newInstance(TaskInfoFragment.TASK_TYPE_NEW), ACTION_TASK_NEW);
                break;
            case ACTION_TASK_DAILY:
                startForResult(TaskInfoFragment.newInstance(TaskInfoFragment.TASK_TYPE_DAILY), ACTION_TASK_DAILY);
                break;
            case ACTION_TASK_ACHIEVEMENT:
                startForResult(TaskInfoFragment.newInstance(TaskInfoFragment.TASK_TYPE_ACHIEVEMENT), ACTION_TASK_ACHIEVEMENT);
                break;
            case Action_Task_LIMIT:
                startForResult(new TimeLimitTaskInfoFragment(), Action_Task_LIMIT);
                break;
        }
    };


    private void initData() {
        // The default load shows the loading dialog.
        initData(true);
    }

    private void initData(boolean isShowDialog) {
        // The fragment is passed only when a dialog is wanted; otherwise null is passed.
        AccountApi.getInstance().intergralTaskCenter(isShowDialog ? this : null, new DataCallback() {
                    @Override
                    public void onData(String data) {
                        Type type = new TypeToken<BaseBean<TaskBean>>() {
                        }.getType();
                        // A null parse result is dropped with no message; a reply whose state is
                        // not OK shows its message as a toast instead of updating the views.
                        BaseBean<TaskBean> mBaseBean = new Gson().fromJson(data, type);
                        if (mBaseBean != null) {
                            if (mBaseBean.isStateOK()) {
                                setViewData(mBaseBean.getData());
                            } else {
                                ToastHelper.toUserMessage(mBaseBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Stops the pull-to-refresh indicator when the request ends, which also
                        // covers refreshes started from onRefresh.
                        mRecyclerView.refreshComplete();
                    }
                }
        );
    }
}
