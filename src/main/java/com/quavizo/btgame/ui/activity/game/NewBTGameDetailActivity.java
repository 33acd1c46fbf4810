/*
 * Shows a detail page for a game launched with game type "1", adding two expandable text sections
 * to the header it inflates in createGameHeaderView; one of them also has a button to apply for a
 * rebate. initHeaderViews finds each section's views and wires a row that toggles its
 * MoreTextView. bindGameInfo then fills the sections from the GameInfoBean and hides any section
 * whose text is empty. A row of section tabs turns taps into scroll positions in the inherited
 * scrollView. In the other direction, it highlights the tab whose section top the scroll offset
 * has just reached. A tab's count works as its selected flag: 1 for the highlighted tab and 0 for
 * the rest.
 */
package com.quavizo.btgame.ui.activity.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.rebate.ApplyNewRewardFragment;
import com.quavizo.btgame.ui.holder.TabTitleHolder;
import com.quavizo.btgame.ui.listener.TagItem;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.log.Logger;
import com.quavizo.btgame.widget.MoreTextView;

import java.util.ArrayList;
import java.util.List;

public class NewBTGameDetailActivity extends NewAbstractGameActivity {

    /**
     * Opens the page as a plain launch, not from an SDK and with an empty SDK package name.
     */
    public static void start(Activity activity, String gameId){
        startFromSdk(activity, gameId, false,"");
    }

    /**
     * Every launch through here is tagged with game type "1". gameId and the SDK origin go into
     * the intent as extras.
     */
    public static void startFromSdk(Activity activity, String gameId, boolean isFromSDK,String SDKPackageName){
        Intent intent = new Intent(activity, NewBTGameDetailActivity.class);
        intent.putExtra("gameid", gameId);
        intent.putExtra("game_type", "1");
        intent.putExtra("isFromSDK", isFromSDK);
        intent.putExtra("SDKPackageName", SDKPackageName);
        activity.startActivity(intent);
    }




