/*
 * Shows one game collection, picked by the "id" argument, as a list with a text header. bindView
 * reads the arguments, builds the header, sets up the XRecyclerView with pull-to-refresh only,
 * then requests the collection. The gameContainer callback parses the JSON into
 * BaseBean<CollectionBean>. On success it sets the page title and header text and replaces the
 * adapter's items; otherwise it shows the server message. Each request, first load or refresh,
 * ends by stopping the refresh indicator.
 */
package com.quavizo.btgame.ui.fragment.gamelistpage;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.util.common.ScreenUtils;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.model.bean.innerbean.CollectionBean;
import com.quavizo.btgame.ui.adapter.GameListAdapter;
import com.quavizo.btgame.ui.adapter.GameListItem;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.ToastHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CollectionListFragment extends BaseFragment {

    /**
     * Both come from the fragment arguments in bindView; id is the value sent to gameContainer.
     */
    private String game_type,id;

    private XRecyclerView mXrecyclerView;
    GameListAdapter mHomeIndexAdapter;
    TextView mHeaderView;

    public static CollectionListFragment newInstance(String game_type,String id) {
        CollectionListFragment fragment = new CollectionListFragment();
        Bundle args = new Bundle();
        args.putString("game_type", game_type);
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Leaves "game_type" out of the Bundle, so bindView reads null for game_type.
     */
    public static CollectionListFragment newInstance(String id) {
        CollectionListFragment fragment = new CollectionListFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getBaseFragmentTag() {
        return "合集列表页";
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // getArguments() is expected to be non-null, which holds when the fragment is built
        // through one of the newInstance methods.
        game_type = getArguments().getString("game_type");
        id = getArguments().getString("id");

        // Starts with an empty title; setCollection later replaces it with the collection's title.
        initActionBackBarAndTitle("");
        // initView must run before initList, which adds mHeaderView to the list, and initData runs
        // last so the adapter exists when the response arrives.
        initView();
        initList();
        initData();
        setImmersiveStatusBar(true);
    }

    private void initView() {
        mXrecyclerView = (XRecyclerView) findViewById(R.id.xrecyclerView);

        mHeaderView = new TextView(_mActivity);
        float density = DateUtils.getDensity(_mActivity);
        // Converts dp-style sizes to pixels; with density 2.0 this gives 24 px horizontal and 12
        // px vertical padding.
        int headerPaddingH = (int) (12 * density), headerPaddingV = (int) (6 * density);
        mHeaderView.setPadding(headerPaddingH, headerPaddingV, headerPaddingH, headerPaddingV);
        mHeaderView.setBackgroundColor(Color.parseColor("#FFF3E6"));
        mHeaderView.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff8f19));
        mHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mHeaderView.setGravity(Gravity.CENTER_VERTICAL);
        // The header's width is set to the full screen width and its height wraps the description
        // text.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(_mActivity), ViewGroup.LayoutParams.WRAP_CONTENT);
        mHeaderView.setLayoutParams(lp);
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        mXrecyclerView.setLayoutManager(layoutManager);
        ArrayList<GameListItem> itemList = new ArrayList<>();
        mHomeIndexAdapter = new GameListAdapter(_mActivity, this, itemList);
        // The header is added before the adapter is set, so it sits above the game rows.
        mXrecyclerView.addHeaderView(mHeaderView);
        mXrecyclerView.setAdapter(mHomeIndexAdapter);

        mXrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh re-requests the whole collection.
                initData();
            }

            @Override
            public void onLoadMore() {
            }
        });
        // Load-more is switched off, so pull-to-refresh is the only way to reload and the empty
        // onLoadMore is not relied on.
        mXrecyclerView.setLoadingMoreEnabled(false);
    }

    private void initData() {
        getCollectionList();
    }

    /**
     * A null bean returns early, leaving the title, header and rows from the previous load in
     * place.
     */
    private void setCollection(CollectionBean bean) {
        if (bean == null) {
            return;
        }
        setTitle(bean.getTitle());
        mHeaderView.setText(bean.getDescription());
        List<GameListItem> itemList = new ArrayList<>();
        if (bean.getList() != null) {
            for (GameInfoBean item : bean.getList()) {
                // Each game is wrapped with item type 1, so every row in this list uses the same
                // adapter item type.
                itemList.add(new GameListItem(1, item));
            }
        }
        // Clearing before adding makes a refresh replace the rows instead of appending duplicates.
        mHomeIndexAdapter.clear();
        mHomeIndexAdapter.addItems(itemList);
        mHomeIndexAdapter.notifyDataSetChanged();
    }

    private void getCollectionList() {
        AccountApi.getInstance().gameContainer(this, id, new DataCallback() {

            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<CollectionBean>>() {
                }.getType();
                BaseBean<CollectionBean> baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK()) {
                    setCollection(baseBean.getData());
                } else {
                    // A non-OK state keeps the current list and only shows the message from the
                    // response.
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The null check guards against the list view not being set when the callback
                // finishes.
                if (mXrecyclerView != null) {
                    mXrecyclerView.refreshComplete();
                }
            }
        });
    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter is used; data is loaded directly through AccountApi.
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_collection_list;
    }
}
