/*
 * Shows a paged game list that the user can narrow with one filter at a time and reach from a tab
 * bar. The arguments choose the starting tab and a game_type of "1" or "2", which selects the row
 * layout and holder, the sort entries and the detail screen to open. Tab clicks and popup picks
 * rewrite the shared params map and reset page, then getGameList sends the request, and its
 * callback replaces or extends the adapter's items. The fragment observes two singletons from
 * onCreate to onDestroy, which drive the download tip and the hidden-download frame.
 */
package com.quavizo.btgame.ui.fragment.gamelistpage;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter;
import com.quavizo.btgame.AppGlobals;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.adapter.FilterAdapter;
import com.quavizo.btgame.adapter.TypeTextAdapter;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.DownloadNotifier;
import com.quavizo.btgame.model.GameMenuManager;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.common.ScreenUtils;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.GameGenreBean;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.ui.activity.game.BTGameDetailActivity;
import com.quavizo.btgame.ui.activity.game.DiscountGameDetailActivity;
import com.quavizo.btgame.ui.fragment.DownloadManagerFragment;
import com.quavizo.btgame.ui.fragment.SearchFragment;
import com.quavizo.btgame.ui.holder.GameDiscountListHolder;
import com.quavizo.btgame.ui.holder.GameListHolder;
import com.quavizo.btgame.ui.listener.GameDetailListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeMap;

/**
 * @Description:游戏中心
 */
public class GameCenterFragment extends BaseFragment implements GameDetailListener, Observer {

    /**
     * List with pull-to-refresh and load-more, both wired to getGameList through the
     * LoadingListener set in initL.
     */
    @BindView(R.id.lRecyclerView)
    XRecyclerView mLRecyclerView;
    @BindView(R.id.back_top)
    ImageView mBackTop;
    /**
     * Built in initL from game_type, filled by the list callback, and redrawn by update when the
     * menu changes.
     */
    BaseRecyclerAdapter mAdapter;
    /**
     * Made visible or gone by update when an observed value of 1 or 2 arrives.
     */
    @BindView(R.id.view_download_tip)
    View viewDownloadTip;

    /**
     * Tab bar that bindView checks to match the starting tab; every filter popup drops down from
     * it.
     */
    @BindView(R.id.rg_tab_layout) RadioGroup rgTabLayout;
    @BindView(R.id.tab_new) RadioButton tabNew;
    @BindView(R.id.tab_welfare) RadioButton tabWelfare;
    @BindView(R.id.tab_discount) RadioButton tabDiscount;
    @BindView(R.id.tab_type) RadioButton tabType;
    @BindView(R.id.tab_litter) RadioButton tabLitter;
    @BindView(R.id.tab_hot) RadioButton tabHot;

    @BindView(R.id.iv_download_manager) ImageView ivDownloadManager;

    /**
     * Values of the "tab" argument; bindView selects and loads the new or hot tab to match.
     */
    public static final int NEW_GAME = 1;
    public static final int HOT_GAME = 2;

    /**
     * "1" or "2"; it picks holders, the sort entries and the detail activity, and is sent with
     * each list request and passed to search.
     */
    private String game_type;

    private int tab = NEW_GAME;

    /**
     * Request filters. Each filter choice clears the map first, so at most one of order, word or
     * genre_id is set, and getGameList overwrites page and pagecount on every request.
     */
    private Map<String, String> params;

    /**
     * One-based page of the next or last request; -1 marks that the server reported no more rows,
     * and stays until a refresh or a new filter sets it back to 1.
     */
    private int page = 1;
    private int pageCount = 12;

    /**
     * The three popups are built on first open and then reused, so their adapters keep the marked
     * entry between openings.
     */
    private PopupWindow litterPop;
    private PopupWindow typePop;
    private PopupWindow sortPop;

    /**
     * Null until the genre request answers; after that it always starts with the "全部游戏" entry
     * whose id is -1.
     */
    private List<GameGenreBean> gameGenreBeanList;

    private RecyclerView litterRecyclerView = null;
    private RecyclerView typeRecyclerView = null;
    private RecyclerView sortRecyclerView = null;

    private FilterAdapter litterAdapter;
    private TypeTextAdapter typeAdapter;
    private TypeTextAdapter sortAdapter;

    /**
     * String array resource for the sort popup, chosen from game_type in bindView and read only
     * when that popup is first built.
     */
    private int sortArrayRes;


