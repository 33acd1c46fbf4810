/*
 * Shows a two-tab rebate help screen: one tab holds a picture scaled to the screen width, and the
 * other holds a list of common questions read from a bundled JSON asset. bindView first looks up
 * the views and builds both tab contents through initView. It then uses the tabType and position
 * arguments written by newInstance to pick the starting tab and, for the question tab, the row to
 * scroll to. Switching tabs only toggles the visibility of views that live as long as the
 * fragment, so no content is rebuilt when the user changes tabs.
 */
package com.quavizo.btgame.ui.fragment.rebate.bt;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.bean.innerbean.rebate.BtRebateProBean;
import com.quavizo.btgame.ui.fragment.rebate.AbstractRebateFragment;
import com.quavizo.btgame.ui.holder.RebateProViewHolder;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.common.ScreenUtils;

import java.lang.reflect.Type;
import java.util.List;

public class RebateHelpFragment extends AbstractRebateFragment {

    private RadioGroup mRgTab;
    private RadioButton mTabPic;
    private RadioButton mTabCommonProblem;
    private View mEntryPic;
    private View mEntryCommonProblem;
    private FrameLayout mFlHelpPic;
    private FrameLayout mFlHelpCommonProblem;
    private RecyclerView mRecyclerView;
    /**
     * Raw-typed adapter over the parsed question list; bindView uses it to refresh the list before
     * scrolling to the requested row.
     */
    private com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter mCommonProblemAdapter;
    @Override
    public int getContentLayout() {
        return R.layout.fragment_rebate_help;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("返利帮助");
        initView();
        // These defaults apply when the arguments are absent or lack a key; tabType 0 then selects
        // the picture tab, as does any value other than 2.
        int tabType = 0;
        int pos = 0;
        if (getArguments() != null) {
            tabType = getArguments().getInt("tabType", 0);
            pos = getArguments().getInt("position", 0);
        }
        if (tabType == 1) {
            onClickTab1();
        } else if (tabType == 2) {
            onClickTab2();
            // The one-argument newInstance passes -1, which keeps the list at its top; any other
            // value puts that row at the top edge with an offset of 0 pixels.
            if (pos != -1) {
                mCommonProblemAdapter.notifyDataSetChanged();
                ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(pos,0);
            }

        } else {
            onClickTab1();
        }
    }

    private ImageView mIvImage;

    /**
     * Opens on the given tab without a scroll target by passing position -1.
     */
    public static RebateHelpFragment newInstance(int tabType) {
        return newInstance(tabType, -1);
    }

    /**
     * A tabType of 2 selects the question tab, and pos is then the row index to scroll to; 1 or
     * any other value selects the picture tab, and pos is ignored.
     */
    public static RebateHelpFragment newInstance(int tabType, int pos) {
        RebateHelpFragment fragment = new RebateHelpFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tabType", tabType);
        bundle.putInt("position", pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must run before either tab method or the adapter is used, since those dereference the fields
     * assigned here; initList and setIvImage also need mRecyclerView and mIvImage to be found
     * first.
     */
    private void initView() {
        mRgTab = (RadioGroup) findViewById(R.id.rg_tab);
        mTabPic = (RadioButton) findViewById(R.id.tab_pic);
        mTabCommonProblem = (RadioButton) findViewById(R.id.tab_common_problem);
        mEntryPic = findViewById(R.id.entry_pic);
        mEntryCommonProblem = findViewById(R.id.entry_common_problem);
        mFlHelpPic = (FrameLayout) findViewById(R.id.fl_help_pic);
        mFlHelpCommonProblem = (FrameLayout) findViewById(R.id.fl_help_common_problem);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mIvImage = (ImageView) findViewById(R.id.iv_image);
        initList();
        setIvImage();

        mTabPic.setOnClickListener(v -> onClickTab1());
        mTabCommonProblem.setOnClickListener(v -> onClickTab2());
    }

    private void setIvImage() {
        Drawable drawable = _mActivity.getResources().getDrawable(R.mipmap.img_bt_rebate_pic);

        int originalWidth = drawable.getIntrinsicWidth();
        int originalHeight = drawable.getIntrinsicHeight();

        // scale the image to the screen width, keeping its aspect ratio
        int targetWidth = ScreenUtils.getScreenWidth(_mActivity);
        // Multiplying before dividing keeps integer precision: a 750x1334 drawable on a
        // 1080-pixel-wide screen gives 1334*1080/750 = 1920 (1920.96 truncated).
        int targetHeight = originalHeight*targetWidth/originalWidth;

        // This fixed pixel size replaces the size given in the layout file.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(targetWidth,targetHeight);
        mIvImage.setLayoutParams(params);
        mIvImage.setImageResource(R.mipmap.img_bt_rebate_pic);
    }

    /**
     * Each tab method sets the views of both tabs, showing its own entry marker and content frame
     * and hiding the other's, so calling either one from any state leaves exactly one tab visible.
     */
    private void onClickTab1() {
        mTabPic.setChecked(true);
        mEntryPic.setVisibility(View.VISIBLE);
        mEntryCommonProblem.setVisibility(View.GONE);

        mFlHelpPic.setVisibility(View.VISIBLE);
        mFlHelpCommonProblem.setVisibility(View.GONE);
    }

    private void onClickTab2() {
        mTabCommonProblem.setChecked(true);
        mEntryCommonProblem.setVisibility(View.VISIBLE);
        mEntryPic.setVisibility(View.GONE);

        mFlHelpCommonProblem.setVisibility(View.VISIBLE);
        mFlHelpPic.setVisibility(View.GONE);

    }

    /**
     * The asset holds a JSON array of question entries parsed straight into BtRebateProBean
     * objects; the list is built once here and not reloaded.
     */
    private void initList() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        List<BtRebateProBean> dataList = null;

        String json = DateUtils.readAssetText(_mActivity, "rebate/bt_rebate_common_probloms.json");

        try {
            Type type = new TypeToken<List<BtRebateProBean>>() {
            }.getType();
            dataList = new Gson().fromJson(json, type);
        } catch (Exception e) {
            // A malformed asset is only logged, which leaves dataList null, and the adapter is
            // still created with it.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }


        mCommonProblemAdapter = new com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter<>(dataList,
                R.layout.item_bt_rebate_pro_detail_list, RebateProViewHolder.class);
        mRecyclerView.setAdapter(mCommonProblemAdapter);


    }
}
