/*
 * Shows one help topic as a vertical list of title-and-content rows, optionally scrolled to a
 * chosen row. newInstance copies the items into an ArrayList in the arguments, and bindView reads
 * title, position and that list back. It sets the title bar and hands the list to DetailAdapter,
 * which creates a DetailViewHolder for each visible row and fills it from the matching item.
 */
package com.quavizo.btgame.ui.fragment.kefu;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.bean.KefuItemBean;
import com.quavizo.btgame.util.LayoutInflaterHelper;

import java.util.ArrayList;
import java.util.List;

public class KefuItemFragment extends BaseFragment {

    private RecyclerView mRecyclerView;


    /**
     * A null itemsBeans stores no list, so bindView reads null and the adapter reports zero rows;
     * the copy exists because putParcelableArrayList takes only an ArrayList.
     */
    public static KefuItemFragment newInstance(String title, int position, List<KefuItemBean.ItemsBean> itemsBeans) {
        KefuItemFragment fragment = new KefuItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("position", position);
        if (itemsBeans != null) {
            ArrayList<KefuItemBean.ItemsBean> list = new ArrayList<>();
            list.addAll(itemsBeans);
            bundle.putParcelableArrayList("itemsBeans", list);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    private String mTitle;
    private int position;
    private ArrayList<KefuItemBean.ItemsBean> itemsBeans;

    @Override
    public void bindView(Bundle bundle) {
        setImmersiveStatusBar(true);
        // getArguments() is used without a null check, so the fragment must be created through
        // newInstance.
        mTitle = getArguments().getString("title");
        position = getArguments().getInt("position");
        itemsBeans = getArguments().getParcelableArrayList("itemsBeans");

        initActionBackBarAndTitle(mTitle);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        DetailAdapter adapter = new DetailAdapter(itemsBeans);
        mRecyclerView.setAdapter(adapter);

        // A position of -1 leaves the list at the top. Otherwise, with position 3 for example, the
        // fourth row is moved to the top edge, since the offset is 0.
        if (position != -1) {
            adapter.notifyDataSetChanged();
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_kefu_item;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * Holds the same ArrayList read from the arguments and does not copy it.
     */
    class DetailAdapter extends RecyclerView.Adapter {

        private ArrayList<KefuItemBean.ItemsBean> items;

        public DetailAdapter(ArrayList<KefuItemBean.ItemsBean> itemsBeans) {

            items = itemsBeans;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // The row is inflated with a null parent, so it is not attached during inflation;
            // RecyclerView adds it itself.
            return new DetailViewHolder(LayoutInflaterHelper.from(_mActivity).inflate(R.layout.item_kefu_detail, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            DetailViewHolder viewHolder = (DetailViewHolder) holder;
            viewHolder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {

            // A null list counts as empty.
            return items == null ? 0 : items.size();
        }
    }

    class DetailViewHolder extends RecyclerView.ViewHolder {

        private View tagView;
        private TextView tvTitle;
        private TextView tvContent;

        public DetailViewHolder(View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.view_tag);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);

            // Each holder builds its own rounded rectangle in colorPrimary for the tag; the radius
            // is 5 times density, e.g. 15 px at density 3.
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(5 * density);
            background.setColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            tagView.setBackground(background);
        }

        public void bind(KefuItemBean.ItemsBean itemsBean) {

            // A null entry leaves the row's texts as they were.
            if (itemsBean != null) {
                tvTitle.setText(itemsBean.getTitle1());
                tvContent.setText(itemsBean.getContent());
            }
        }
    }
}
