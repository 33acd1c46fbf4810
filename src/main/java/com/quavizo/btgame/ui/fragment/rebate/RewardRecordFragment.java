/*
 * Shows the list of reward application records for one game type, which newInstance stores in the
 * arguments as "game_type". bindView reads that type and calls initList, which inflates a tips
 * header and picks the adapter and row holder for the type. bindView then fetches the records and
 * sets the title. getGameRewardDetail runs on open and on each pull-to-refresh. Each successful
 * response replaces the adapter's contents, attaches the header the first time data arrives, and
 * shows or hides the empty-state view. goGameRewardDetail opens the detail screen for one game
 * with the same type.
 */
package com.quavizo.btgame.ui.fragment.rebate;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.GameRewardDetailInfoBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.ui.holder.GameRewardH5ListHolder;
import com.quavizo.btgame.ui.holder.GameRewardListHolder;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @方法功能说明：返利 申请记录
 */
public class RewardRecordFragment extends BaseFragment {

    @BindView(R.id.iv_no_data)
    ImageView iv_no_data;
    @BindView(R.id.layout_no_data)
    View layoutNoData;
    @BindView(R.id.rootView)
    LinearLayout mRootView;

    String game_type;
    /**
     * Guards against adding mHeadView twice. It becomes true on the first successful response with
     * non-null data, so the tips header is not shown before then.
     */
    private boolean isAddHeaderView = false;

    private TextView mTvRewardTips1;
    private TextView mTvRewardTips2;
    private TextView mTvRewardTips3;

    @BindView(R.id.recyclerView)
    XRecyclerView mLRecyclerView;

    BaseRecyclerAdapter mAdapter;

    /**
     * The codes handled below are "1", "2" and "3". Other values get no adapter and no title
     * change.
     */
    public static RewardRecordFragment newInstance(String game_type) {
        RewardRecordFragment fragment = new RewardRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("game_type", game_type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getBaseFragmentTag() {
        return "返利申请明细";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_reward_record;
    }

    @OnClick(R.id.iv_kefu)
    public void goToKefu() {
        goToNewKefu();
    }

    private View mHeadView;

    @Override
    public void bindView(Bundle savedInstanceState) {
        // game_type must be read before initList, because initList chooses the adapter from it.
        game_type = getArguments().getString("game_type");
        initActionBackBarAndTitle("返利申请明细");
        // initList must run before the tip text replacement below and before the fetch. It assigns
        // the mTvRewardTips fields and mAdapter that both of those use.
        initList();
        getGameRewardDetail();

        // For any other value, the title stays as set by initActionBackBarAndTitle.
        switch (game_type) {
            case "1":
                setTitle("BT返利申请明细");
                break;
            case "2":
                setTitle("折扣游戏申请明细");
                break;
            case "3":
                setTitle("H5奖励申请明细");
                break;
        }

        // Every occurrence in each header tip is replaced. For example, text containing "返利" twice
        // ends up with "奖励" twice.
        if ("3".equals(game_type) || "2".equals(game_type)) { //折扣与H5游戏改为奖励
            String str1 = mTvRewardTips1.getText().toString().replace("返利", "奖励");
            mTvRewardTips1.setText(str1);
            String str2 = mTvRewardTips2.getText().toString().replace("返利", "奖励");
            mTvRewardTips2.setText(str2);
            String str3 = mTvRewardTips3.getText().toString().replace("返利", "奖励");
            mTvRewardTips3.setText(str3);
        }
    }

    private void initList() {
        // mRootView is passed only to supply layout params, because attachToRoot is false. The
        // view is attached later as a recycler header.
        mHeadView = LayoutInflaterHelper.getInflater(_mActivity).inflate(R.layout.layout_rebate_tips, mRootView, false);
        mTvRewardTips1 = (TextView) mHeadView.findViewById(R.id.tv_reward_tips_1);//申请明细的提示
        mTvRewardTips2 = (TextView) mHeadView.findViewById(R.id.tv_reward_tips_2);
        mTvRewardTips3 = (TextView) mHeadView.findViewById(R.id.tv_reward_tips_3);

        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        mLRecyclerView.setLayoutManager(layoutManager);
        List list = new ArrayList<>();
        if ("1".equals(game_type)) {
            mAdapter = new BaseRecyclerAdapter<>(list, R.layout.item_game_reward, GameRewardListHolder.class)
                    .setTag(R.id.tag_first, this);
        } else if ("3".equals(game_type) || "2".equals(game_type)) {
            mAdapter = new BaseRecyclerAdapter<>(list, R.layout.item_game_reward_h5, GameRewardH5ListHolder.class)
                    .setTag(R.id.tag_first, this);
        }
        // For an unknown type, the list gets no adapter and no refresh listener.
        // getGameRewardDetail then only stops the spinner.
        if (mAdapter == null) {
            return;
        }
        mLRecyclerView.setAdapter(mAdapter);
        mLRecyclerView.setRefreshProgressStyle(3);
        mLRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        // Each request returns the whole list, so paging is off and onLoadMore does nothing.
        mLRecyclerView.setLoadingMoreEnabled(false);
        mLRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getGameRewardDetail();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * Pushes the detail fragment with false, the given game id, and this screen's type.
     */
    public void goGameRewardDetail(String game_id) {
        start(GameRewardDetailFragment.newInstance(false, game_id, game_type));
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * An empty list shows the no-record image. This covers a successful response whose data is
     * null or an empty list.
     */
    private void setEmptyImage() {
        if (mAdapter.getItemCount() == 0) {
            layoutNoData.setVisibility(View.VISIBLE);
            iv_no_data.setImageResource(R.mipmap.ic_no_record);
        } else {
            layoutNoData.setVisibility(View.GONE);
        }
    }

    /**
     * 游戏返利详情
     */
    public void getGameRewardDetail() {
        final UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        // With no logged-in user, or no adapter for this type, nothing is requested and the list stays as it is.
        // The pull-to-refresh spinner is still stopped.
        if (userInfoBean == null || mAdapter == null) {
            mLRecyclerView.refreshComplete();
            return;
        }
        // The fourth argument is passed as null. The response arrives in onData as a raw JSON
        // string.
        AccountApi.getInstance().jiangliList(this, userInfoBean.getUsername(), userInfoBean.getToken(), null, game_type, new DataCallback() {
            @Override
            public void onData(String data) {
                Gson gson = new Gson();
                // The TypeToken keeps the generic type, so Gson builds GameRewardDetailInfoBean
                // objects instead of generic maps.
                Type type = new TypeToken<BaseBean<List<GameRewardDetailInfoBean>>>() {
                }.getType();
                BaseBean<List<GameRewardDetailInfoBean>> bean = gson.fromJson(data, type);
                if (bean.isStateOK()) {
                    // Clearing first makes a refresh replace the rows rather than append to them.
                    // With null data the list ends empty.
                    mAdapter.clear();
                    if (bean.getData() != null) {
                        mAdapter.addAll(bean.getData());
                        // Once added, the header stays even if a later refresh returns no rows.
                        if (!isAddHeaderView) {
                            mLRecyclerView.addHeaderView(mHeadView);
                            isAddHeaderView = true;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    setEmptyImage();
                } else {
                    // On a failed state the previous rows are left untouched, and only the server
                    // message is shown.
                    ToastHelper.toUserMessage(bean.getMsg());
                }
            }

            @Override
            public void onAfter() {
                // The refresh indicator is stopped here whichever branch onData took.
                super.onAfter();
                mLRecyclerView.refreshComplete();
            }
        });
    }
}
