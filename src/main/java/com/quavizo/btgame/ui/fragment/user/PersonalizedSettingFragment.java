/*
 * Lets the user pick profile labels: the server sends the label catalogue and the user's current
 * labels, the catalogue is split into swipeable pages by label type, and chosen labels show in a
 * three-column grid at the top. Two pieces of state are kept in step: the selected-label adapter
 * holds the chosen label objects that are shown and saved, while mSelectedItemList holds their ids
 * and drives highlighting and add/remove decisions on every page. A tap on a page label first
 * updates the top grid through the fragment's listener, then toggles the id; deleting from the top
 * grid clears the id on the pages. Saving sends the chosen ids comma-joined and closes the
 * fragment with RESULT_OK.
 */
package com.quavizo.btgame.ui.fragment.user;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.adapter.OnItemClickListener;
import com.quavizo.btgame.adapter.ViewListPagerAdapter;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.user.CommunityLabelBean;
import com.quavizo.btgame.model.bean.user.LabelInfoBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

public class PersonalizedSettingFragment extends BaseFragment implements View.OnClickListener {

    private TextView mTvSave;
    private RecyclerView mRecyclerViewLabel;
    private ViewPager mViewpager;
    private MagicIndicator mMagicIndicator;
    private TextView mTvLabelLimit;

    /**
     * One adapter per catalogue page, appended by createLabelPage; created in setViewData just
     * before the pages are built, and walked by unSelectedLabel to clear a deselected id.
     */
    private List<LabelPageAdapter> labelPageAdapterList;
    /**
     * Backs the top grid of chosen labels; its list is what save sends and what getAddLabelLength
     * measures.
     */
    SelectedLabelAdapter labelAdapter;

    /**
     * Character budget from the server: the summed name lengths of the chosen labels may not
     * exceed it, so it is not a count of labels.
     */
    private int maxLabelCount;
    /**
     * Ids of chosen labels, shared by every page adapter; decides each page's highlighting and
     * whether a tap adds or removes a label.
     */
    private List<Integer> mSelectedItemList = new ArrayList<>();

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_personalized_setting;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("个性设置");

