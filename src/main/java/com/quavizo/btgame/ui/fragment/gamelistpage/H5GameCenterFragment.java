/*
 * H5 game list screen: a row of genre tabs above a paged, pull-to-refresh list of games. On start
 * it loads the genre list and the first page of games with no genre filter. When the genre list
 * arrives it builds the tabs, with an "all" entry added at index 0. Choosing a tab, or picking a
 * genre on H5GameClassificationFragment, sets genre_id and reloads from page 1. Load-more requests
 * advance the shared page counter, and stale responses are dropped by comparing each response's
 * page with the current one.
 */
package com.quavizo.btgame.ui.fragment.gamelistpage;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.GameGenreBean;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.ui.activity.game.H5GameDetailActivity;
import com.quavizo.btgame.ui.fragment.SearchFragment;
import com.quavizo.btgame.ui.holder.H5GameListHolder;
import com.quavizo.btgame.ui.listener.GameDetailListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * @desc h5游戏分类页
 */
public class H5GameCenterFragment extends BaseFragment implements GameDetailListener {

    private ImageView mIvH5Search;
    private TabLayout mTabChannel;
    private ImageView mIvH5Classification;
    private XRecyclerView mXrecyclerViewH5List;
    private ViewPager mVpContent;

    /**
     * Tab titles, kept in the same order as gameGenreBeanList so a tab index maps straight to its
     * genre bean.
     */
    private List<String> strH5ClassificationList;//h5游戏分类列表
    private List<GameGenreBean> gameGenreBeanList;

    private BaseRecyclerAdapter<GameInfoBean> mAdapter;


    private Map<String, String> params;

    /**
     * Empty or "-1" means no genre filter; getGameList sends genre_id only for other values.
     */
    private String genre_id = "";

    private int pagePosition = 0;

    /**
     * Next page to request, starting at 1; -1 marks that the server has run out of games, which
     * blocks load-more until a refresh resets it.
     */
    private int page = 1;
    /**
     * Items requested per page.
     */
    private int pageCount = 12;


    @Override
    protected String getBaseFragmentTag() {
        return "H5分类";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_h5_game_center;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initActionBackBarAndTitle("H5游戏分类");
        initViews();
        initList();
        getGameGenreList();

        initData();
    }

    private void initData() {
        // Going back to page 1 makes getGameList clear the adapter on success and re-enable
        // load-more.
        page = 1;
        getGameList();
    }

    private void initViews() {
        mIvH5Search = (ImageView) findViewById(R.id.iv_h5_search);
        mTabChannel = (TabLayout) findViewById(R.id.tab_channel);
        mIvH5Classification = (ImageView) findViewById(R.id.iv_h5_classification);
        mXrecyclerViewH5List = (XRecyclerView) findViewById(R.id.xrecyclerView_h5_list);
        mVpContent = (ViewPager) findViewById(R.id.VpContent);

        initTabChannel();

        // Sends the tab names to the picker with request code 85, which onFragmentResult matches;
        // does nothing until the genre list has loaded.
        mIvH5Classification.setOnClickListener(v -> {
            if (strH5ClassificationList == null || strH5ClassificationList.size() == 0) {
                return;
            }
            String[] str = new String[strH5ClassificationList.size()];
            for (int i = 0; i < strH5ClassificationList.size(); i++) {
                str[i] = strH5ClassificationList.get(i);
            }
            startForResult(H5GameClassificationFragment.newInstance(str), 85);
        });

        mIvH5Search.setOnClickListener(v -> {
            start(new SearchFragment());
        });

    }

    /**
     * The pages are empty Views: the pager exists to feed page titles and the selected position to
     * mTabChannel through setupWithViewPager.
     */
    class H5GameCenterTitleAdapter extends PagerAdapter {

        List<String> titles;

