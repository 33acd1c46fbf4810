/*
 * Shows the user's CPS games in a paged pull-to-refresh list, with a manage mode that turns item
 * taps into delete prompts. bindView builds the adapter and starts a refresh, which goes through
 * the loading listener into getMyClientGame. The field page is shared state: refresh sets it to 1,
 * load-more raises it, an empty later page sets it to -1 to stop loading, and a failed load-more
 * steps it back. Deleting asks for confirmation in a reused dialog, calls the delete API, then
 * reloads from page 1.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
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
import com.quavizo.btgame.model.bean.CpsGameInfoBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.ui.activity.CpsGameDetailActivity;
import com.quavizo.btgame.ui.holder.MyCpsGameHolder;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.common.DensityUtil;
import com.quavizo.btgame.util.common.ScreenUtils;
import com.quavizo.btgame.widget.CenterDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyCpsGameFragment extends BaseFragment {

    @BindView(R.id.lRecyclerView)
    XRecyclerView mLRecyclerView;

    @BindView(R.id.tv_download)
    TextView tvDownload;
    @BindView(R.id.ll_no_data)
    View llNoData;

    BaseRecyclerAdapter mAdapter;
    /**
     * Flipped by the tv_download button and read through isManager() when an item is tapped,
     * deciding between delete prompt and detail screen.
     */
    private boolean isManager = false;
    /**
     * Created on the first delete prompt and reused afterwards, along with its title view.
     */
    private CenterDialog deleteDialog;
    private TextView tv_title;

    /**
     * Starts at 1; -1 marks that no more pages exist; each request asks for pageCount (12) items.
     */
    private int page = 1;
    private int pageCount = 12;

    @OnClick(R.id.tv_download)
    public void tvDownload() {
        isManager = !isManager;
        tvDownload.setText(isManager ? "取消" : "管理");
        // Rebinds every row so the list reflects the new mode at once.
        mAdapter.notifyDataSetChanged();
    }

    public boolean isManager() {
        return isManager;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_my_cps_game;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initActionBackBarAndTitle("我的游戏");
        initL();
        mLRecyclerView.refresh();
    }


    private void initL() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);

        mLRecyclerView.setLayoutManager(layoutManager);
        List<CpsGameInfoBean> mData = new ArrayList<>();
        mAdapter = new BaseRecyclerAdapter<>(mData, R.layout.item_new_my_game, MyCpsGameHolder.class)
                .setTag(R.id.tag_first, this);
        mLRecyclerView.setAdapter(mAdapter);

        mLRecyclerView.setRefreshProgressStyle(3);
        mLRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        mLRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getMyClientGame();
            }

            @Override
            public void onLoadMore() {
                // After an empty later page sets -1, load-more does nothing until a refresh resets
                // page to 1.
                if (page < 0) {
                    return;
                }
                page++;
                getMyClientGame();
            }
        });

    }

    public void toCpsDetail(String cid) {
        CpsGameDetailActivity.start(_mActivity, cid);
    }

    /**
     * Routes an item tap by mode: in manage mode it asks to delete the game, otherwise it opens
     * the game's detail screen by cid.
     */
    public void toCpsRechargeOrDelete(CpsGameInfoBean gameInfoBean) {
        if (gameInfoBean == null) {
            return;
        }
        if (isManager()) {
            showDeleteDialog(gameInfoBean);
        } else {
            toCpsDetail(gameInfoBean.getCid());
        }
    }

    public void showDeleteDialog(CpsGameInfoBean gameInfoBean) {
        if (deleteDialog == null) {
            deleteDialog = new CenterDialog(_mActivity,
                    LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_dialog_mygame_delete, null),
                    ScreenUtils.getScreenWidth(_mActivity) - DensityUtil.dp2px(_mActivity, 24.0F),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            ButterKnife.findById(deleteDialog, R.id.btn_cancel).setOnClickListener(view -> {
                if (deleteDialog != null && deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                }
            });
            tv_title = ButterKnife.findById(deleteDialog, R.id.tv_title);
        }
        // Title and confirm listener are set on every show, so confirm deletes the game passed
        // this time; the cancel listener is set only once because it does not depend on the game.
        tv_title.setText("是否删除" + gameInfoBean.getGamename() + "？");
        ButterKnife.findById(deleteDialog, R.id.btn_confirm).setOnClickListener(view -> {
            deleteClientGame(gameInfoBean.getCid());
            if (deleteDialog != null && deleteDialog.isShowing()) {
                deleteDialog.dismiss();
            }
        });

        deleteDialog.show();
    }

    public void getMyClientGame() {
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean == null) {
            mLRecyclerView.refreshComplete();
            return;
        }
        // Keeps the page this request asked for, since page can change through a refresh or delete
        // before the reply arrives.
        final int requestPage = page;
        AccountApi.getInstance().cpsUserClients(this, userInfoBean.getUsername(), userInfoBean.getToken(), page, pageCount, new DataCallback() {
            // True only when an OK reply was parsed; stays false on error or an unparsable reply,
            // and onAfter uses it to roll page back.
            private boolean loaded;

            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<List<CpsGameInfoBean>>>() {
                }.getType();
                BaseBean<List<CpsGameInfoBean>> mBaseBean = new Gson().fromJson(data, type);
                if (mBaseBean != null) {
                    loaded = mBaseBean.isStateOK();
                    if (mBaseBean.isStateOK() && mBaseBean.getData() != null) {
                        // Page 1 replaces the list contents; later pages are appended.
                        if (page == 1) {
                            mAdapter.clear();
                        }
                        mAdapter.addAll(mBaseBean.getData());
                        mAdapter.notifyDataSetChanged();
                    } else if (mBaseBean.isStateOK() && mBaseBean.getData() == null) {
                        // OK with no data on page 1 empties the list; on a later page it means the
                        // end, so page becomes -1 and the footer shows no more.
                        if (page == 1) {
                            mAdapter.clear();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastHelper.toUserMessage("没有更多记录了");
                            page = -1;
                            mLRecyclerView.setNoMore(true);
                        }
                    } else {
                        ToastHelper.toUserMessage(mBaseBean.getMsg());
                    }
                    // The no-data view shows only when the adapter holds zero items after this
                    // reply.
                    setEmptyView();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Ends whichever indicator is running: the pull-to-refresh one for page 1, the
                // load-more footer otherwise.
                if (page == 1) {
                    mLRecyclerView.refreshComplete();
                } else {
                    mLRecyclerView.loadMoreComplete();
                }
                // A load-more that got no OK answer steps back, so the same page is asked again.
                if (!loaded && requestPage > 1 && page == requestPage) {
                    // Example: page 3 fails, so page becomes 2 and the next onLoadMore asks for 3
                    // again; the page == requestPage check skips this when a refresh has already
                    // reset page.
                    page = requestPage - 1;
                }
            }
        });
    }

    private void deleteClientGame(String cid) {
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean == null) {
            return;
        }
        AccountApi.getInstance().cpsUserClientsDel(this, userInfoBean.getUsername(), userInfoBean.getToken(), cid, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = new Gson().fromJson(data, type);
                if (baseBean != null) {
                    if (baseBean.isStateOK()) {
                        ToastHelper.toUserMessage("删除游戏成功");
                        // Reloads from page 1 so the list drops the deleted game.
                        page = 1;
                        getMyClientGame();
                    } else {
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                }
            }
        });
    }


    private void setEmptyView() {
        if (mAdapter != null) {
            llNoData.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected String getBaseFragmentTag() {
        return "我的CPS游戏";
    }

    @OnClick(R.id.btn_cps_game)
    public void btnCpsGame() {

    }
}