        // Views must be found before initList sets up the top grid, and the grid adapter must
        // exist before the response handled by getData fills it.
        initViews();
        initList();
        getData();
    }

    private void initViews() {
        mTvSave = (TextView) findViewById(R.id.tv_save);
        mRecyclerViewLabel = (RecyclerView) findViewById(R.id.recyclerViewLabel);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        mMagicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);

        // Rounded fill for the save button: 16dp corner radius in the primary colour.
        GradientDrawable gradient = new GradientDrawable();
        gradient.setCornerRadius(16 * density);
        gradient.setColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
        mTvSave.setBackground(gradient);

        mTvLabelLimit = (TextView) findViewById(R.id.tv_label_limit);

        mTvSave.setOnClickListener(this);
    }

    private void initList() {
        // Three-column grid for the chosen labels, with nested scrolling turned off for this list.
        GridLayoutManager layoutManager = new GridLayoutManager(_mActivity, 3);
        mRecyclerViewLabel.setLayoutManager(layoutManager);
        layoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerViewLabel.setNestedScrollingEnabled(false);

        List<LabelInfoBean> dataList = new ArrayList<>();
        // Starts empty; setViewData fills it with the user's existing labels once the server
        // replies.
        labelAdapter = new SelectedLabelAdapter(dataList);
        mRecyclerViewLabel.setAdapter(labelAdapter);
    }


    /**
     * Builds one catalogue page: a three-column grid of one type's labels under a title, registers
     * its adapter in labelPageAdapterList, which must already exist, and wires taps to the top
     * grid.
     */
    private View createLabelPage(List<LabelInfoBean> pageInfoBeanList) {
        View pageLayoutView = LayoutInflater.from(_mActivity).inflate(R.layout.item_page_series_label, null);

        RecyclerView pageRecyclerView = (RecyclerView) pageLayoutView.findViewById(R.id.recyclerView);
        TextView tvLabelTitle = (TextView) pageLayoutView.findViewById(R.id.tv_label_title);

        GridLayoutManager layoutManager = new GridLayoutManager(_mActivity, 3);
        pageRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setSmoothScrollbarEnabled(true);
        pageRecyclerView.setNestedScrollingEnabled(false);

        LabelPageAdapter pageAdapter = new LabelPageAdapter(_mActivity, pageInfoBeanList);
        pageRecyclerView.setAdapter(pageAdapter);

        //title text
        String title = "";
        // The title is picked from the first label's type, since each page holds labels of one
        // type; an empty page or a type outside 1 to 6 leaves the title blank.
        if (null != pageInfoBeanList && pageInfoBeanList.size() > 0) {
            switch (pageInfoBeanList.get(0).getLabel_type()) {
                case 1:
                    title = "从星座开始认识";
                    break;
                case 2:
                    title = "这就是我呀";
                    break;
                case 3:
                    title = "我喜欢这些，你呢";
                    break;
                case 4:
                    title = "现在的我，emmm";
                    break;
                case 5:
                    title = "我真的信了哒";
                    break;
                case 6:
                    title = "这是个二次元的形容";
                    break;
                default:
                    break;
            }
        }

        tvLabelTitle.setText(title);

        labelPageAdapterList.add(pageAdapter);

        // Runs from the page adapter's click handler before that handler toggles the id, so
        // isSelectedItem still reports the state before the tap: a chosen label is removed from
        // the top grid, an unchosen one is appended.
        pageAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                LabelInfoBean label = pageAdapter.getLabel(position);
                if (isSelectedItem(label.getLabel_id())) {
                    labelAdapter.removeLabelById(label.getLabel_id());
                } else {
                    labelAdapter.addLabel(label);
                }
                labelAdapter.notifyDataSetChanged();
                // Keeps the most recently added label in view after the grid changes.
                labelListScrollToBottom();
            }
        });
        return pageLayoutView;
    }

    /**
     * Clears a label's id from the shared selection for each page that lists it, redrawing that
     * page and the limit text; called after a label is deleted from the top grid.
     */
    private void unSelectedLabel(LabelInfoBean label) {
        for (LabelPageAdapter labelPageAdapter : labelPageAdapterList) {
            LabelInfoBean searchLabel = labelPageAdapter.findLabelById(label.getLabel_id());
            if (null != searchLabel) {
                labelPageAdapter.removeSelectedLabel(searchLabel.getLabel_id());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_save) {
            if (null != labelAdapter) {
                // Joins the chosen ids with commas: ids 3 and 7 build "3,7," and the trailing
                // comma is cut to give "3,7"; with no labels the string stays empty and is sent as
                // is.
                StringBuilder labelBuilder = new StringBuilder();
                for (LabelInfoBean bean : labelAdapter.getLabels()) {
                    labelBuilder.append(String.valueOf(bean.getLabel_id()));
                    labelBuilder.append(",");
                }
                if (labelBuilder.length() > 1) {
                    labelBuilder.deleteCharAt(labelBuilder.length() - 1);
                }

                addUserLabels(labelBuilder.toString());
            }
        }
    }

    /**
     * Requests the catalogue and the user's labels; the reply is parsed as a BaseBean wrapping
     * CommunityLabelBean, handed to setViewData on success, and its message is shown on failure.
     */
    private void getData() {
        AccountApi.getInstance().communityLabelPage(this, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<CommunityLabelBean>>() {
                }.getType();
                BaseBean<CommunityLabelBean> labelBean = new Gson().fromJson(data, type);

                if (null != labelBean) {
                    if (labelBean.isStateOK()) {
                        setViewData(labelBean.getData());
                    } else {
                        ToastHelper.toUserMessage(labelBean.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Fills the screen from the reply in order: budget, existing selection, limit text, then the
     * paged catalogue; null data changes nothing.
     */
    private void setViewData(CommunityLabelBean data) {
        if (null != data) {
            maxLabelCount = data.getLabel_max_length();
            //添加已被选标签标签
            if (null != data.getUser_labels()) {
                // Existing labels start chosen, both as ids for page highlighting and as objects
                // in the top grid; the grid is cleared before they are added.
                for (LabelInfoBean bean : data.getUser_labels()) {
                    mSelectedItemList.add(bean.getLabel_id());
                }

                labelAdapter.clearLabels();
                labelAdapter.addLabels(data.getUser_labels());
                labelAdapter.notifyDataSetChanged();
            }
            // Shows the used count against the budget before any page exists, e.g. "(5/10)".
            setLabelLimit();

            if (null != data.getLabels_list() && data.getLabels_list().size() > 0) {
                int lastType = 0;
                List<List<LabelInfoBean>> list = new ArrayList<>();
                List<LabelInfoBean> temp = null;
                // group consecutive labels of the same type into one page
                for (LabelInfoBean infoBean : data.getLabels_list()) {
                    // lastType starts at 0, so the first label opens a page; only neighbours are
                    // merged, so types 1,1,2,1 give three pages [1,1], [2], [1].
                    if (lastType != infoBean.getLabel_type()) {
                        temp = new ArrayList<>();
                        lastType = infoBean.getLabel_type();
                        list.add(temp);
                    }
                    temp.add(infoBean);
                }

                // Must exist before createLabelPage runs, since each call appends its adapter
                // here.
                labelPageAdapterList = new ArrayList<>();

                List<View> pageList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    pageList.add(createLabelPage(list.get(i)));
                }
                mViewpager.setAdapter(new ViewListPagerAdapter(pageList));
                // Keeps every page alive, so each page adapter stays attached and redraws when the
                // shared selection changes.
                mViewpager.setOffscreenPageLimit(pageList.size());

                mViewpager.setPageTransformer(true, new ViewPager.PageTransformer() {
                    float scale = 0.99f;

                    @Override
                    public void transformPage(View page, float position) {

                        if (position >= 0 && position <= 1) {
                            // Pages away from the centre are shortened to 99% height: position 0
                            // gives 1.0, position 1 gives 0.99, -0.5 gives 1 + 0.01 × -0.5 =
                            // 0.995, and anything farther stays at 0.99.
                            page.setScaleY(scale + (1 - scale) * (1 - position));
                        } else if (position > -1 && position < 0) {
                            page.setScaleY(1 + (1 - scale) * position);
                        } else {
                            page.setScaleY(scale);
                        }
                    }
                });

                initIndicator(pageList.size());

                mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Resizes the pager to 200dp high on each page change: normal pages leave
                        // 64dp free on the right, while the last page moves that 64dp to the left
                        // and keeps 12dp on the right.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, (int) (200 * density));
                        if (position == pageList.size() - 1) {
                            layoutParams.setMargins((int) (64 * density), 0, (int) (12 * density), 0);
                        } else {
                            layoutParams.setMargins(0, 0, (int) (64 * density), 0);
                        }
                        mViewpager.setLayoutParams(layoutParams);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }
    }


    /**
     * Puts one grey outlined dot per page in the indicator; tapping a dot scrolls smoothly to that
     * page, and ViewPagerHelper keeps the dots in step with swipes.
     */
    private void initIndicator(final int dotCount) {
        CircleNavigator circleNavigator = new CircleNavigator(_mActivity);

        circleNavigator.setCircleCount(dotCount);
        circleNavigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int position) {
                mViewpager.setCurrentItem(position, true);
            }
        });
        circleNavigator.setCircleColor(Color.GRAY);

        circleNavigator.setCircleSpacing((int) (5 * density));
        circleNavigator.setStrokeWidth((int) (1 * density));

        mMagicIndicator.setNavigator(circleNavigator);
        ViewPagerHelper.bind(mMagicIndicator, mViewpager);
    }


    /**
     * Shows used characters against the budget, e.g. chosen names of 3 and 2 characters with a
     * budget of 10 show "(5/10)".
     */
    private void setLabelLimit() {
        mTvLabelLimit.setText("(" + String.valueOf(getAddLabelLength()) + "/" + String.valueOf(maxLabelCount) + ")");
    }

    /**
     * Sums the name lengths of the labels in the top grid, not their number; this is the value
     * checked against maxLabelCount before adding.
     */
    private int getAddLabelLength() {
        List<LabelInfoBean> labels = labelAdapter.getLabels();
        int count = 0;
        if (null != labels) {
            for (LabelInfoBean bean : labels) {
                count += bean.getLabel_name().length();
            }
        }
        return count;
    }

    /**
     * Sends the comma-joined ids; on success it shows a toast, reports RESULT_OK to both the
     * calling fragment and the hosting activity, and pops this fragment; on failure it shows the
     * server message and stays open.
     */
    private void addUserLabels(String labels) {
        AccountApi.getInstance().communityAddLabel(this, labels, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();

                BaseBean labelBean = new Gson().fromJson(data, type);

                if (null != labelBean) {
                    if (labelBean.isStateOK()) {
                        ToastHelper.toUserMessage("保存成功");
                        setFragmentResult(Activity.RESULT_OK, null);
                        _mActivity.setResult(Activity.RESULT_OK);
                        pop();
                    } else {
                        ToastHelper.toUserMessage(labelBean.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Scrolls to the last item; nothing happens before the views and the adapter exist.
     */
    private void labelListScrollToBottom() {
        if (null != mRecyclerViewLabel && null != labelAdapter) {
            mRecyclerViewLabel.scrollToPosition(labelAdapter.getItemCount() - 1);
        }
    }

    /**
     * Linear search of the shared id list; each Integer is unboxed for the comparison.
     */
    private boolean isSelectedItem(int id) {
        for (Integer itemId : mSelectedItemList) {
            if (itemId == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * 已被选择标签 适配器
     */
    class SelectedLabelAdapter extends RecyclerView.Adapter {

        /**
         * The adapter's own backing list; getLabels returns this same list, so callers read later
         * edits too.
         */
        List<LabelInfoBean> labels;

        public SelectedLabelAdapter(List<LabelInfoBean> labels) {
            this.labels = labels;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SelectedLabelViewHolder(LayoutInflater.from(_mActivity).inflate(R.layout.item_personal_lable, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SelectedLabelViewHolder labelViewHolder = (SelectedLabelViewHolder) holder;

            LabelInfoBean infoBean = labels.get(position);
            labelViewHolder.bindLabel(infoBean);

            // Each chosen label gets a white background with 16dp corners and a 1dp border in
            // color_dcdcdc.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(16 * density);
            gradientDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.white));
            gradientDrawable.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, R.color.color_dcdcdc));

            labelViewHolder.rootView.setBackground(gradientDrawable);

            // The handler keeps the position from bind time: it removes that entry, redraws the
            // grid, then clears the label's id from the shared selection through unSelectedLabel
            // so the pages stop highlighting it and the limit text updates.
            labelViewHolder.deleteIcon.setOnClickListener(v -> {
                removeLabelAt(position);
                notifyDataSetChanged();

                unSelectedLabel(infoBean);
                labelListScrollToBottom();
            });
        }

        @Override
        public int getItemCount() {
            return labels == null ? 0 : labels.size();
        }

        public List<LabelInfoBean> getLabels() {
            return labels;
        }

        public void clearLabels() {
            this.labels.clear();
        }

        public void addLabels(List<LabelInfoBean> labels) {
            this.labels.addAll(labels);
            notifyItemRangeInserted(this.labels.size() - labels.size(), this.labels.size());
        }

        public void addLabel(LabelInfoBean label) {
            this.labels.add(label);
            notifyItemInserted(this.labels.size() - 1);
        }

        public void insertLabel(int index, LabelInfoBean label) {
            this.labels.add(index, label);
            notifyItemInserted(index);
        }

        public void removeLabelAt(int position) {
            this.labels.remove(position);
            notifyItemMoved(position, 0);
        }

        public void removeLabel(LabelInfoBean label) {
            int position = labels.indexOf(label);
            this.labels.remove(label);
            notifyItemMoved(position, 0);
        }

        public void removeLabelById(int labelId) {
            // Ids of zero or below are ignored; if no label matches, position stays 0 for the
            // notification.
            if (labelId <= 0) {
                return;
            }

            int position = 0;
            for (LabelInfoBean labelInfo : labels) {
                if (labelId == labelInfo.getLabel_id()) {
                    // The index is read before removal, and the break stops the loop right after
                    // the list is changed, so iteration never continues over a modified list.
                    position = labels.indexOf(labelInfo);
                    this.labels.remove(labelInfo);
                    break;
                }
            }
            notifyItemMoved(position, 0);
        }
    }

    /**
     * 已被选择标签 view holder
     */
    class SelectedLabelViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootView;
        private TextView labelText;
        private ImageView deleteIcon;

        /**
         * Looks up the row container, the name text and the delete icon once per holder.
         */
        public SelectedLabelViewHolder(View itemView) {
            super(itemView);

            rootView = (LinearLayout) itemView.findViewById(R.id.ll_rootview);
            labelText = (TextView) itemView.findViewById(R.id.tv_user_label);
            deleteIcon = (ImageView) itemView.findViewById(R.id.iv_user_label_delete);
        }

        public void bindLabel(LabelInfoBean infoBean) {
            labelText.setText(infoBean.getLabel_name());
        }
    }

    /**
     * label recyclerview  适配器
     */
    public class LabelPageAdapter extends RecyclerView.Adapter {
        private List<LabelInfoBean> labels;
        private Context context;
        private OnItemClickListener itemClickListener;

        float density;

        /**
         * Reads the screen density itself through DateUtils.getDensity, for the 14dp corners and
         * 1dp borders.
         */
        public LabelPageAdapter(Context mContext, List<LabelInfoBean> labels) {
            this.context = mContext;
            this.labels = labels;
            density = DateUtils.getDensity(mContext);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createLabelViewHolder(parent, viewType);
        }

        public LabelViewHolder createLabelViewHolder(ViewGroup parent, int viewType) {
            // Inflates against the parent without attaching, so the row keeps its layout
            // parameters from the grid.
            View view = LayoutInflaterHelper.from(parent.getContext()).inflate(R.layout.item_personal_lable_all, parent, false);

            return new LabelViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            LabelInfoBean user_label = labels.get(position);

            LabelViewHolder labelViewHolder = (LabelViewHolder) holder;
            labelViewHolder.labelText.setText(user_label.getLabel_name());
            labelViewHolder.rootView.setId(position);

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(14 * density);
            // Chosen labels get primary-colour text and border; others get color_333333 text and a
            // color_dcdcdc border.
            if (isSelectedItem(user_label.getLabel_id())) {
                labelViewHolder.labelText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                gradientDrawable.setStroke((int) (1 * density), ContextCompat.getColor(context, R.color.colorPrimary));
            } else {
                labelViewHolder.labelText.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                gradientDrawable.setStroke((int) (1 * density), ContextCompat.getColor(context, R.color.color_dcdcdc));
            }
            labelViewHolder.rootView.setBackground(gradientDrawable);

            labelViewHolder.rootView.setOnClickListener(v -> {
                // The budget check applies only to adding: an unchosen label is refused with a
                // toast when used plus its length exceeds the budget, e.g. 5 used, a 6-character
                // name and a budget of 10 give 11 > 10; removing always passes.
                if (!isSelectedItem(user_label.getLabel_id()) && getAddLabelLength() + user_label.getLabel_name().length() > maxLabelCount) {
                    ToastHelper.toUserMessage("超过可添加字数，无法添加！");
                    return;
                }

                // The listener must run before the toggle below, because both read isSelectedItem
                // to choose between add and remove.
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(v, position);
                }

                // Toggles the shared id, which redraws this page and updates the limit text.
                if (isSelectedItem(user_label.getLabel_id())) {
                    removeSelectedLabel(user_label.getLabel_id());
                } else {
                    addSelectedLabel(user_label.getLabel_id());
                }
            });
        }

        @Override
        public int getItemCount() {
            return labels.size();
        }

        /**
         * Clears the selection shared by all pages, but only this adapter is redrawn.
         */
        public void clearSelectedLabels() {
            mSelectedItemList.clear();
            notifyDataSetChanged();
        }

        public void removeSelectedLabel(int labelId) {
            // Integer.valueOf makes this a removal by value rather than by index; only the first
            // matching id is removed.
            mSelectedItemList.remove(Integer.valueOf(labelId));
            notifyDataSetChanged();

            setLabelLimit();
        }

        public void addSelectedLabel(int labelId) {
            mSelectedItemList.add(labelId);
            notifyDataSetChanged();

            setLabelLimit();
        }

        public String getLabelName(int position) {
            return labels.get(position).getLabel_name();
        }

        public LabelInfoBean getLabel(int position) {
            return labels.get(position);
        }

        /**
         * Returns the label with that id on this page, or null if the page does not list it.
         */
        public LabelInfoBean findLabelById(int labelId) {
            for (LabelInfoBean labelInfoBean : labels) {
                if (labelId == labelInfoBean.getLabel_id()) {
                    return labelInfoBean;
                }
            }
            return null;
        }


        public void addLabels(List<LabelInfoBean> labels) {
            this.labels.addAll(labels);
            notifyItemRangeInserted(this.labels.size() - labels.size(), this.labels.size());
        }

        public void clearLabels() {
            this.labels.clear();
        }

        public void setItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }


        class LabelViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout rootView;
            private TextView labelText;

            public LabelViewHolder(View itemView) {
                super(itemView);
                rootView = (LinearLayout) itemView.findViewById(R.id.ll_rootview);
                labelText = (TextView) itemView.findViewById(R.id.tv_user_label);
            }
        }

    }
}