        public H5GameCenterTitleAdapter(List<String> titles) {
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = new View(container.getContext());
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    private void initTabChannel() {
        // On the first call from initViews the genres have not loaded yet, so this returns; the
        // genre callback calls it again once titles exist.
        if (strH5ClassificationList == null || strH5ClassificationList.size() == 0) {
            return;
        }
        H5GameCenterTitleAdapter titleAdapter = new H5GameCenterTitleAdapter(strH5ClassificationList);

        mVpContent.setAdapter(titleAdapter);
        mTabChannel.setSelectedTabIndicatorHeight(0);//去掉指示器
        mTabChannel.setupWithViewPager(mVpContent);

        for (int i = 0; i < titleAdapter.getCount(); i++) {
            TabLayout.Tab tab = mTabChannel.getTabAt(i);
            tab.setCustomView(R.layout.item_h5_classification_tab);
            // The selection listener is attached after this loop, so the first tab's selected look
            // is set by hand here.
            if (i == 0) {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
            }
            TextView tabText = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            tabText.setText(strH5ClassificationList.get(i));
        }
        mTabChannel.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pagePosition = tab.getPosition();
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);

                // Tab 0 maps to the "全部" bean with id "-1", so choosing it clears the genre filter
                // in getGameList.
                if (gameGenreBeanList != null) {
                    GameGenreBean genreBean = gameGenreBeanList.get(pagePosition);
                    if (genreBean != null) {
                        genre_id = genreBean.getId();
                    }
                }
                initData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initList() {
        LinearLayoutManager manager = new LinearLayoutManager(_mActivity);
        mXrecyclerViewH5List.setLayoutManager(manager);

        List<GameInfoBean> list = new ArrayList<>();
        mAdapter = new BaseRecyclerAdapter<>(list, R.layout.item_game_h5_center, H5GameListHolder.class)
                .setGameDetailListener(R.id.tag_first, this);
        mXrecyclerViewH5List.setAdapter(mAdapter);
        mXrecyclerViewH5List.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // After an empty page has set page to -1, further load-more gestures do nothing
                // until onRefresh resets to page 1.
                if (page < 0) {
                    return;
                }
                page++;
                getGameList();
            }
        });


    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // 85 is the request code used when opening the picker, and 68 is the result code
        // H5GameClassificationFragment sets. Moving the pager selects the matching tab, which
        // fires onTabSelected and reloads with that genre.
        if (requestCode == 85) {
            if (resultCode == 68 && data != null) {
                int position = data.getInt("position");
                mVpContent.setCurrentItem(position);
            }
        }
    }

    @Override
    public void goGameDetail(String game_id) {
        H5GameDetailActivity.start(_mActivity, game_id);
    }

    private void getGameGenreList() {
        AccountApi.getInstance().genreList(null, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<List<GameGenreBean>>>() {
                }.getType();
                BaseBean<List<GameGenreBean>> mBaseBean = new Gson().fromJson(data, type);

                gameGenreBeanList = new ArrayList<>();
                // A failed or empty response still yields a single "全部" tab, because the "all"
                // entry is inserted whatever the server returns.
                if (mBaseBean.isStateOK() && mBaseBean.getData() != null) {
                    gameGenreBeanList.addAll(mBaseBean.getData());
                }
                gameGenreBeanList.add(0, new GameGenreBean("-1", "全部"));

                if (strH5ClassificationList == null) {
                    strH5ClassificationList = new ArrayList<>();
                }
                for (GameGenreBean bean : gameGenreBeanList) {
                    strH5ClassificationList.add(bean.getName());
                }
                initTabChannel();
            }
        });
    }

    private void getGameList() {
        if (params == null) {
            params = new TreeMap<>();
        }
        // The map is reused across requests, so it is cleared to drop a genre_id from an earlier
        // filtered request.
        params.clear();
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        params.put("game_type", "3");//游戏类型：H5
        if (!TextUtils.isEmpty(genre_id) && !"-1".equals(genre_id)) {
            params.put("genre_id", genre_id);
        }

        if(page == 1){
            mXrecyclerViewH5List.setNoMore(false);
        }

        // Captured so that both callbacks can tell which request they belong to. For example,
        // while page 3 is loading, a pull-to-refresh resets page to 1; the page-3 response then
        // fails the check below and is discarded instead of being added to the fresh list.
        final int requestedPage = page;
        AccountApi.getInstance().gameListByMap(this, params, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<List<GameInfoBean>>>() {
                }.getType();
                BaseBean<List<GameInfoBean>> mBaseBean = new Gson().fromJson(data, type);
                if (requestedPage != page) {
                    return;
                }

                if (mBaseBean.isStateOK() && mBaseBean.getData() != null) {
                    if (page == 1) {
                        mAdapter.clear();
                    }
                    mAdapter.addAll(mBaseBean.getData());
                    mAdapter.notifyDataSetChanged();
                } else if (mBaseBean.isStateOK() && mBaseBean.getData() == null) {
                    if (page == 1) {
                        mAdapter.clear();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastHelper.toUserMessage("没有更多记录了");
                        page = -1;
                        View view = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_main_bottom, null);
                        mXrecyclerViewH5List.setNoMoreFootView(true, view);
                    }
                } else {
                    ToastHelper.toUserMessage(mBaseBean.getMsg());
                    // Rolls back the increment from onLoadMore so the same page is requested
                    // again. For example, if page 2 fails, page returns to 1 and the next
                    // load-more asks for 2 again.
                    if (page > 1) {
                        page--;
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Uses the captured page rather than the field, because page may since have become
                // -1, been decremented or been reset.
                if (requestedPage == 1) {
                    mXrecyclerViewH5List.refreshComplete();
                } else {
                    mXrecyclerViewH5List.loadMoreComplete();
                }
            }
        });
    }
}