    /**
     * Without a "tab" argument, bindView keeps NEW_GAME, so the new tab is loaded first.
     */
    public static GameCenterFragment newInstance(String game_type) {

        Bundle args = new Bundle();
        args.putString("game_type", game_type);
        GameCenterFragment fragment = new GameCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fixes game_type to "1".
     */
    public static GameCenterFragment newInstance(int tab) {

        Bundle args = new Bundle();
        args.putInt("tab", tab);
        args.putString("game_type", "1");
        GameCenterFragment fragment = new GameCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static GameCenterFragment newInstance(int tab,String game_type) {

        Bundle args = new Bundle();
        args.putInt("tab", tab);
        args.putString("game_type", game_type);
        GameCenterFragment fragment = new GameCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The new and hot tabs reload at once from page 1 with the filters cleared, and hot then adds
     * order=hot. Welfare and discount both open the sort popup, and type and litter open their own
     * popups, where the list reloads only after an entry is picked.
     */
    @OnClick({R.id.tab_new, R.id.tab_welfare, R.id.tab_discount, R.id.tab_type, R.id.tab_litter, R.id.tab_hot})
    public void filterTabSwitch(View v) {
        switch (v.getId()) {
            case R.id.tab_new:
                page = 1;
                params.clear();
                getGameList();
                releaseSelected();
                break;
            case R.id.tab_hot:
                page = 1;
                params.clear();
                params.put("order", "hot");
                getGameList();
                releaseSelected();
                break;
            case R.id.tab_welfare:
                showFilterSortPop();
                break;
            case R.id.tab_discount:
                showFilterSortPop();
                break;
            case R.id.tab_type:
                showFilterTypePop();
                break;
            case R.id.tab_litter:
                showFilterLitterPop();
                break;

        }
    }

    /**
     * Clears the marked entry in every popup adapter built so far, so none shows a filter that
     * params no longer holds.
     */
    private void releaseSelected(){
        if(sortAdapter!=null){
            sortAdapter.clearSelection();
        }
        if(typeAdapter!=null){
            typeAdapter.clearSelection();
        }
        if(litterAdapter!=null){
            litterAdapter.clearSelection();
        }
    }

    @OnClick({R.id.iv_download_manager})
    public void goToDownloadManager() {
        // The download manager opens only when checkLogin returns true.
        if (checkLogin()) {
            start(new DownloadManagerFragment());
        }
    }

    @OnClick(R.id.iv_search)
    @Override
    public void search() {
        start(SearchFragment.newInstance(game_type));
    }

    /**
     * Registering here and removing in onDestroy limits updates to the fragment's lifetime,
     * because the observable singletons keep a reference to each observer until it is deleted.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DownloadNotifier.getInstance().addObserver(this);
        GameMenuManager.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadNotifier.getInstance().deleteObserver(this);
        GameMenuManager.getInstance().deleteObserver(this);
    }


    /**
     * The two checks are independent, so a value that matches both the 1/2 tip values and
     * MENU_CHANGED triggers both actions.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof Integer) {
            if ((Integer) data == 1) {
                viewDownloadTip.setVisibility(View.VISIBLE);
            } else if ((Integer) data == 2) {
                viewDownloadTip.setVisibility(View.GONE);
            }
        }

        if (data instanceof Integer && (Integer) data == GameMenuManager.MENU_CHANGED) {
            setHideInfo();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

    }


    /**
     * The arguments are read before anything else, because tab decides which tab loads. params
     * must exist before filterTabSwitch runs, since getGameList returns without requesting while
     * it is null. For example, tab=HOT_GAME checks tab_hot and requests page 1 with order=hot.
     */
    @Override
    public void bindView(Bundle savedInstanceState) {
        initActionBackBarAndTitle("");
        if (getArguments() != null) {
            tab = getArguments().getInt("tab", NEW_GAME);
            game_type = getArguments().getString("game_type", "1");
        }
        params = new TreeMap<>();

        if(tab==NEW_GAME){
            // check() only marks the button and does not fire the OnClick handler, so
            // filterTabSwitch is called directly to load the data.
            rgTabLayout.check(R.id.tab_new);
            filterTabSwitch(tabNew);
        }else if(tab== HOT_GAME){
            rgTabLayout.check(R.id.tab_hot);
            filterTabSwitch(tabHot);
        }

        if("1".equals(game_type)){
            sortArrayRes = R.array.sort_list;
            tabWelfare.setText("游戏福利");
        }else if("2".equals(game_type)){
            sortArrayRes = R.array.sort_list_discount;
            tabWelfare.setText("折扣");
        }


        // initL creates the adapter and list listeners, and initData starts the genre request that
        // fills the type popup.
        initL();
        initData();

        setHideInfo();
    }

    private void setHideInfo() {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_top_download);
        // The frame is hidden only when AppGlobals.isDownloadHidden() returns true. The null
        // check covers layouts without fl_top_download.
        if (AppGlobals.isDownloadHidden() && null != frameLayout) {
            frameLayout.setVisibility(View.GONE);
        }
    }


    private void initData() {
        getGameGenreList();
    }

    /**
     * Vertical list that starts empty. The adapter gets this fragment as a tag under tag_first,
     * and its row layout and holder follow game_type.
     */
    private void initL() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        mLRecyclerView.setLayoutManager(layoutManager);
        List<GameInfoBean> models = new ArrayList<>();

        if ("1".equals(game_type)) {
            mAdapter = new BaseRecyclerAdapter<>(models, R.layout.item_game_center, GameListHolder.class)
                    .setTag(R.id.tag_first, this);
        }else if("2".equals(game_type)){
            mAdapter = new BaseRecyclerAdapter<>(models, R.layout.item_game_discount_center, GameDiscountListHolder.class)
                    .setTag(R.id.tag_first, this);
        }

        mLRecyclerView.setAdapter(mAdapter);
        mLRecyclerView.setRefreshProgressStyle(3);
        mLRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        mLRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh keeps the current filter in params and only restarts from page 1.
                page = 1;
                getGameList();
            }

            @Override
            public void onLoadMore() {
                // A negative page means the end was reached, so load-more asks nothing until page
                // is reset to 1.
                if (page < 0) {
                    return;
                }
                page++;
                getGameList();
            }
        });

        // The back-top button jumps the list to its first row.
        mBackTop.setOnClickListener(v -> mLRecyclerView.scrollToPosition(0));
    }


    @Override
    public void goGameDetail(String gameId) {
        if("1".equals(game_type)){
            BTGameDetailActivity.start(_mActivity, gameId);
        }else if("2".equals(game_type)){
            DiscountGameDetailActivity.start(_mActivity, gameId);
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_game_center;
    }

    @Override
    protected String getBaseFragmentTag() {
        return "游戏中心";
    }


    /**
     * Built on first open as a five-column grid of litter_list entries, each read as
     * "label@value". Picking "X@x" leaves params as {word=x} and reloads page 1. A value of -1, or
     * an entry without "@", leaves no word filter, which shows the unfiltered list. The other two
     * popups' marks are then cleared.
     */
    private void showFilterLitterPop() {

        if (litterPop == null) {
            View view = LayoutInflaterHelper.from(getActivity()).inflate(R.layout.layout_pop, null);
            if (litterRecyclerView == null) {
                litterRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 5);
                litterRecyclerView.setLayoutManager(layoutManager);
                String[] arr = getActivity().getResources().getStringArray(R.array.litter_list);
                litterAdapter = new FilterAdapter(getActivity(), Arrays.asList(arr));
                litterRecyclerView.setAdapter(litterAdapter);
                litterAdapter.setOnItemClickListener((itemView, position) -> {
                    String litter = litterAdapter.getItem(position);
                    String[] strings = litter.split("@");
                    params.clear();
                    if (strings.length > 1) {
                        String str = strings[1];
                        if (!"-1".equals(str)) {
                            params.put("word", str);
                        }
                    }

                    page = 1;
                    getGameList();
                    litterPop.dismiss();
                    if(typeAdapter!=null){
                        typeAdapter.clearSelection();
                    }
                    if(sortAdapter!=null){
                        sortAdapter.clearSelection();
                    }
                });
            }
            view.findViewById(R.id.id_blank).setOnClickListener(view1 -> litterPop.dismiss());
            // Screen-wide popup. On API 24 and later, showAsDropDown first sets its height to the
            // screen height minus the anchor's visible bottom, so the dimmed area ends at the
            // screen edge. For example, 1920 px minus a bottom of 300 gives 1620.
            litterPop = new PopupWindow(view, ScreenUtils.getScreenWidth(getActivity()), ViewGroup.LayoutParams.MATCH_PARENT, true) {
                @Override
                public void showAsDropDown(View anchor) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        Rect visibleFrame = new Rect();
                        anchor.getGlobalVisibleRect(visibleFrame);
                        setHeight(anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom);
                    }
                    super.showAsDropDown(anchor);
                }
            };

            // Touches outside the content reach the popup itself; the blank area (id_blank)
            // dismisses it, and the background is a translucent black over the list.
            litterPop.setOutsideTouchable(false);
            ColorDrawable dw = new ColorDrawable(0x76000000);
            litterPop.setBackgroundDrawable(dw);
        }

        litterPop.showAsDropDown(rgTabLayout);

    }

    /**
     * Also rebuilt when the type adapter is still empty but the genre list has since arrived. For
     * example, opening before the genre reply gives an empty popup, and the next open rebuilds it
     * with "全部游戏@-1" first. Picking an entry sets genre_id to its id; the -1 entry leaves no genre
     * filter.
     */
    private void showFilterTypePop() {

        if (typePop == null || (typeAdapter.getItemCount() == 0 && gameGenreBeanList != null)) {
            View view = LayoutInflaterHelper.from(getActivity()).inflate(R.layout.layout_pop, null);
            // On that rebuild a new view is inflated, so the recycler view is looked up again, not
            // reused.
            if (typeRecyclerView == null || typeAdapter.getItemCount() == 0) {
                typeRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
                typeRecyclerView.setLayoutManager(layoutManager);
                List<String> titles = new ArrayList<>();

                // Entries are "name@id" taken from gameGenreBeanList, which is filled by
                // getGameGenreList. When that list is still null, the popup starts with no
                // entries and is built again once the list has arrived.
                if(gameGenreBeanList!=null){
                    for(int i=0;i<gameGenreBeanList.size();i++){
                        titles.add(gameGenreBeanList.get(i).getName()+"@"+gameGenreBeanList.get(i).getId());
                    }
                }

                typeAdapter = new TypeTextAdapter(getActivity(), titles);
                typeRecyclerView.setAdapter(typeAdapter);
                typeAdapter.setOnItemClickListener((itemView, position) -> {
                    String type = typeAdapter.getItemAt(position);
                    String[] strings = type.split("@");
                    params.clear();
                    if (strings.length > 1) {
                        String str = strings[1];
                        if (!"-1".equals(str)) {
                            params.put("genre_id", str);
                        }
                    }

                    page = 1;
                    getGameList();
                    typePop.dismiss();
                    if(litterAdapter!=null){
                        litterAdapter.clearSelection();
                    }
                    if(sortAdapter!=null){
                        sortAdapter.clearSelection();
                    }
                });
            }
            view.findViewById(R.id.id_blank).setOnClickListener(view1 -> typePop.dismiss());
            typePop = new PopupWindow(view, ScreenUtils.getScreenWidth(getActivity()), ViewGroup.LayoutParams.MATCH_PARENT, true) {
                @Override
                public void showAsDropDown(View anchor) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        Rect visibleFrame = new Rect();
                        anchor.getGlobalVisibleRect(visibleFrame);
                        setHeight(anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom);
                    }
                    super.showAsDropDown(anchor);
                }
            };

            typePop.setOutsideTouchable(false);
            ColorDrawable dw = new ColorDrawable(0x76000000);
            typePop.setBackgroundDrawable(dw);
        }

        typePop.showAsDropDown(rgTabLayout);

    }


    /**
     * Built on first open as a one-column list from sortArrayRes. The picked entry's value after
     * "@" becomes the order filter, the same key the hot tab sets, and -1 leaves the order unset.
     */
    private void showFilterSortPop() {

        if (sortPop == null) {
            View view = LayoutInflaterHelper.from(getActivity()).inflate(R.layout.layout_pop, null);
            if (sortRecyclerView == null) {
                sortRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                sortRecyclerView.setLayoutManager(layoutManager);

                String[] arr = getActivity().getResources().getStringArray(sortArrayRes);
                sortAdapter = new TypeTextAdapter(getActivity(), Arrays.asList(arr));
                sortRecyclerView.setAdapter(sortAdapter);

                sortAdapter.setOnItemClickListener((itemView, position) -> {
                    String sort = sortAdapter.getItemAt(position);

                    String[] strings = sort.split("@");
                    params.clear();
                    if (strings.length > 1) {
                        String str = strings[1];
                        if (!"-1".equals(str)) {
                            params.put("order", str);
                        }
                    }

                    page = 1;
                    getGameList();
                    sortPop.dismiss();
                    if(typeAdapter!=null){
                        typeAdapter.clearSelection();
                    }
                    if(litterAdapter!=null){
                        litterAdapter.clearSelection();
                    }
                });

            }
            view.findViewById(R.id.id_blank).setOnClickListener(view12 -> sortPop.dismiss());
            sortPop = new PopupWindow(view, ScreenUtils.getScreenWidth(getActivity()), ViewGroup.LayoutParams.MATCH_PARENT, true) {
                @Override
                public void showAsDropDown(View anchor) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        Rect visibleFrame = new Rect();
                        anchor.getGlobalVisibleRect(visibleFrame);
                        setHeight(anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom);
                    }
                    super.showAsDropDown(anchor);
                }
            };

            sortPop.setOutsideTouchable(false);
            ColorDrawable dw = new ColorDrawable(0x76000000);
            sortPop.setBackgroundDrawable(dw);
        }
        sortPop.showAsDropDown(rgTabLayout);


    }


    /**
     * The genre list is rebuilt on each answer. A failed state or null data still leaves a list
     * holding only the "全部游戏" entry with id -1, so the type popup gets at least that entry once a
     * reply is parsed.
     */
    private void getGameGenreList() {
        AccountApi.getInstance().genreList(null, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<List<GameGenreBean>>>() {}.getType();
                BaseBean<List<GameGenreBean>> baseBean = new Gson().fromJson(data, type);
                gameGenreBeanList = new ArrayList<>();
                if (baseBean.isStateOK() && null != baseBean.getData()) {
                    gameGenreBeanList.addAll(baseBean.getData());
                }

                gameGenreBeanList.add(0,new GameGenreBean("-1","全部游戏"));

            }
        });
    }



    /**
     * page and pagecount are written into params and then every field is passed to the API by
     * name. No code here sets gamename, so it goes as whatever the map holds, normally null.
     */
    private void getGameList() {
        if(params==null){
            return;
        }
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        // A first-page request turns load-more back on after an earlier end of list.
        if (page == 1) {
            mLRecyclerView.setNoMore(false);
        }
        // The page this request was sent for. A reply is ignored when page has moved on, for
        // example a late page 2 reply that arrives after a refresh has set page back to 1.
        final int requestPage = page;
        AccountApi.getInstance().gameListWithFilters(this, game_type, params.get("order"), params.get("gamename"),
                params.get("word"), params.get("genre_id"), params.get("page"), params.get("pagecount"),
                new DataCallback() {
                    // True only when the reply had an OK state; onAfter reads it to decide whether
                    // to step page back.
                    private boolean loaded;

                    @Override
                    public void onData(String data) {
                        Type type = new TypeToken<BaseBean<List<GameInfoBean>>>() {
                        }.getType();
                        BaseBean<List<GameInfoBean>> baseBean = new Gson().fromJson(data, type);
                        if (requestPage != page) {
                            return;
                        }
                        loaded = baseBean.isStateOK();
                        // An OK reply with rows replaces the list on page 1 and appends otherwise.
                        // An OK reply without rows empties the list on page 1, or on a later page
                        // marks the end and sets page to -1. Any other reply shows the server's
                        // message.
                        if (baseBean.isStateOK() && baseBean.getData() != null) {
                            if (page == 1) {
                                mAdapter.clear();
                            }
                            mAdapter.addAll(baseBean.getData());
                            mAdapter.notifyDataSetChanged();
                        } else if (baseBean.isStateOK() && baseBean.getData() == null) {
                            if (page == 1) {
                                mAdapter.clear();
                                mAdapter.notifyDataSetChanged();
                            } else {
                                ToastHelper.toUserMessage("没有更多记录了");
                                page = -1;
                                mLRecyclerView.setNoMore(true);
                            }
                        } else {
                            ToastHelper.toUserMessage(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Page 1 ends the pull-to-refresh indicator. Any other value, including -1
                        // after the end, ends the load-more footer.
                        if (page == 1) {
                            mLRecyclerView.refreshComplete();
                        } else {
                            mLRecyclerView.loadMoreComplete();
                        }
                        // A load-more that got no OK answer steps back, so the same page is asked
                        // again.
                        if (!loaded && requestPage > 1 && page == requestPage) {
                            // For example, a failed page 3 request sets page to 2, and the next
                            // onLoadMore increments it back to 3. The page == requestPage check
                            // skips this when a refresh or filter has already reset page.
                            page = requestPage - 1;
                        }
                    }
                });
    }

}