    @Override
    public int getContentLayout() {
        return R.layout.activity_new_btgame_detail;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * Tab row at the top of the page. The layout manager and adapter are created in
     * initSectionTabs and reused by rebuildSectionTabs, which returns early while either one is
     * null.
     */
    private GridLayoutManager topIndexLayoutManager;
    private BaseRecyclerAdapter topIndexAdapter;
    private RecyclerView topIndexRecycler;


    /**
     * Current section tabs, rebuilt from the game data. It stays null until rebuildSectionTabs
     * first runs, so the selection code checks it before use.
     */
    List<TagItem> tabs;

    /**
     * A section counts as reached when the scroll offset lies between its top and 50 pixels below
     * it.
     */
    private final int scrollThreshold = 50; // 偏差阈值，单位像素

    /**
     * Both sections look up their views inside detailView, so nothing is wired when it is null.
     */
    @Override
    protected void initHeaderViews() {
        if (detailView != null) {
            initWelfareSection();
            initRechargeRebateSection();
        }
    }


    @Override
    public void bindView(Bundle savedInstanceState) {

    }

    /**
     * Needs detailView and scrollView to be set before it runs, because it reads the tab recycler
     * from one and attaches a scroll listener to the other.
     */
    private void initSectionTabs(){
        topIndexRecycler = (RecyclerView) detailView.findViewById(R.id.recyclerView_top_index);
        if (topIndexRecycler != null) {
            // Starts with 6 spans; rebuildSectionTabs later sets the span count to the number of
            // tabs, so every tab fits on one row.
            topIndexLayoutManager = new GridLayoutManager(this,6);
            topIndexLayoutManager.setSmoothScrollbarEnabled(true);
            // Nested scrolling is turned off so the tab row does not take part in the outer
            // scroll.
            topIndexRecycler.setNestedScrollingEnabled(false);
            topIndexRecycler.setLayoutManager(topIndexLayoutManager);

            // The adapter starts empty; rebuildSectionTabs fills it.
            List<TagItem> data = new ArrayList<>();
            topIndexAdapter = new BaseRecyclerAdapter<TagItem>(data, R.layout.item_new_game_bt_top_index, TabTitleHolder.class);
            topIndexRecycler.setAdapter(topIndexAdapter);

            // A tap highlights the tab at the tapped adapter position and scrolls to its section.
            // Position 0 first jumps to the top.
            topIndexAdapter.setOnItemClickListener((view, position, object) -> {
                if (position==0){
                    scrollToTop();
                }

                // Here the highlight goes by list position, while selectTab in the scroll listener
                // goes by each tab's getIndex value.
                if (tabs != null) {
                    for (int i = 0; i < tabs.size(); i++) {
                        tabs.get(i).setCount(i == position ? 1 : 0);
                    }
                    topIndexAdapter.notifyDataSetChanged();
                }

                // scrollToSection then scrolls to the section's top, or to 0 when that section is
                // hidden.
                if (object != null && object instanceof TagItem) {
                    scrollToSection((TagItem) object);
                }
            });

        }


        // On every scroll change this checks each visible section in a fixed order. When several
        // ranges match the same offset, the later selectTab call wins, so the gift section beats
        // the ones above it. Example: with the recharge section top at 800, offsets 800 to 850
        // highlight the tab numbered 2, and other offsets leave the highlight as it was.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (welfareLayout != null && welfareLayout.getVisibility()==View.VISIBLE) {
                    if (isWithinRange(scrollY, welfareLayout.getTop(), scrollThreshold)) {
                        selectTab(1);
                    }
                }

                if (rechargeLayout != null && rechargeLayout.getVisibility()==View.VISIBLE) {
                    if (isWithinRange(scrollY, rechargeLayout.getTop(), scrollThreshold)) {
                        selectTab(2);
                    }
                }

                if (activityLayout != null && activityLayout.getVisibility()==View.VISIBLE) {
                    if (isWithinRange(scrollY, activityLayout.getTop(), scrollThreshold)) {
                        selectTab(3);
                    }
                }

                if (gameInfoLayout != null && gameInfoLayout.getVisibility()==View.VISIBLE) {
                    if (isWithinRange(scrollY, gameInfoLayout.getTop(), scrollThreshold)) {
                        selectTab(4);
                    }
                }

                if (serverLayout != null && serverLayout.getVisibility()==View.VISIBLE) {
                    if (isWithinRange(scrollY, serverLayout.getTop(), scrollThreshold)) {
                        selectTab(5);
                    }
                }

                if (giftLayout != null && giftLayout.getVisibility()==View.VISIBLE) {
                    if (isWithinRange(scrollY, giftLayout.getTop(), scrollThreshold)) {
                        selectTab(6);
                    }
                }

            }
        });

    }

    /**
     * Selects by each tab's getIndex value rather than by list position, so a hidden section does
     * not shift the numbering. A number that matches no tab clears every highlight.
     */
    private void selectTab(int position) {
        if (tabs != null) {
            for (int i = 0; i < tabs.size(); i++) {
                TagItem _item = tabs.get(i);
                _item.setCount(_item.getIndex() == position ? 1 : 0);
            }
            topIndexAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps a tab's number to its section and scrolls to that section's getTop value. location
     * stays 0 for a hidden or missing section or an unknown number, which scrolls back to the top.
     */
    private void scrollToSection(TagItem item) {
        if (scrollView != null) {
            int index = item.getIndex();
            int location = 0;
            switch (index) {
                case 1://变态福利
                    if (welfareLayout != null && welfareLayout.getVisibility()==View.VISIBLE) {
                        location = welfareLayout.getTop();
                        Logger.log("变态福利 location = " + location);
                    }
                    break;
                case 2://充值返利
                    if (rechargeLayout != null && rechargeLayout.getVisibility()==View.VISIBLE) {
                        location = rechargeLayout.getTop();
                        Logger.log("充值返利 location = " + location);
                    }
                    break;
                case 3://独家活动
                    if (activityLayout != null && activityLayout.getVisibility()==View.VISIBLE) {
                        location = activityLayout.getTop();
                        Logger.log("独家活动 location = " + location);
                    }
                    break;
                case 4://游戏详情
                    if (gameInfoLayout != null && gameInfoLayout.getVisibility()==View.VISIBLE) {
                        location = gameInfoLayout.getTop();
                        Logger.log("游戏详情 location = " + location);
                    }
                    break;
                case 5://开服表
                    if (serverLayout != null && serverLayout.getVisibility()==View.VISIBLE) {
                        location = serverLayout.getTop();
                        Logger.log("开服表 location = " + location);
                    }
                    break;
                case 6://游戏礼包
                    if (giftLayout != null && giftLayout.getVisibility()==View.VISIBLE) {
                        location = giftLayout.getTop();
                        Logger.log("游戏礼包 location = " + location);
                    }
                    break;
                default:
                    break;
            }
            final int target = location;
            // Posting puts the scroll on the view's message queue, so it runs after the click
            // callback returns.
            scrollView.post(() -> {
                scrollView.scrollTo(0, target);
            });
        }
    }




    /**
     * Looks up the welfare section views. The toggle row is wired only when both the row and the
     * text view exist.
     */
    private void initWelfareSection() {
        welfareLayout = (LinearLayout) detailView.findViewById(R.id.ll_new_game_detail_bt_welfare);
        welfareText = (MoreTextView) detailView.findViewById(R.id.mtv_bt_welfare);

        welfareMoreLayout = (LinearLayout) detailView.findViewById(R.id.ll_bt_welfare_rebate_more);
        welfareMoreText = (TextView) detailView.findViewById(R.id.tv_welfare_more_text_action);
        welfareMoreIcon = (ImageView) detailView.findViewById(R.id.iv_welfare_more_text_action);

        if (welfareMoreLayout != null && welfareText!=null) {
            welfareMoreLayout.setOnClickListener(view -> {
                welfareText.toggle();
            });

            // The text view itself is disabled and its arrow hidden; the row below is what toggles
            // it. The expand listener keeps that row's label and icon in step with the expanded
            // state.
            welfareText.setEnabled(false);
            welfareText.setArrowVisible(false);//替换箭头

            welfareText.setOnExpandListener(this::updateWelfareMoreText);
        }
    }

    /**
     * Same wiring as the welfare section, plus a button that opens the reward application fragment
     * with the argument "1".
     */
    private void initRechargeRebateSection() {
        rechargeLayout = (LinearLayout) detailView.findViewById(R.id.ll_new_game_detail_recharge_rebate);
        applyRebateView = (TextView) detailView.findViewById(R.id.tv_apply_rebate);
        rechargeText = (MoreTextView) detailView.findViewById(R.id.mtv_recharge_rebate);

        rechargeMoreLayout = (LinearLayout) detailView.findViewById(R.id.ll_recharge_rebate_more);
        rechargeMoreText = (TextView) detailView.findViewById(R.id.tv_recharge_rebate_more_text_action);
        rechargeMoreIcon = (ImageView) detailView.findViewById(R.id.iv_recharge_rebate_more_text_action);

        if (rechargeMoreLayout != null && rechargeText!=null) {
            rechargeMoreLayout.setOnClickListener(view -> {
                rechargeText.toggle();
            });

            rechargeText.setEnabled(false);
            rechargeText.setArrowVisible(false);//替换箭头

            rechargeText.setOnExpandListener(this::updateRechargeMoreText);
        }

        if (applyRebateView!=null){
            applyRebateView.setOnClickListener(view -> {
                FragmentHolderActivity.startFragment(NewBTGameDetailActivity.this, ApplyNewRewardFragment.newInstance("1"));
            });
        }
    }


    /**
     * Welfare section views, found in initWelfareSection. Any of them may be null if the header
     * layout lacks that id, and each use checks for null first.
     */
    private LinearLayout welfareLayout;
    private LinearLayout welfareMoreLayout;
    private MoreTextView welfareText;
    private TextView welfareMoreText;
    private ImageView welfareMoreIcon;


    private LinearLayout rechargeLayout;
    private LinearLayout rechargeMoreLayout;
    private MoreTextView rechargeText;
    private TextView rechargeMoreText;
    private ImageView rechargeMoreIcon;
    private TextView applyRebateView;


    @Override
    protected View createGameHeaderView() {
        return LayoutInflaterHelper.from(this).inflate(R.layout.layout_new_game_detail_tab_welfare_bt, null);
    }


    /**
     * The base binding runs first. Both section binders then read gameInfo and return early while
     * it is null.
     */
    @Override
    protected void bindGameInfo(GameInfoBean gameInfoBean) {
        super.bindGameInfo(gameInfoBean);
        bindWelfareSection();
        bindRechargeRebateSection();
    }

    /**
     * Rebuilds the tabs in a fixed order. The welfare, rebate, activity and gift tabs are added
     * only when they have content, while the intro and server tabs are always added, so the list
     * is never empty and tabs.get(0) is safe. The span count is set to the tab count. Example:
     * welfare and rebate text with no activities or gifts gives four tabs on four spans. This
     * reads giftLayout's visibility, so the gift section must be bound first.
     */
    private void rebuildSectionTabs(){
        if(gameInfo == null){
            return;
        }

        if (topIndexLayoutManager == null || topIndexAdapter == null) {
            return;
        }

        if (tabs == null) {
            tabs = new ArrayList<>();
        }
        tabs.clear();

        if(!TextUtils.isEmpty(gameInfo.getZhuanshuyouxifuli())){
            tabs.add(new TagItem("福利",1,0));
        }

        if(!TextUtils.isEmpty(gameInfo.getZhuanshuchongzhifanli())){
            tabs.add(new TagItem("返利",2,0));
        }

        if(gameInfo.getDujiahuodong() != null && gameInfo.getDujiahuodong().size() > 0){
            tabs.add(new TagItem("活动",3,0));
        }

        tabs.add(new TagItem("简介",4,0));

        tabs.add(new TagItem("开服",5,0));

        if(giftLayout.getVisibility() == View.VISIBLE){
            tabs.add(new TagItem("礼包",6,0));
        }

        // The first tab starts highlighted, whichever section it is.
        tabs.get(0).setCount(1);
        topIndexLayoutManager.setSpanCount(tabs.size());
        topIndexAdapter.clear();
        topIndexAdapter.addAll(tabs);
        topIndexAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the welfare section only when its text is non-empty, renders that text from HTML, and
     * resets the toggle row to its collapsed label.
     */
    private void bindWelfareSection() {
        if (gameInfo == null) {
            return;
        }
        if (welfareLayout!=null && welfareText != null && welfareMoreLayout != null) {
            String str_welfare = gameInfo.getZhuanshuyouxifuli();
            if (!TextUtils.isEmpty(str_welfare)) {
                welfareLayout.setVisibility(View.VISIBLE);

                welfareText.setText(Html.fromHtml(str_welfare));

                updateWelfareMoreText(false);

                // The toggle row is hidden when the line count is below the maximum and shown when
                // it is equal or above. Example: 3 lines with a maximum of 5 hides it, and 5 of 5
                // shows it.
                if(welfareText.getMoreTextLineCount() < welfareText.getMaxLine()){
                    welfareMoreLayout.setVisibility(View.GONE);
                }else{
                    welfareMoreLayout.setVisibility(View.VISIBLE);
                }
            } else {
                welfareLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called with false when binding and also used as the expand listener. false shows the see-all
     * label with a down icon; true shows the collapse label with an up icon.
     */
    private void updateWelfareMoreText(boolean isExpand) {
        if(welfareMoreText != null && welfareMoreIcon != null) {
            if (!isExpand) {
                welfareMoreText.setText("查看全部福利");
                welfareMoreIcon.setImageResource(R.mipmap.ic_new_game_detail_more_txt_down);
            } else {
                welfareMoreText.setText("收起");
                welfareMoreIcon.setImageResource(R.mipmap.ic_new_game_detail_more_txt_up);
            }
        }
    }


    /**
     * Mirrors bindWelfareSection for the recharge rebate text, with the same line-count rule for
     * its toggle row.
     */
    private void bindRechargeRebateSection() {
        if (gameInfo == null) {
            return;
        }
        if (rechargeLayout!=null && rechargeText != null && rechargeMoreLayout != null) {
            String str_recharge = gameInfo.getZhuanshuchongzhifanli();
            if (!TextUtils.isEmpty(str_recharge)) {
                rechargeLayout.setVisibility(View.VISIBLE);

                rechargeText.setText(Html.fromHtml(str_recharge));

                updateRechargeMoreText(false);

                if(rechargeText.getMoreTextLineCount() < rechargeText.getMaxLine()){
                    rechargeMoreLayout.setVisibility(View.GONE);
                }else{
                    rechargeMoreLayout.setVisibility(View.VISIBLE);
                }
            } else {
                rechargeLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Recharge counterpart of updateWelfareMoreText; only the collapsed label differs.
     */
    private void updateRechargeMoreText(boolean isExpand) {
        if(rechargeMoreText != null && rechargeMoreIcon != null) {
            if (!isExpand) {
                rechargeMoreText.setText("查看全部返利");
                rechargeMoreIcon.setImageResource(R.mipmap.ic_new_game_detail_more_txt_down);
            } else {
                rechargeMoreText.setText("收起");
                rechargeMoreIcon.setImageResource(R.mipmap.ic_new_game_detail_more_txt_up);
            }
        }
    }

    /**
     * Inclusive at both ends and one-sided: true when targetPosition <= currentPosition <=
     * targetPosition + threshold. Example: with target 400 and threshold 50, offsets 400 to 450
     * match, while 399 and 451 do not.
     */
    private boolean isWithinRange(int currentPosition, int targetPosition, int threshold) {
        return currentPosition <= targetPosition + threshold && currentPosition >= targetPosition;
    }

}
