/*
 * Shows one saved search term and removes it when its delete icon is tapped. initViews reads the
 * fragment from tag_first and finds both views, bindData stores the item and shows its game name,
 * and the binding routes delete clicks to ivDelete.
 */
package com.quavizo.btgame.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.db.SearchHistoryItem;
import com.quavizo.btgame.ui.fragment.gamelistpage.GameNewListFragment;

import java.util.List;

/**
 * Row of the search history list. Views are found by id in initViews(), and only the delete icon is wired
 * by the view binding.
 */
public class SearchHistoryHolder extends com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder<SearchHistoryItem> {

    SearchHistoryItem item;

    private TextView tvGameName;

    private ImageView ivDeleteView;

    BaseFragment fragment;

    public SearchHistoryHolder(View view) {
        super(view);

    }

    @Override
    public void initViews() {
        super.initViews();
        fragment = (BaseFragment) view.getTag(R.id.tag_first);
        tvGameName = (TextView) view.findViewById(R.id.tv_game_name);
        ivDeleteView = (ImageView) view.findViewById(R.id.iv_delete);
    }

    @OnClick({R.id.iv_delete})
    public void ivDelete() {
        // Deletion is handed only to a GameNewListFragment host, which gets the stored item's name
        // and the holder's position; in any other host the tap is ignored.
        if (fragment != null && fragment instanceof GameNewListFragment) {
            ((GameNewListFragment) fragment).deleteSearchHistory(item.getGameName(), position);
        }
    }

    @Override
    public void bindData(List<SearchHistoryItem> items, int pos) {
        super.bindData(items, pos);
        item = items.get(pos);
        tvGameName.setText(item.getGameName());
    }
}
