/*
 * Shows the games tied to a user id as a three-column grid that loads in pages through
 * XRecyclerView pull-to-refresh and load-more. The shared page field drives everything: refresh
 * sets it to 1, load-more increments it, and getGameListData sends it with pageCount to
 * GameApiService. The response handler then clears or appends rows, rolls the page back on
 * failure, or sets it to -1 when no data comes back. finishLoading reads the same field to decide
 * which XRecyclerView indicator to stop, and GridSpacingItemDecoration adds per-column spacing.
 */
package com.quavizo.btgame.ui.fragment.question;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.innerbean.question.UserQuestionAnswerBean;
import com.quavizo.btgame.rx.api.GameApiService;
import com.quavizo.btgame.rx.observer.ErrorConsumer;
import com.quavizo.btgame.rx.observer.LoginRequiredConsumer;
import com.quavizo.btgame.ui.holder.GameListHolder2;

import java.util.ArrayList;
import java.util.List;

public class GameListWithAnswerFragment extends BaseFragment {

    /**
     * The uid travels in the arguments bundle under "uid" and is read back in bindView; without
     * arguments uid stays null and is sent to the API as is.
     */
    public static GameListWithAnswerFragment newInstance(String uid) {
        GameListWithAnswerFragment fragment = new GameListWithAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    String uid;
    private XRecyclerView mXrecyclerView;

    private com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter mAdapter;
    /**
     * Page 1 means a fresh load, values above 1 mean load-more, and -1 marks that the end was
     * reached; pageCount is the page size sent with each request.
     */
    private int page = 1;
    private int pageCount = 24;

    @Override
    public void bindView(Bundle savedInstanceState) {
        if (null != getArguments()) {
            uid = getArguments().getString("uid");
        }
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("我玩过的游戏");
        // initViews must run before initList because initList configures mXrecyclerView, and
        // refresh() comes last so the first page is requested through onRefresh only after the
        // adapter and listener are in place.
        initViews();
        initList();
        mXrecyclerView.refresh();

    }

    private void initViews() {
        mXrecyclerView = (XRecyclerView) findViewById(R.id.xrecyclerView);
    }

    private void initList() {

        // The three spans here are what getSpanCount2 later reads back for the item spacing.
        GridLayoutManager layoutManager = new GridLayoutManager(_mActivity, 3);
        mXrecyclerView.setLayoutManager(layoutManager);

        List<UserQuestionAnswerBean.GameInfoBean> list = new ArrayList<>();
        mAdapter = new com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter(list, R.layout.item_game_list_with_answer, GameListHolder2.class).setTag(R.id.tag_first, this);
        mXrecyclerView.addItemDecoration(new GridSpacingItemDecoration(_mActivity));
        mXrecyclerView.setAdapter(mAdapter);
        mXrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getGameListData();
            }

            @Override
            public void onLoadMore() {
                // Once a response with null data sets page to -1, further load-more requests are
                // ignored until onRefresh resets page to 1.
                if (page < 0) {
                    return;
                }
                page++;
                getGameListData();
            }
        });
    }

    private void getGameListData() {
        // A refresh clears the no-more footer so that paging can start again.
        if (page == 1) {
            //重置上拉加载状态
            mXrecyclerView.setNoMore(false);
        }

        addDisposable(GameApiService.getInstance().getAnswerableGames(uid, page, pageCount)
                .doOnSubscribe(disposable -> loading())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(bean -> finishLoading())
                .doOnError(throwable -> {
                    // finishLoading runs before the rollback so it still sees the requested page;
                    // for example, a failed page 3 stops the load-more indicator and then leaves
                    // page at 2, so the next load-more asks for page 3 again.
                    finishLoading();
                    if (page > 1) {
                        page--;
                    }
                })
                .subscribe(new LoginRequiredConsumer(_mActivity) {
                    @Override
                    public void onSuccess(Object data) {
                        // finishLoading has already run in doOnNext before this handler, so page
                        // still holds the value that was requested.
                        handleGameList((BaseBean) data);
                    }

                    public void handleGameList(BaseBean<List<UserQuestionAnswerBean.GameInfoBean>> data) {
                        if (data != null) {
                            if (data.isStateOK()) {
                                if (null != data.getData()) {
                                    // Only the first page calls mAdapter.clear() before appending, so
                                    // later pages add onto the rows already shown.
                                    if (page == 1) {
                                        mAdapter.clear();
                                    }
                                    List<UserQuestionAnswerBean.GameInfoBean> items = data.getData();
                                    mAdapter.addAll(items);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    //上拉加载结束
                                    page = -1;
                                    //显示尾布局
                                    mXrecyclerView.setNoMore(true);
                                }
                            } else {
                                // A non-OK state undoes the increment in the same way as a thrown
                                // error, and the server message is shown to the user.
                                if (page > 1) {
                                    page--;
                                }
                                ToastHelper.toUserMessage(data.getMsg());
                            }
                        }
                    }
                }, new ErrorConsumer()));
    }

    /**
     * Page 1 stops the pull-down refresh indicator and any other page stops the load-more
     * indicator, which is why callers must change page only after this runs.
     */
    private void finishLoading() {
        loadingComplete();
        if (page == 1) {
            //停止下拉刷新
            mXrecyclerView.refreshComplete();
        } else {
            //停止上拉加载
            mXrecyclerView.loadMoreComplete();
        }
    }

    /**
     * 设置item之间的间隔
     */
    class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * The spacing constants below are multiplied by this density factor.
         */
        private float density;

        public GridSpacingItemDecoration(Activity activity) {
            this.density = DateUtils.getDensity(activity);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // getChildAdapterPosition gives the adapter index; with spanCount 3, positions 0, 3
            // and 6 fall in the first column, 1, 4 and 7 in the second, and 2 and 5 in the third.
            int spanCount = getSpanCount2(parent);

            // item position
            int position = parent.getChildAdapterPosition(view);
            int itemCount = parent.getAdapter().getItemCount();

            outRect.left = 0;
            // Every cell starts with 5 units of top and 8 units of right spacing; the first column
            // then gets 14 on the right and the second column gets 14 on the left.
            outRect.top = (int) (5 * density);
            outRect.right = (int) (8 * density);
            outRect.bottom = 0;

            if (position % spanCount == 1) {
                outRect.left = (int) (14 * density);
            }

            if (position % spanCount == 0) {
                outRect.right = (int) (14 * density);
            }

            boolean isLast = false;//是否是最下面一个

            // The threshold is itemCount minus the remainder of the last row. With 11 items and 3
            // spans it is 9, so only position 10 gets bottom spacing, and with 9 items no position
            // satisfies position minus 1 at or above 9.
            if ((position - 1) >= ((itemCount - (itemCount % spanCount)))) {
                isLast = true;
            }

            if (isLast) {
                outRect.bottom = (int) (5 * density);
            }
        }

        private int getSpanCount2(RecyclerView parent) {
            // 列数
            int spanCount = -1;
            // Returns -1 for any layout manager other than the two grid types; this fragment
            // always installs a GridLayoutManager.
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            }
            return spanCount;
        }
    }

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_game_list_with_answer;
    }

    /**
     * No presenter is used because this fragment calls GameApiService directly.
     */
    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
