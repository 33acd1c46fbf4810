/*
 * Feeds a RecyclerView from a list of GameListItem entries, each carrying an item type from 1 to 8
 * and a data object. onCreateViewHolder maps the type to a layout and holder class, and hands the
 * holder the activity and fragment through init. onBindViewHolder casts the item's data to what
 * that holder expects and passes position or channel where the holder needs them. The list is the
 * caller's own instance, and the mutators change it in place.
 */
package com.quavizo.btgame.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.model.bean.GameGenreBean;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.model.bean.IndexAdBean;
import com.quavizo.btgame.util.LayoutInflaterHelper;

import java.util.List;

public class GameListAdapter extends RecyclerView.Adapter {

    protected Activity activity;
    protected BaseFragment fragment;

    /**
     * Held by reference, so changes the caller makes to this list show up here and must be
     * followed by a notify call.
     */
    private List<GameListItem> items;
    /**
     * Stays null when the three-argument constructor is used, so holders then receive a null game
     * type.
     */
    private String channel;

    public GameListAdapter(Activity activity, BaseFragment fragment, String channel, List<GameListItem> items) {
        this.items = items;
        this.activity = activity;
        this.fragment = fragment;
        this.channel = channel;
    }

    public GameListAdapter(Activity activity, BaseFragment fragment, List<GameListItem> items) {
        this.items = items;
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * Empties the list without notifying the RecyclerView, so callers must refresh it themselves,
     * e.g. with notifyDataSetChanged.
     */
    public void clear() {
        items.clear();
    }

    public void addItem(GameListItem bannerItem) {
        items.add(bannerItem);
        // The new item is at the last index: for a list that had 9 items, the insert is reported
        // at 9.
        notifyItemInserted(items.size() - 1);
    }

    public void addItems(List<GameListItem> itemList) {
        items.addAll(itemList);
        // The range starts at the old size: adding 5 items to 10 gives start 10 and count 5.
        notifyItemRangeInserted(items.size() - itemList.size(), itemList.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 1) {
            // Layouts are inflated without a parent, so root layout params from the XML are not
            // applied; holders that need specific params, such as ListEndViewHolder, set them in
            // code.
            View view = LayoutInflaterHelper.from(activity).inflate(R.layout.item_new_game_type_list_common_game, null, false);
            CommonGameViewHolder holder = new CommonGameViewHolder(view);
            // This holder is kept directly after init; the other types use the value init returns.
            holder.init(activity, fragment);
            viewHolder = holder;
        } else if (viewType == 2) {
            View view = LayoutInflaterHelper.from(activity).inflate(R.layout.item_new_game_type_figure_push, null, false);
            FigureHolder holder = new FigureHolder(view);
            viewHolder = holder.init(activity, fragment);
        } else if (viewType == 3) {
            View view = LayoutInflaterHelper.from(activity).inflate(R.layout.item_new_game_type_list_end, null, false);
            ListEndViewHolder holder = new ListEndViewHolder(view);
            viewHolder = holder.init(activity, fragment);
        } else if (viewType == 4) {
            View view = LayoutInflaterHelper.from(activity).inflate(R.layout.item_new_game_type_list_adview, null, false);
            IndexAdViewHolder holder = new IndexAdViewHolder(view);
            viewHolder = holder.init(activity, fragment);
        } else if (viewType == 5) {
            View view = LayoutInflaterHelper.from(activity).inflate(R.layout.item_new_game_type_collection, null, false);
            GameCollectionViewHolder holder = new GameCollectionViewHolder(view);
            viewHolder = holder.init(activity, fragment);
        } else if (viewType == 6) {
            View view = LayoutInflaterHelper.from(activity).inflate(R.layout.item_game_boutique_center, null, false);
            GameItemViewHolder holder = new GameItemViewHolder(view);
            viewHolder = holder.init(activity, fragment);
        } else if (viewType == 7) {
            View view = LayoutInflaterHelper.from(activity).inflate(R.layout.item_new_game_type_collection_list, null, false);
            CollectionListViewHolder holder = new CollectionListViewHolder(view);
            viewHolder = holder.init(activity, fragment);
        } else if (viewType == 8) {
            View view = LayoutInflaterHelper.from(activity).inflate(R.layout.item_new_game_type_game_genre, null, false);
            GenreViewHolder holder = new GenreViewHolder(view);
            viewHolder = holder.init(activity, fragment);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // In each branch below the type is read again from the same item via getItemViewType.
        GameListItem t = items.get(position);
        if (getItemViewType(position) == 1) {
            CommonGameViewHolder viewHolder = (CommonGameViewHolder) holder;
            GameInfoBean item = (GameInfoBean) t.getData();
            // Position is set before bind because CommonGameViewHolder.bind passes it to its tag
            // builders for fallback colors.
            viewHolder.setPosition(position);
            viewHolder.bind(item);
        } else if (getItemViewType(position) == 2) {
            FigureHolder viewHolder = (FigureHolder) holder;
            viewHolder.bind((GameInfoBean) t.getData());
            viewHolder.setGameType(channel);
        } else if (getItemViewType(position) == 3) {
            // 列表底部项无需绑定数据
        } else if (getItemViewType(position) == 4) {
            IndexAdViewHolder viewHolder = (IndexAdViewHolder) holder;
            IndexAdBean item = (IndexAdBean) t.getData();
            viewHolder.bind(item);
        } else if (getItemViewType(position) == 5) {
            GameCollectionViewHolder viewHolder = (GameCollectionViewHolder) holder;
            GameInfoBean item = (GameInfoBean) t.getData();
            viewHolder.bind(item);
        } else if (getItemViewType(position) == 6) {
            GameItemViewHolder viewHolder = (GameItemViewHolder) holder;
            GameInfoBean item = (GameInfoBean) t.getData();
            viewHolder.setPosition(position);
            viewHolder.bind(item);
        } else if (getItemViewType(position) == 7) {
            CollectionListViewHolder viewHolder = (CollectionListViewHolder) holder;
            GameInfoBean item = (GameInfoBean) t.getData();
            // The channel is set before bind because the collection cards read gameType while they
            // are built.
            viewHolder.setGameType(channel);
            viewHolder.setPosition(position);
            viewHolder.bind(item);
        } else if (getItemViewType(position) == 8) {
            GenreViewHolder viewHolder = (GenreViewHolder) holder;
            // This is an unchecked cast, so type 8 entries must carry a List of GameGenreBean.
            List<GameGenreBean> item = (List<GameGenreBean>) t.getData();
            viewHolder.setGameType(channel);
            viewHolder.bind(item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item type comes from the data, so each entry's getItemType must return one of the
        // types handled above.
        return items.get(position).getItemType();
    }
}
