/*
 * Builds a customer-service screen with two bordered buttons and a vertical list of help
 * categories read from the bundled asset kefu.json and parsed by Gson into KefuItemBean objects.
 * Each list row shows a title, an icon looked up by resource name, and a grid of sub-item titles.
 * Tapping a grid cell opens KefuItemFragment with that cell's position, and tapping the row itself
 * opens it with -1. bindView must find the views before building the list, because initList uses
 * mRecyclerView.
 */
package com.quavizo.btgame.ui.fragment.kefu;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.bean.KefuItemBean;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ResourceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

public class NewKefuFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private TextView mTvKefuFeedback;
    private TextView mTvKefuCustomerService;

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_new_kefu;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // initViews has to run before initList, since initList sets the layout manager and adapter
        // on mRecyclerView, which only initViews assigns.
        initActionBackBarAndTitle("");
        setStatusBarNoLimit(0XCCCCCC);
        initViews();
        initList();
    }

    /**
     * Reapplies the status bar colour from bindView each time the fragment is shown again after
     * being hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBarNoLimit(0XCCCCCC);
        }
    }

    private void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mTvKefuFeedback = (TextView) findViewById(R.id.tv_kefu_feedback);
        mTvKefuCustomerService = (TextView) findViewById(R.id.tv_kefu_customer_service);


        // Each button gets its own GradientDrawable. The radius of 5 and stroke of 1 are
        // multiplied by density, so at density 3 this gives 15 px corners and a 3 px border.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(5 * density);
        gradientDrawable.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, R.color.color_cccccc));
        mTvKefuFeedback.setBackground(gradientDrawable);

        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setCornerRadius(5 * density);
        gradientDrawable1.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, R.color.color_cccccc));
        mTvKefuCustomerService.setBackground(gradientDrawable1);

        mTvKefuFeedback.setOnClickListener(this);
        mTvKefuCustomerService.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_kefu_feedback:
                // Feedback opens only when checkLogin returns true, while customer service below
                // opens without any login check.
                if (checkLogin()) {
                    start(new NewFeedbackFragment());
                }
                break;
            case R.id.tv_kefu_customer_service:
                start(new KefuCenterFragment());
                break;
        }
    }

    private void initList() {
        // Any exception thrown while building the layout manager, parsing or attaching the adapter
        // is caught and its stack trace printed.
        try {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            String json = getKefuJson();
            // The anonymous TypeToken subclass keeps the generic type List<KefuItemBean>, so Gson
            // builds typed beans rather than generic maps.
            Type listType = new TypeToken<List<KefuItemBean>>() {
            }.getType();
            List<KefuItemBean> itemBeans = new Gson().fromJson(json, listType);
            KefuAdapter adapter = new KefuAdapter(itemBeans);
            mRecyclerView.setAdapter(adapter);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    /**
     * position is the index of the tapped grid cell, or -1 when the whole row was tapped. The
     * item's title and sub-items are passed along with it.
     */
    public void toKefuItemDetail(KefuItemBean item, int position) {
        start(KefuItemFragment.newInstance(item.getTitle(), position, item.getItems()));
    }


    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8.
     * Try-with-resources closes the stream, and on IOException the method returns an empty string.
     */
    private String getKefuJson() {
        // Read Json
        try (InputStream inputStream = _mActivity.getAssets()
                .open("kefu.json")) {
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            return new String(bytes, "utf8");
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return "";
    }


    /**
     * Adapter for the outer list, with one row per parsed KefuItemBean. Its count comes straight
     * from the list given to the constructor.
     */
    class KefuAdapter extends RecyclerView.Adapter {

        private List<KefuItemBean> items;

        public KefuAdapter(List<KefuItemBean> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflaterHelper.getInflater(_mActivity).inflate(R.layout.item_new_kefu, null);
            KefuItemViewHolder holder = new KefuItemViewHolder(view);
            // Stores this fragment on each inflated row under the tag_first key.
            view.setTag(R.id.tag_first, NewKefuFragment.this);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((KefuItemViewHolder) holder).bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Looks up the row's child views once, when the holder is created, so bind only fills them in.
     */
    class KefuItemViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemLayout;
        private ImageView iconView;
        private TextView titleView;
        private GridView gridView;

        public KefuItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_kefu_item);
            iconView = (ImageView) itemView.findViewById(R.id.ic_kefu_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_kefu_title_1);
            gridView = (GridView) itemView.findViewById(R.id.grid);
        }


        public void bind(final KefuItemBean item) {
            titleView.setText(item.getTitle());
            // Resolves the icon by name, using the bean's getRes value within the mipmap resource
            // type via ResourceUtil.
            int id = ResourceUtil.getResourceId(mContext, "mipmap", item.getRes());
            iconView.setImageResource(id);

            // A fresh grid adapter and fresh click listeners are set on every bind, so a recycled
            // row always refers to the item now bound to it, not the one it showed before.
            ItemTitleAdapter adapter = new ItemTitleAdapter(item.getItems());
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    toKefuItemDetail(item, position);
                }
            });
            itemLayout.setOnClickListener(v -> toKefuItemDetail(item, -1));
        }
    }


    /**
     * Caches the title view of a grid cell, stored as the cell view's tag.
     */
    class TitleViewHolder {
        private TextView titleView;
    }

    /**
     * Grid adapter listing the sub-item titles of one category.
     */
    class ItemTitleAdapter extends BaseAdapter {

        private List<KefuItemBean.ItemsBean> items;

        public ItemTitleAdapter(List<KefuItemBean.ItemsBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null sub-item list gives an empty grid instead of a count error.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row id comes from the bean's own getId value, not from the position.
            return items.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            TitleViewHolder holder;
            // A view is inflated only when there is no convertView to reuse. A reused view returns
            // its TitleViewHolder through getTag.
            if (convertView == null) {
                holder = new TitleViewHolder();
                view = LayoutInflaterHelper.getInflater(mContext).inflate(R.layout.item_new_kefu_titles, null);
                holder.titleView = (TextView) view.findViewById(R.id.tv_title);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (TitleViewHolder) convertView.getTag();
            }

            KefuItemBean.ItemsBean itemsBean = items.get(position);
            // A null entry in the list is skipped, so no title is set on that cell.
            if (itemsBean != null) {
                holder.titleView.setText(itemsBean.getTitle1());
            }
            return view;
        }
    }

}
