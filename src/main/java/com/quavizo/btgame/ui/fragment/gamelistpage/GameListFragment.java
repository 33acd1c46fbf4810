/*
 * Shows a paged game list in a pull-to-refresh recycler view with a header and a back-to-top
 * button. newInstance stores a title and a type in the arguments. bindView reads them, builds the
 * header, adapter and listeners, and then starts a refresh, which loads page 1 through
 * getGameList. The page field is shared between the loading listener and the request callback:
 * refresh resets it to 1, load more increments it, a failed load-more steps it back, and -1 marks
 * the end of the list so load-more stops until the next refresh.
 */
package com.quavizo.btgame.ui.fragment.gamelistpage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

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
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.ui.holder.GameListHolder;
import com.quavizo.btgame.ui.listener.GameDetailListener;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GameListFragment extends BaseFragment implements GameDetailListener {

    /**
     * Only this value adds the is_notbtgame=1 filter to the request; any other type sends no
     * filter.
     */
    public static final int TAG_TYPE_REBATE = 1; //返利游戏

    @BindView(R.id.lRecyclerView)
    XRecyclerView mLRecyclerView;
    View headerView;
    @BindView(R.id.back_top)
    ImageView mBackTop;

    /**
     * page is 1-based, with -1 meaning no more pages; each request asks for pageCount items.
     */
    private int page = 1, pageCount = 12;
    BaseRecyclerAdapter mAdapter;

    private String title;
    private int type;

    /**
     * Reused by every request and cleared before each one, so keys from an earlier request do not
     * linger.
     */
    private Map<String, String> params = new TreeMap<>();

    @Override
    public int getContentLayout() {
        return R.layout.fragment_game_list;
    }

    /**
     * Title and type travel in the arguments Bundle rather than in fields, so they come back when
     * the system recreates the fragment.
     */
    public static GameListFragment newInstance(String title, int tag_type) {
        GameListFragment gameListFragment = new GameListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("type", tag_type);
        gameListFragment.setArguments(bundle);
        return gameListFragment;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Without arguments, title stays null and type stays 0, so the list is loaded unfiltered.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            type = getArguments().getInt("type");
        }
        initActionBackBarAndTitle(title);
        // The header has to exist before initL, because initL adds it to the recycler view.
        initHeadView();
        initL();
        // initL has already installed the loading listener, so this refresh fetches the first
        // page.
        mLRecyclerView.refresh();
    }

    private void initHeadView() {
        // Inflating against rootView with attach false gives the header layout params from that
        // parent without adding it there.
        headerView = LayoutInflaterHelper.getLayoutInflater(_mActivity)
                .inflate(R.layout.layout_head_view_game_list,
                        (ViewGroup) findViewById(R.id.rootView), false);
    }

    private void initL() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        mLRecyclerView.setLayoutManager(layoutManager);
        List<GameInfoBean> list = new ArrayList<>();
        // The fragment is attached to the adapter under tag_first, giving the adapter a reference
        // to this GameDetailListener.
        mAdapter = new BaseRecyclerAdapter<>(list, R.layout.item_game_center, GameListHolder.class).setTag(R.id.tag_first, this);
        mLRecyclerView.setAdapter(mAdapter);
        mLRecyclerView.addHeaderView(headerView);
        mLRecyclerView.setRefreshProgressStyle(3);
        mLRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mLRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 also undoes the -1 end marker, so load more works again after a
                // refresh.
                page = 1;
                getGameList();
            }

            @Override
            public void onLoadMore() {
                if (page < 0) {
                    return;
                }
                // The page is advanced before the request is sent; if the request fails, the
                // callback steps it back.
                page++;
                getGameList();
            }
        });

        mLRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll event, handing the layout manager and the back-to-top
                // button to selectItem.
                selectItem(layoutManager, mBackTop);
            }
        });
        mBackTop.setOnClickListener(view -> {
            mLRecyclerView.scrollToPosition(0);
        });
    }

    private void getGameList() {
        if (params == null) {
            return;
        }
        // Example: a load more for page 3 sends page=3 and pagecount=12, plus is_notbtgame=1 only
        // for the rebate type.
        params.clear();
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        if (type == TAG_TYPE_REBATE) {
            params.put("is_notbtgame", "1");
        }

        // Clears an earlier end-of-list mark so that load more can fire again after a refresh.
        if (page == 1) {
            mLRecyclerView.setNoMore(false);
        }
        // Captures the page this request asks for, because page may change before the reply
        // arrives, for example when a refresh resets it to 1.
        final int requestPage = page;
        AccountApi.getInstance().gameListByMap(this, params, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<List<GameInfoBean>>>() {
                }.getType();
                BaseBean<List<GameInfoBean>> result = new Gson().fromJson(data, type);
                // OK with data: page 1 replaces the list and later pages append. OK with null
                // data: page 1 empties the list, and later pages mark end of list. Any other state
                // shows the server message and steps a load-more page back so it is asked again.
                if (result.isStateOK() && result.getData() != null) {
                    if (page == 1) {
                        mAdapter.clear();
                    }
                    mAdapter.addAll(result.getData());
                    mAdapter.notifyDataSetChanged();
                } else if (result.isStateOK() && result.getData() == null) {
                    if (page == 1) {
                        mAdapter.clear();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastHelper.toUserMessage("没有更多记录了");
                        mLRecyclerView.setNoMore(true);
                        // With page at -1, onLoadMore returns at once until a refresh sets page
                        // back to 1.
                        page = -1;
                    }
                } else {
                    ToastHelper.toUserMessage(result.getMsg());
                    // Example: a load more for page 4 fails while page is still 4, so page goes
                    // back to 3 and the next load more asks for 4 again; if a refresh has
                    // meanwhile reset page to 1, nothing is changed.
                    if (requestPage > 1 && page == requestPage) {
                        page = requestPage - 1;
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // Uses the same step-back rule as the failed-state branch, for network or parsing
                // errors.
                if (requestPage > 1 && page == requestPage) {
                    page = requestPage - 1;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The branch depends on the page this request asked for, so a load more takes
                // the else branch.
                if (requestPage == 1) {
                    mLRecyclerView.refreshComplete();
                } else {
                    mLRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    @Override
    protected String getBaseFragmentTag() {
        return "游戏列表";
    }

    @Override
    public BasePresenter getPresenter() {
        // This fragment uses no presenter.
        return null;
    }

    @Override
    public void goGameDetail(String mGameId) {
    }

    /**
     * Calls the two-argument goGameDetail, not the empty one-argument override above.
     */
    public void goNewGameDetail(String mGameId, String sdkVersion) {
        goGameDetail(mGameId, sdkVersion);
    }
}
