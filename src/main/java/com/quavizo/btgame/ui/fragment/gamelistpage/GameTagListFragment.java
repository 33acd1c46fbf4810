/*
 * Shows a paged game list under a pull-to-refresh list whose header holds three ranking slots and
 * two tag entries. bindView sets the genre filter, builds the header, wires the list and triggers
 * a refresh. Refresh resets page to 1 and load-more increments it; both call getGameList, which
 * writes page and size into the shared params map and sends the request. On the first page the
 * first three games fill the header slots and the rest become rows, while later pages only append
 * rows. The page field is shared by the listener and the callback: -1 marks the end of the list,
 * and a failed load-more steps it back.
 */
package com.quavizo.btgame.ui.fragment.gamelistpage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.ui.adapter.GameListAdapter;
import com.quavizo.btgame.ui.adapter.GameListItem;
import com.quavizo.btgame.ui.listener.GameDetailListener;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.image.GlideHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 首充、精彩
 */
public class GameTagListFragment extends BaseFragment implements GameDetailListener {
    @BindView(R.id.lRecyclerView)
    XRecyclerView mLRecyclerView;
    @BindView(R.id.back_top)
    ImageView mBackTop;

    /**
     * One-based page number sent with each request; set to -1 once a later page comes back OK with
     * no data, which makes onLoadMore ignore further calls until a refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Page size, sent as "pagecount" with every request.
     */
    private int pageCount = 15;

    /**
     * Request parameters: genre_id is put once in bindView, and page and pagecount are overwritten
     * before each request. This class never puts order, gamename or word, so params.get returns
     * null for them.
     */
    private Map<String, String> params = new TreeMap<>();

    GameListAdapter mAdapter;
    private View headerView;
    private RecyclerView recyclerView;
    private com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter specialAdapter;

    private ImageView mIvGameRank2;
    private TextView mTvGameNameRank2;
    private TextView mTvGamePlayRank2;
    private ImageView mIvGameRank1;
    private TextView mTvGameNameRank1;
    private TextView mTvGamePlayRank1;
    private ImageView mIvGameRank3;
    private TextView mTvGameNameRank3;
    private TextView mTvGamePlayRank3;

    private LinearLayout llGameTag1;
    private LinearLayout llGameTag2;

    /**
     * Holds at most the first three games of the latest successful first page. It is created on
     * the first such page and cleared and refilled on each later one; while it is null,
     * setTop3GameInfo shows nothing.
     */
    private List<GameInfoBean> top3GameList;
    private LinearLayout mLlGameRank1;
    private LinearLayout mLlGameRank2;
    private LinearLayout mLlGameRank3;

    /**
     * Reached from the header's first tag entry; opens GameListFragment with the rebate tag type.
     */
    public void gameTag1() {
        start(GameListFragment.newInstance("首充福利专区", GameListFragment.TAG_TYPE_REBATE));
    }

    /**
     * The second tag entry only shows a toast and opens nothing.
     */
    public void gameTag2() {
        ToastHelper.toUserMessage("精彩内容，敬请期待...");
    }

    /**
     * The generated binding attaches this to tv_search through a debouncing click listener.
     */
    @OnClick(R.id.tv_search)
    @Override
    public void search() {
        start(GameNewListFragment.newInstance("1"));
    }

    @Override
    protected String getBaseFragmentTag() {
        return "必玩游戏集合";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_game_tag_list;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initActionBackBarAndTitle("排行榜");

        // Set before the first refresh so every request carries the genre filter.
        params.put("genre_id", "48");

        // The header must exist before initL runs, because initL adds headerView to the list.
        initHeaderView();

        initL();
        // Triggers onRefresh, which loads page 1.
        mLRecyclerView.refresh();
    }


    /**
     * rootView is passed only for layout parameters with attachToRoot false, because the view is
     * handed to XRecyclerView as a header rather than added to the fragment's tree.
     */
    private void initHeaderView() {
        headerView = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_game_list_head_view_2,
                (ViewGroup) findViewById(R.id.rootView), false);

        mLlGameRank2 = (LinearLayout) headerView.findViewById(R.id.ll_game_rank_2);
        mIvGameRank2 = (ImageView) headerView.findViewById(R.id.iv_game_rank_2);
        mTvGameNameRank2 = (TextView) headerView.findViewById(R.id.tv_game_name_rank_2);
        mTvGamePlayRank2 = (TextView) headerView.findViewById(R.id.tv_game_play_rank_2);


