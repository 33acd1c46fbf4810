/*
 * Shows a paged two-column grid of transfer offers, with a header of the user's points and recent
 * applications. The field page is shared by refresh, load-more and the response callback. initData
 * resets it to 1 and load-more increments it; the callback sets it to -1 when a later page comes
 * back empty and steps it back when a request fails. The first page also clears the grid and
 * rebuilds the header. A game opens for a result, and a successful application there reloads
 * everything.
 */
package com.quavizo.btgame.ui.fragment.transfer;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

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
import com.quavizo.btgame.model.bean.innerbean.transfer.TransferBean;
import com.quavizo.btgame.model.bean.innerbean.transfer.TransferGameBean;
import com.quavizo.btgame.ui.holder.TransferGameViewHolder;
import com.quavizo.btgame.util.ToastHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 转游福利: the games that give a reward for moving over from another game (transfer_gamelist,
 * paged), the user's transfer points and the games applied for lately. A game opens its offer
 * (TransferGameFragment); the points open their record (TransferCountsFragment).
 */
public class TransferHomePageFragment extends BaseFragment {

    private XRecyclerView mXrecyclerView;
    private TextView mTvTransferPoints;
    private TextView mTvApplyLog;
    private View mLayoutNoData;

    private BaseRecyclerAdapter<TransferGameBean> mAdapter;

    /**
     * Page to request next, starting at 1. -1 means no more pages and blocks load-more until a
     * refresh.
     */
    private int page = 1;
    /**
     * Page size sent with each request.
     */
    private int pageCount = 12;

    @Override
    protected String getBaseFragmentTag() {
        return "转游福利";
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_transfer_home_page;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("转游福利");
        initViews();
        initList();
        initData();
    }

    private void initViews() {
        mXrecyclerView = (XRecyclerView) findViewById(R.id.xrecyclerView);
        mTvTransferPoints = (TextView) findViewById(R.id.tv_transfer_points);
        mTvApplyLog = (TextView) findViewById(R.id.tv_apply_log);
        mLayoutNoData = findViewById(R.id.layout_no_data);

        findViewById(R.id.ll_my_transfers).setOnClickListener(v -> {
            // The points record needs a signed-in user; checkLogin decides before it is opened.
            if (checkLogin()) {
                start(new TransferCountsFragment());
            }
        });
    }

    private void initList() {
        mXrecyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 2));
        List<TransferGameBean> list = new ArrayList<>();
        mAdapter = new BaseRecyclerAdapter<>(list, R.layout.item_transfer_game, TransferGameViewHolder.class);
        mAdapter.setTag(R.id.tag_first, this);
        // Only TransferGameBean rows open an offer, passing its gameid and game_type.
        mAdapter.setOnItemClickListener((view, position, data) -> {
            if (data instanceof TransferGameBean) {
                TransferGameBean game = (TransferGameBean) data;
                // onFragmentResult matches request code 200 to reload after an application.
                startForResult(TransferGameFragment.newInstance(game.getGameid(), game.getGame_type()), 200);
            }
        });
        mXrecyclerView.setAdapter(mAdapter);
        mXrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // -1 is set when a page past the first came back empty.
                if (page < 0) {
                    return;
                }
                page++;
                getTransferGameList();
            }
        });
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // An application made on the game's screen (202) changes the points and the recent games.
        if (requestCode == 200 && resultCode == TransferActionFragment.RESULT_APPLIED) {
            initData();
        }
    }

    private void initData() {
        page = 1;
        // Clears an earlier no-more state, so load-more works again after a refresh.
        mXrecyclerView.setNoMore(false);
        getTransferGameList();
    }

    private void getTransferGameList() {
        AccountApi.getInstance().transferGameList(this, page, pageCount, new DataCallback() {
            // Set per request once a valid reply was handled; onAfter reads it to undo a failed
            // page step.
            private boolean loaded;

            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<TransferBean>>() {
                }.getType();
                BaseBean<TransferBean> baseBean = new Gson().fromJson(data, type);
                if (baseBean == null) {
                    return;
                }
                if (!baseBean.isStateOK()) {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                    return;
                }
                loaded = true;
                TransferBean bean = baseBean.getData();
                List<TransferGameBean> games = bean == null ? null : bean.getTransfer_reward_list();
                // Page 1 replaces both the list and the header; later pages only append.
                if (page == 1) {
                    mAdapter.clear();
                    setHeaderValue(bean);
                }
                if (games != null && !games.isEmpty()) {
                    mAdapter.addAll(games);
                } else if (page > 1) {
                    page = -1;
                    mXrecyclerView.setNoMore(true);
                }
                mAdapter.notifyDataSetChanged();
                mLayoutNoData.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (mXrecyclerView != null) {
                    // The page value decides which spinner to stop; after the end marker (-1) it
                    // is the load-more one.
                    if (page == 1) {
                        mXrecyclerView.refreshComplete();
                    } else {
                        mXrecyclerView.loadMoreComplete();
                    }
                }
                // A failed load-more goes back one page so the same page is asked for again. For
                // example, if page 3 fails, page becomes 2 and the next load-more asks for 3
                // again.
                if (!loaded && page > 1) {
                    page--;
                }
            }
        });
    }

    private void setHeaderValue(TransferBean bean) {
        // Missing data shows 0 points.
        String points = bean == null ? null : bean.getUser_points();
        mTvTransferPoints.setText(points == null ? "0" : points);

        List<TransferGameBean> applyLog = bean == null ? null : bean.getApply_log();
        if (applyLog == null || applyLog.isEmpty()) {
            mTvApplyLog.setVisibility(View.GONE);
            return;
        }
        // Game names are joined in list order; for example, games A and B read 最近申请：A、B.
        StringBuilder sb = new StringBuilder("最近申请：");
        for (int i = 0; i < applyLog.size(); i++) {
            if (i > 0) {
                sb.append("、");
            }
            sb.append(applyLog.get(i).getGamename());
        }
        mTvApplyLog.setText(sb);
        mTvApplyLog.setVisibility(View.VISIBLE);
    }
}
