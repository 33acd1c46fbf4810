/*
 * Loads the boutique game list ten games at a time through AccountApi, with no header, mapping
 * each game to a list item of kind 6. The inherited page counter picks the page. When a later page
 * returns null data, the end is marked: page becomes -1, an end item of kind 3 is appended, and
 * load-more is turned off. A per-request loaded flag records whether an OK reply arrived, so
 * onAfter can step the page back when none did.
 */
package com.quavizo.btgame.ui.fragment.mainpage;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.ui.adapter.GameListItem;
import com.quavizo.btgame.ui.fragment.homepage.AbstractGameHomeFragment;
import com.quavizo.btgame.util.ToastHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 精品游戏
 */
public class GameNewBoutiqueFragment extends AbstractGameHomeFragment {

    @Override
    protected String getBaseFragmentTag() {
        return "首页--精品游戏";
    }

    @Override
    protected String getGame_type() {
        // Type "0" is this tab's game type for the shared home logic.
        return "0";
    }

    @Override
    protected void initData() {
        super.initData();

        getGameData();
    }

    @Override
    protected View createHeaderView() {
        // A null header means this tab shows only the list.
        return null;
    }

    @Override
    protected void getMoreIndexGames() {
        getGameData();
    }

    private void getGameData() {
        // The page number is captured at call time, so onAfter steps back exactly the page that
        // was requested.
        final int requestPage = page;
        AccountApi.getInstance().boutiqueGameList(null, page, 10, new DataCallback() {
            // Each call creates a new callback, so this flag starts false every time. It stays
            // false when parsing gives null or the state is not OK.
            private boolean loaded;

            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<List<GameInfoBean>>>() {
                }.getType();
                BaseBean<List<GameInfoBean>> baseBean = new Gson().fromJson(data, type);
                if (null != baseBean) {
                    if (baseBean.isStateOK()) {
                        loaded = true;

                        if (null != baseBean.getData()) {
                            // Page 1 clears the adapter first, so a refresh replaces the list
                            // rather than appending to it.
                            if (page == 1) {
                                mAdapter.clear();
                            }

                            List<GameListItem> gameListItems = new ArrayList<>();
                            for (GameInfoBean gameInfoBean : baseBean.getData()) {
                                gameListItems.add(new GameListItem(6, gameInfoBean));
                            }
                            mAdapter.addItems(gameListItems);
                            mAdapter.notifyDataSetChanged();

                        } else {
                            // Null data on page 1 leaves the list as it is and keeps load-more on.
                            if (page != 1) {
                                page = -1;
                                List<GameListItem> listItems = new ArrayList<>();
                                listItems.add(new GameListItem(3));
                                mAdapter.addItems(listItems);
                                mAdapter.notifyDataSetChanged();

                                mXrecyclerView.setNoMore(true);
                            }
                        }

                    } else {
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Ends the loading state and the pull-to-refresh indicator, whatever onData did.
                afterLoadData();
                mXrecyclerView.refreshComplete();
                // A page that did not arrive is asked for again on the next load-more.
                if (!loaded) {
                    stepBackFailedPage(requestPage);
                }
            }
        });
    }
}