        mLlGameRank1 = (LinearLayout) headerView.findViewById(R.id.ll_game_rank_1);
        mIvGameRank1 = (ImageView) headerView.findViewById(R.id.iv_game_rank_1);
        mTvGameNameRank1 = (TextView) headerView.findViewById(R.id.tv_game_name_rank_1);
        mTvGamePlayRank1 = (TextView) headerView.findViewById(R.id.tv_game_play_rank_1);


        mLlGameRank3 = (LinearLayout) headerView.findViewById(R.id.ll_game_rank_3);
        mIvGameRank3 = (ImageView) headerView.findViewById(R.id.iv_game_rank_3);
        mTvGameNameRank3 = (TextView) headerView.findViewById(R.id.tv_game_name_rank_3);
        mTvGamePlayRank3 = (TextView) headerView.findViewById(R.id.tv_game_play_rank_3);

        llGameTag1=(LinearLayout) headerView.findViewById(R.id.ll_game_tag_1);
        llGameTag2=(LinearLayout) headerView.findViewById(R.id.ll_game_tag_2);
        llGameTag1.setOnClickListener(view -> gameTag1());
        llGameTag2.setOnClickListener(view -> gameTag2());
    }

    /**
     * Fills only as many slots as there are entries, in order: index 0 goes to the rank 1 views,
     * index 1 to rank 2 and index 2 to rank 3. With two games, slot 3 keeps whatever it showed
     * before. The icon and the play text of each slot both call goGameDetail with that game's id
     * and type.
     */
    private void setTop3GameInfo() {
        if (top3GameList == null) {
            return;
        }

        if (top3GameList.size() > 0) {
            final GameInfoBean bean = top3GameList.get(0);
            GlideHelper.getInstance().loadUrlSized(bean.getGameicon(), mIvGameRank1);
            mTvGameNameRank1.setText(bean.getGamename());
            mIvGameRank1.setOnClickListener(view -> goGameDetail(bean.getGameid(), bean.getGame_type()));
            mTvGamePlayRank1.setOnClickListener(view -> goGameDetail(bean.getGameid(), bean.getGame_type()));
        }

        if (top3GameList.size() > 1) {
            final GameInfoBean bean = top3GameList.get(1);
            GlideHelper.getInstance().loadUrlSized(bean.getGameicon(), mIvGameRank2);
            mTvGameNameRank2.setText(bean.getGamename());
            mIvGameRank2.setOnClickListener(view -> goGameDetail(bean.getGameid(), bean.getGame_type()));
            mTvGamePlayRank2.setOnClickListener(view -> goGameDetail(bean.getGameid(), bean.getGame_type()));
        }

        if (top3GameList.size() > 2) {
            final GameInfoBean bean = top3GameList.get(2);
            GlideHelper.getInstance().loadUrlSized(bean.getGameicon(), mIvGameRank3);
            mTvGameNameRank3.setText(bean.getGamename());
            mIvGameRank3.setOnClickListener(view -> goGameDetail(bean.getGameid(), bean.getGame_type()));
            mTvGamePlayRank3.setOnClickListener(view -> goGameDetail(bean.getGameid(), bean.getGame_type()));
        }
    }


    /**
     * Sets a vertical linear layout and an empty GameListAdapter that gets this fragment as its
     * detail listener, then adds the header and the loading listener.
     */
    private void initL() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        mLRecyclerView.setLayoutManager(layoutManager);
        ArrayList<GameListItem> tmp=new ArrayList<>();
        mAdapter=new GameListAdapter(_mActivity,this,tmp);
        mLRecyclerView.setAdapter(mAdapter);

        mLRecyclerView.setRefreshProgressStyle(3);
        mLRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        mLRecyclerView.addHeaderView(headerView);

        XRecyclerView.LoadingListener mLoadingListener = new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getGameList();
            }

            @Override
            public void onLoadMore() {
                // A page of -1 means the last refresh already reached the end.
                if (page < 0) {
                    return;
                }
                // The page is raised before the request is sent; onAfter lowers it again if the
                // answer is not OK.
                page++;
                getGameList();
            }
        };
        mLRecyclerView.setLoadingListener(mLoadingListener);

        //设置滚动监听
        mLRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // On every scroll, passes the layout manager and the back-to-top button to
                // selectItem.
                selectItem(layoutManager, mBackTop);
            }
        });

        // Jumps straight to the first position without a smooth scroll.
        mBackTop.setOnClickListener(view -> mLRecyclerView.scrollToPosition(0));
    }

    private void getGameList() {
        if (params == null) {
            return;
        }
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));

        // A first-page load clears the no-more state, so load-more works again after a refresh.
        if (page == 1) {
            mLRecyclerView.setNoMore(false);
        }

        // Captures the page at send time, so onAfter can tell whether page has changed since, for
        // example because a refresh set it back to 1.
        final int requestPage = page;
        AccountApi.getInstance().gameList(this, params.get("order"), params.get("gamename"), params.get("word"), params.get("genre_id"), params.get("page"), params.get("pagecount"), new DataCallback() {
            // Records whether the server answered with an OK state; it stays false if onData never
            // runs.
            private boolean loaded;

            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<List<GameInfoBean>>>() {
                }.getType();
                BaseBean<List<GameInfoBean>> bean = new Gson().fromJson(data, type);
                loaded = bean.isStateOK();
                if (bean.isStateOK() && bean.getData() != null) {
                    // Splits the first page: with 15 games, items 0 to 2 go to the header and
                    // subList(3, 15) becomes 12 rows; with three or fewer games, no rows are
                    // added.
                    if (page == 1) {
                        mAdapter.clear();

                        if(top3GameList==null) {
                            top3GameList = new ArrayList<>();
                        }
                        top3GameList.clear();
                        if (bean.getData().size() > 0) {
                            top3GameList.add(bean.getData().get(0));
                        }
                        if (bean.getData().size() > 1) {
                            top3GameList.add(bean.getData().get(1));
                        }
                        if (bean.getData().size() > 2) {
                            top3GameList.add(bean.getData().get(2));
                        }
                        setTop3GameInfo();
                        if(bean.getData().size()>3) {
                            List<GameInfoBean> beanList = bean.getData().subList(3, bean.getData().size());
                            List<GameListItem> tmpPList=new ArrayList<>();
                            for(GameInfoBean itemBean:beanList){
                                // A game whose index_tutui is 2 is wrapped with 5 instead of 1,
                                // the value the adapter receives with each row.
                                if(itemBean.getIndex_tutui()==2){
                                    tmpPList.add(new GameListItem(5, itemBean));
                                }else{
                                    tmpPList.add(new GameListItem(1, itemBean));
                                }
                            }
                            mAdapter.addItems(tmpPList);
                        }
                    } else {
                        // Later pages append every returned game as rows, with no header split.
                        List<GameListItem> tmpPList=new ArrayList<>();
                        for(GameInfoBean itemBean:bean.getData()){
                            if(itemBean.getIndex_tutui()==2){
                                tmpPList.add(new GameListItem(5, itemBean));
                            }else{
                                tmpPList.add(new GameListItem(1, itemBean));
                            }
                        }
                        mAdapter.addItems(tmpPList);
                    }
                    mAdapter.notifyDataSetChanged();
                } else if (bean.isStateOK() && bean.getData() == null) {
                    // On page 1 an empty answer empties the rows but leaves the header slots as
                    // they were. On a later page it marks the end: page becomes -1 and the list
                    // shows no more.
                    if (page == 1) {
                        mAdapter.clear();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastHelper.toUserMessage("没有更多记录了");
                        page = -1;
                        mLRecyclerView.setNoMore(true);
                    }
                } else {
                    // A non-OK state shows the server's message; loaded stays false, so onAfter
                    // steps the page back.
                    ToastHelper.toUserMessage(bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops whichever indicator matches the current page; a page of -1 also goes to
                // loadMoreComplete.
                if (page == 1) {
                    mLRecyclerView.refreshComplete();
                } else {
                    mLRecyclerView.loadMoreComplete();
                }
                // A load-more that got no OK answer steps back, so the same page is asked again.
                if (!loaded && requestPage > 1 && page == requestPage) {
                    // For example, if page 3 is requested and fails, page returns to 2 and the
                    // next load-more asks for 3 again. A page that meanwhile became -1 or was
                    // reset to 1 no longer equals requestPage and is left alone.
                    page = requestPage - 1;
                }
            }
        });
    }


    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void goGameDetail(String gameId) {

    }

}
