/*
 * Shows the game sub-accounts fetched from AccountApi for one game id and lets the user tick the
 * ones allowed for recycling, then returns them to the fragment that opened this one. newInstance
 * stores the game id and any previously chosen usernames; bindView reads them, builds the views
 * and list, and requests the data last. The response callback gives each bean its list index as an
 * id and marks beans whose username was passed in, using mSelectedItemList, the selection state
 * that the fragment and its inner adapter share. Rows toggle ids in that list. The confirm button
 * reads it back, joins the chosen accounts into one result bundle and pops this fragment.
 */
package com.quavizo.btgame.ui.fragment.recycle;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.R;
import com.quavizo.btgame.adapter.OnItemClickListener;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.innerbean.recycle.RecycleXhInfoBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A screen with one list and a confirm button. The title passed in bindView reads "select
 * sub-account".
 */
public class SelectRecycleAccountFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private Button mBtnConfirm;
    private FrameLayout mFlLayoutNoData;
    private ImageView mIvNoData;

    /**
     * Stays null until a successful response carries data, so onClick and setEmptyImage both check
     * it before use.
     */
    RecycleAccountAdapter accountSelectAdapter;

    private String gameid;

    /**
     * Usernames chosen on an earlier visit; used only to pre-select matching rows when the list
     * loads.
     */
    private ArrayList<String> userNameList;

    /**
     * The bundle keys here must match the ones bindView reads back.
     */
    public static SelectRecycleAccountFragment newInstance(String gameid, ArrayList<String> userNameList) {
        SelectRecycleAccountFragment fragment = new SelectRecycleAccountFragment();

        Bundle bundle = new Bundle();
        bundle.putString("gameid", gameid);
        bundle.putStringArrayList("userNameList", userNameList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_select_recycle_account;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Without arguments, gameid and userNameList stay null; isSelectUsername then returns
        // false, so nothing is pre-selected.
        if (getArguments() != null) {
            gameid = getArguments().getString("gameid");
            userNameList = getArguments().getStringArrayList("userNameList");
        }
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("选择小号");
        // initViews must run before initList, which uses mRecyclerView. initData runs last because
        // its callback attaches the adapter to that view.
        initViews();
        initList();
        initData();
    }

    private void initViews() {

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mFlLayoutNoData = (FrameLayout) findViewById(R.id.fl_layout_no_data);
        mIvNoData = (ImageView) findViewById(R.id.iv_no_data);

        mBtnConfirm.setOnClickListener(this);

        setLayoutViews();
    }

    private void setLayoutViews() {
        GradientDrawable drawable = new GradientDrawable();
        // A radius of 20 times the inherited density value, so at a density of 3 the corners are
        // 60 pixels.
        drawable.setCornerRadius(10 * 2 * density);
        drawable.setColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
        mBtnConfirm.setBackground(drawable);
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Does nothing while no adapter exists, for example after a failed or empty response, so the
     * no-data layout keeps its visibility from the layout file.
     */
    private void setEmptyImage() {
        if (accountSelectAdapter != null) {
            if (accountSelectAdapter.getItemCount() == 0) {
                mFlLayoutNoData.setVisibility(View.VISIBLE);
                mIvNoData.setImageResource(R.mipmap.ic_no_record);
            } else {
                mFlLayoutNoData.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds bean ids, which initData sets equal to list positions. It is filled by pre-selection
     * and changed by row clicks.
     */
    private List<Integer> mSelectedItemList = new ArrayList<>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                if (accountSelectAdapter != null) {
                    // The order follows the list, not the order in which rows were tapped.
                    List<RecycleXhInfoBean> selectedItems = accountSelectAdapter.getSelectedItems();
                    if (selectedItems.size() == 0) {
                        ToastHelper.toUserMessage("请选择小号");
                        return;
                    } else {
                        // Every value is followed by a comma, and the last comma is cut off below.
                        // For example, uids 12 and 34 give "12,34," and then "12,34". The empty
                        // case returned earlier, so there is always a comma to remove.
                        StringBuilder xh_uids = new StringBuilder();
                        StringBuilder xh_userNicknames = new StringBuilder();
                        ArrayList<String> userNameList = new ArrayList<>();
                        // The running sum of paytotal over the chosen accounts, passed back as a
                        // float.
                        float xh_recharge_total = 0;
                        for (RecycleXhInfoBean bean : selectedItems) {
                            xh_uids.append(bean.getUid()).append(",");
                            xh_userNicknames.append(bean.getXh_showname()).append(",");
                            xh_recharge_total += bean.getPaytotal();
                            userNameList.add(bean.getUsername());
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("xh_uids", xh_uids.toString().substring(0, xh_uids.length() - 1));
                        bundle.putString("xh_userNicknames", xh_userNicknames.toString().substring(0, xh_userNicknames.length() - 1));
                        bundle.putFloat("xh_recharge_total", xh_recharge_total);
                        bundle.putStringArrayList("userNameList", userNameList);
                        // Hands the bundle to the fragment that started this one, then pop()
                        // closes this screen.
                        setFragmentResult(-1, bundle);
                        pop();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取小号列表
     */
    private void initData() {
        AccountApi.getInstance().boutiqueXhList(this, gameid, new DataCallback() {

            @Override
            public void onData(String data) {
                // The anonymous TypeToken subclass keeps the full generic type, so Gson builds a
                // BaseBean whose data is a list of RecycleXhInfoBean.
                Type type = new TypeToken<BaseBean<List<RecycleXhInfoBean>>>() {
                }.getType();
                BaseBean<List<RecycleXhInfoBean>> listBaseBean = new Gson().fromJson(data, type);
                if (listBaseBean != null) {
                    if (listBaseBean.isStateOK()) {
                        if (listBaseBean.getData() != null) {
                            for (int i = 0; i < listBaseBean.getData().size(); i++) {
                                // The id becomes the bean's index, and the adapter matches
                                // selection by this id. For incoming names ["a","c"] and usernames
                                // a, b, c, mSelectedItemList becomes [0, 2].
                                listBaseBean.getData().get(i).setId(i);
                                if (isSelectUsername(listBaseBean.getData().get(i).getUsername())) {
                                    mSelectedItemList.add(i);
                                }
                            }
                            accountSelectAdapter = new RecycleAccountAdapter(_mActivity, listBaseBean.getData());
                            mRecyclerView.setAdapter(accountSelectAdapter);
                        }
                    } else {
                        // Shows the server's message. The adapter stays null, so the list is left
                        // without rows.
                        ToastHelper.toUserMessage(listBaseBean.getMsg());
                    }
                }
                // Runs for every parsed outcome, including a null parse result, so the empty-state
                // image reflects whether an adapter with rows exists.
                setEmptyImage();
            }
        });
    }

    /**
     * Returns true only for an exact, case-sensitive match. A null list or an empty username never
     * matches.
     */
    private boolean isSelectUsername(String username) {
        if (userNameList == null) {
            return false;
        }

        if (TextUtils.isEmpty(username)) {
            return false;
        }

        for (String name : userNameList) {
            if (username.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A linear scan. The Integer is unboxed for the comparison with the int, so values are
     * compared, not references.
     */
    private boolean isSelectedItem(int position) {
        for (Integer itemPosition : mSelectedItemList) {
            if (itemPosition == position) {
                return true;
            }
        }
        return false;
    }


    /**
     * A non-static inner class, so it reads and changes the fragment's mSelectedItemList and uses
     * _mActivity for string resources.
     */
    public class RecycleAccountAdapter extends RecyclerView.Adapter {

        private Context context;
        private List<RecycleXhInfoBean> items;
        private OnItemClickListener itemListener;
        float density;

        public RecycleAccountAdapter(Context context, List<RecycleXhInfoBean> items) {
            this.context = context;
            this.items = items;
            this.density = DateUtils.getDensity(context);
        }

        public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View item_layout = LayoutInflaterHelper.from(parent.getContext()).inflate(R.layout.item_layout_select_recycle, parent, false);
            RecycleAccountAdapter.ItemViewHolder itemViewHolder = new RecycleAccountAdapter.ItemViewHolder(item_layout);
            return itemViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            final RecycleXhInfoBean bean = items.get(position);
            holder.accountName.setText(bean.getXh_showname());
            // The pay total is turned into a string and inserted into the formatted string
            // resource.
            holder.topUpText.setText(_mActivity.getResources().getString(R.string.string_xh_recharge_count, String.valueOf(bean.getPaytotal())));

            // Only recyclable accounts get the selectable look and a click listener. Other rows
            // show the extra icon and are disabled, so taps do not reach a click handler.
            if (bean.isEnableRecycle()) {
                holder.unselectIcon.setVisibility(View.GONE);
                holder.itemLayout.setEnabled(true);
                // Selection is looked up by the bean id, not by the holder's adapter position.
                if (isSelectedItem(bean.getId())) {
                    holder.itemLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f6f6f6));
                    holder.selectIcon.setImageResource(R.mipmap.ic_recycle_account_selected);
                } else {
                    holder.itemLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    holder.selectIcon.setImageResource(R.mipmap.ic_recycle_account_enable_selected);
                }

                // Toggles the id in the shared list. Each toggle calls notifyDataSetChanged, so
                // every visible row is rebound.
                holder.itemLayout.setOnClickListener((v) -> {
                    if (isSelectedItem(bean.getId())) {
                        deselectItem(bean.getId());
                    } else {
                        selectItem(bean.getId());
                    }
                });

            } else {
                holder.selectIcon.setImageResource(R.mipmap.ic_recycle_account_un_enable_selected);
                holder.unselectIcon.setVisibility(View.VISIBLE);
                holder.itemLayout.setEnabled(false);
                holder.itemLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
        }


        @Override
        public int getItemCount() {
            return items.size();
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            return createItemViewHolder(viewGroup, position);
        }

        /**
         * 清除选中列表
         */
        public void clearSelection() {
            // Empties the shared selection and redraws every row.
            mSelectedItemList.clear();
            notifyDataSetChanged();
        }

        /**
         * 删除已选账号
         */
        public void deselectItem(int position) {
            // The cast selects remove(Object), which removes the matching value. With [0, 2],
            // deselecting 2 leaves [0], while remove(int 2) would treat 2 as an index past the
            // end.
            mSelectedItemList.remove((Integer) position);
            notifyDataSetChanged();
        }

        public void selectItem(int position) {
            mSelectedItemList.add(position);
            notifyDataSetChanged();
        }

        /**
         * Loops over every item and every selected id. A bean is added once for each time its id
         * appears in the selection list.
         */
        public List<RecycleXhInfoBean> getSelectedItems() {
            List<RecycleXhInfoBean> selectedItems = new ArrayList<>();

            for (RecycleXhInfoBean beanItem : items) {
                for (int selectedItem : mSelectedItemList) {
                    if (selectedItem == beanItem.getId()) {
                        selectedItems.add(beanItem);
                    }
                }
            }

            return selectedItems;
        }

        /**
         * Appends beans without assigning ids; only initData sets them.
         */
        public void addItems(List<RecycleXhInfoBean> newItems) {
            items.addAll(newItems);
            // The inserted range starts at the old size. With 5 items and 3 new ones the size
            // becomes 8, so the range starts at 5 and has length 3.
            notifyItemRangeInserted(items.size() - newItems.size(), newItems.size());
        }

        public void setItemListener(OnItemClickListener listener) {
            this.itemListener = listener;
        }

        /**
         * Looks up the row's views once when the holder is created, so onBindViewHolder can set
         * them directly.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            private TextView accountName;
            private TextView topUpText;
            private ImageView selectIcon;
            private ImageView unselectIcon;
            private LinearLayout itemLayout;

            public ItemViewHolder(View itemView) {
                super(itemView);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.item_view);
                selectIcon = (ImageView) itemView.findViewById(R.id.iv_selectable);
                accountName = (TextView) itemView.findViewById(R.id.tv_xh_account);
                unselectIcon = (ImageView) itemView.findViewById(R.id.iv_un_select);
                topUpText = (TextView) itemView.findViewById(R.id.tv_xh_account_top_up);

            }
        }
    }
}
