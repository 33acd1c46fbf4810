/*
 * Builds the general game detail page on the shared detail base class, with the game type supplied
 * by the caller. initOtherView binds views in the common welfare tab and hides the discount and
 * voucher rows. setGameDetailViews turns the loaded GameInfoBean into a list of TopMenuItem
 * entries, each with a type code, a tag title, styled clickable text and tag colors.
 * setLlGameTopMenu rebuilds the menu row from that list through createTopMenuView. Taps on a row
 * or on its text both reach menuItemClick, which maps the type code to a screen. setLlGameTopMenu
 * uses views that initOtherView looks up, so initOtherView has to run first.
 */
package com.quavizo.btgame.ui.fragment.gamedetail;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.StrategyFragment;
import com.quavizo.btgame.ui.fragment.coupon.GameCouponListFragment;
import com.quavizo.btgame.ui.fragment.recycle.RecycleAccountFragment;
import com.quavizo.btgame.ui.fragment.task.TimeLimitTaskInfoFragment;
import com.quavizo.btgame.ui.fragment.user.UserManagementFragment;

import java.util.ArrayList;
import java.util.List;

public class NewGameDetailFragment extends AbstractGameDetailFragment {

    /**
     * Defaults to a page not opened from an SDK.
     */
    public static NewGameDetailFragment newInstance(String gameid, String game_type) {
        return newInstance(gameid, game_type, false);
    }

    /**
     * Adds an empty SDK package name.
     */
    public static NewGameDetailFragment newInstance(String gameid, String game_type, boolean isFromSDK) {
        return newInstance(gameid, game_type, isFromSDK, "");
    }

    /**
     * Stores the arguments under the same keys as the BT detail fragment, but game_type comes from
     * the caller.
     */
    public static NewGameDetailFragment newInstance(String gameid, String game_type, boolean isFromSDK, String SDKPackageName) {
        NewGameDetailFragment fragment = new NewGameDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gameid", gameid);
        bundle.putString("game_type", game_type);
        bundle.putBoolean("isFromSDK", isFromSDK);
        bundle.putString("SDKPackageName", SDKPackageName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_new_game_detail;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initOtherView() {
        // Every view is looked up inside the welfare tab, so all of them stay null when
        // viewWelfare is null.
        if (viewWelfare != null) {
            mLlRechargeDiscount = viewWelfare.findViewById(R.id.ll_recharge_discount);
            mLlRechargeVoucher = viewWelfare.findViewById(R.id.ll_recharge_voucher);
            mTvPickUpVoucher = viewWelfare.findViewById(R.id.tv_pick_up_voucher);
            mLlTopMenu = viewWelfare.findViewById(R.id.ll_top_menu);
            mLlTopMenuOutside = viewWelfare.findViewById(R.id.ll_top_menu_outside);
            mLlTopTitleWelfareActivity = viewWelfare.findViewById(R.id.ll_top_title_welfare_activity);
            mLlTopTitleWelfareActivity.setVisibility(View.GONE);
        }

        if (mLlRechargeDiscount != null) {
            // The discount row opens the strategy screen in a holder activity, not on this
            // fragment's own stack as menuItemClick does.
            mLlRechargeDiscount.setOnClickListener(v -> {
                FragmentHolderActivity.startFragment(_mActivity, new StrategyFragment());
            });
        }

        // The management screen, opened with argument 3, needs a logged-in user. Nothing opens
        // when checkLogin returns false.
        if (mTvPickUpVoucher != null) {
            mTvPickUpVoucher.setOnClickListener(v -> {
                if (checkLogin()) {
                    //点击消费券按钮
                    FragmentHolderActivity.startFragment(_mActivity, UserManagementFragment.newInstance(3));
                }
            });
        }

        /**
         * 消费券 - 折扣 隐藏
         */
        mLlRechargeDiscount.setVisibility(View.GONE);
        // The discount and voucher rows are hidden right after their listeners are set, so neither
        // row shows on this page as built here.
        mLlRechargeVoucher.setVisibility(View.GONE);
    }

    /**
     * Views from the welfare tab, assigned in initOtherView.
     */
    private LinearLayout mLlRechargeDiscount;
    private LinearLayout mLlRechargeVoucher;
    private TextView mTvPickUpVoucher;
    private LinearLayout mLlTopMenu;
    private LinearLayout mLlTopMenuOutside;
    private LinearLayout mLlTopTitleWelfareActivity;

    /**
     * Reused across refreshes: setGameDetailViews creates it once and clears it on each call, so
     * the menu never holds entries from earlier game info.
     */
    private List<TopMenuItem> topMenuInfoBeanList;

    /**
     * One top menu entry. type is the code menuItemClick switches on, title is the tag text, text
     * is the styled sentence beside the tag, and colors paint the tag background.
     */
    class TopMenuItem {

        private int type;

        private String title;

        private CharSequence text;

        private String label;

        private int[] colors;

        public TopMenuItem(int type, String title, CharSequence text) {
            this.type = type;
            this.title = title;
            this.text = text;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public CharSequence getText() {
            return text;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Takes varargs so a caller can pass one solid color or several gradient stops, and
         * returns this so it chains onto the constructor. createTopMenuView reads the array
         * directly, so every entry gets this call before display.
         */
        public TopMenuItem setColors(int... colors) {
            this.colors = colors;
            return this;
        }

        public int[] getColors() {
            return colors;
        }
    }

    /**
     * Maps type codes to screens. Codes 1 and 5 both open the strategy screen, and 3 opens the
     * coupon list for this game. Codes 2 and 4 open only after checkLogin returns true, and any
     * other code does nothing. Screens open through start on this fragment.
     */
    private void menuItemClick(int type) {
        switch (type) {
            case 1:
                //自动折扣
                start(new StrategyFragment());
                break;
            case 2:
                //限时任务
                if (checkLogin()) {
                    start(new TimeLimitTaskInfoFragment());
                }
                break;
            case 3:
                //代金券
                start(GameCouponListFragment.newInstance(gameid));
                break;
            case 4:
                //账号回收
                if (checkLogin()) {
                    // Account recycling opens with the game's id, name and recycle discount from
                    // the loaded game info.
                    start(RecycleAccountFragment.newInstance(gameid, gameInfoBean.getGamename(), gameInfoBean.getRecycle_discount()));
                }
                break;
            case 5:
                //限时折扣
                start(new StrategyFragment());
                break;
        }
    }

    /**
     * A null or empty list hides the whole outer container. Otherwise old rows are removed before
     * one row per entry is added in list order, so repeated calls do not duplicate rows.
     */
    private void setLlGameTopMenu(List<TopMenuItem> topMenuInfoBeanList) {
        if (topMenuInfoBeanList == null || topMenuInfoBeanList.size() == 0) {
            mLlTopMenuOutside.setVisibility(View.GONE);
            return;
        }
        mLlTopMenuOutside.setVisibility(View.VISIBLE);
        mLlTopMenu.removeAllViews();
        for (int i = 0; i < topMenuInfoBeanList.size(); i++) {
            mLlTopMenu.addView(createTopMenuView(topMenuInfoBeanList.get(i)));
        }
    }

    /**
     * Inflates one row per entry with no parent, then gives it full-width, wrap-content layout
     * params, since a parentless inflate does not apply those from XML.
     */
    private View createTopMenuView(TopMenuItem menuItem) {
        View view = LayoutInflaterHelper.getInflater(_mActivity).inflate(R.layout.item_game_detail_top_menu, null);

        TextView mTvTxtTag = view.findViewById(R.id.tv_txt_tag);
        TextView mTvTxtTitle = view.findViewById(R.id.tv_title);
        ImageView mIvTagNewest = view.findViewById(R.id.iv_tag_newest);
        TextView mTvAction = view.findViewById(R.id.tv_action);

        mTvTxtTag.setText(menuItem.getTitle());
        mTvTxtTitle.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_444444));
        // LinkMovementMethod makes the ClickableSpan in the text respond to taps. Without it, only
        // the row's own click listener would fire.
        mTvTxtTitle.setMovementMethod(LinkMovementMethod.getInstance());
        mTvTxtTitle.setText(menuItem.getText());
        mTvAction.setVisibility(View.GONE);

        GradientDrawable gradientDrawable = new GradientDrawable();
        // One color gives a solid tag. Two or more colors give a left-to-right gradient, as for
        // the limited discount entry.
        if (menuItem.getColors().length == 1) {
            gradientDrawable.setColor(menuItem.getColors()[0]);
        } else {
            gradientDrawable.setColors(menuItem.getColors());
            gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        }
        // A 36 dp corner radius converted to pixels by density, for example 72 px at density 2.
        gradientDrawable.setCornerRadius(36 * density);
        mTvTxtTag.setBackground(gradientDrawable);
        mTvTxtTag.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        // A tap elsewhere on the row goes to the same handler as the span in the text.
        view.setOnClickListener(v -> {
            menuItemClick(menuItem.getType());
        });
        return view;
    }

    @Override
    protected View getViewWelfare() {
        return LayoutInflaterHelper.getInflater(_mActivity).inflate(R.layout.layout_new_game_detail_tab_welfare_common, null);
    }

    @Override
    protected void setGameDetailViews(GameInfoBean gameInfoBean) {
        // super fills the shared views first. The menu code then reads fields of gameInfoBean
        // directly, so the argument must not be null.
        super.setGameDetailViews(gameInfoBean);
        /**
         * 处理top menu 数据
         */
        if (topMenuInfoBeanList == null) {
            topMenuInfoBeanList = new ArrayList<>();
        }
        topMenuInfoBeanList.clear();

        // A positive recycle discount adds the recycling entry and rules out both discount
        // entries. Otherwise, either the limited or the auto discount entry may be added, since
        // one needs dis_discount above 0 and the other needs it at 0. Task and coupon entries
        // follow independently, so the menu has at most three rows.
        if (gameInfoBean.getRecycle_discount() > 0) {
            //账号回收
            StringBuilder sb = new StringBuilder();
            String recycle_text = String.valueOf(gameInfoBean.getRecycle_discount()) + "%";
            String xx_recycle = gameInfoBean.getGamename();
            sb.append("《").append(xx_recycle).append("》")
                    .append("享").append(recycle_text).append("回收").append("，申请回收");

            SpannableString tip_txt = new SpannableString(sb);
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(_mActivity, R.color.color_ff8f19));
            // The colored span skips the two brackets and the character after them, plus the game
            // name. For a 3-character name and a recycle discount of 30, recycle_text is "30%" and
            // the span covers indices 6 to 9.
            tip_txt.setSpan(foregroundColorSpan1, 3 + xx_recycle.length(),
                    3 + xx_recycle.length() + recycle_text.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false); //去掉下划线
                }

                @Override
                public void onClick(View widget) {
                    menuItemClick(4);
                }
            };
            // A ClickableSpan over the whole sentence, with its underline removed in
            // updateDrawState, sends any tap on the text to menuItemClick with the entry's code.
            // Each entry below uses the same pattern.
            tip_txt.setSpan(clickableSpan, 0, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            topMenuInfoBeanList.add(new TopMenuItem(4, "账号回收", tip_txt).setColors(ContextCompat.getColor(_mActivity, R.color.color_ff8f19)));
        } else {
            // Skipped when hide_discount_label is 1. The end time is multiplied by 1000 before it
            // is formatted with the month, day and time pattern.
            if (gameInfoBean.getDis_discount() > 0 && gameInfoBean.getHide_discount_label() != 1) {
                //限时折扣
                StringBuilder sb = new StringBuilder();
                String xs_discount = String.valueOf(gameInfoBean.getDis_discount()) + "折";
                String old_discount = "(原" + gameInfoBean.getDiscount() + "折)，";
                String end_time_txt = DateUtils.formatDate(gameInfoBean.getXs_discount_endtime() * 1000L, "MM月dd日HH:mm");
                sb.append("享").append(xs_discount).append(old_discount).append(end_time_txt).append("截止");

                SpannableString tip_txt = new SpannableString(sb);
                ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(_mActivity, R.color.color_ea20dd));
                ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(_mActivity, R.color.color_ea20dd));
                // The first span starts after the single leading character and covers the discount
                // with its suffix. The second span skips that and the bracketed old discount, and
                // covers only the end time. With xs_discount 2 characters and old_discount 6, the
                // spans are 1 to 3 and 9 to 9 plus the time's length.
                tip_txt.setSpan(foregroundColorSpan1, 1, 1 + xs_discount.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                tip_txt.setSpan(foregroundColorSpan2, 1 + xs_discount.length() + old_discount.length(), 1 + xs_discount.length() + old_discount.length() + end_time_txt.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false); //去掉下划线
                    }

                    @Override
                    public void onClick(View widget) {
                        menuItemClick(5);
                    }
                };
                tip_txt.setSpan(clickableSpan, 0, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                // Two stops, so createTopMenuView draws this tag as a gradient.
                int[] xs_gradientColors = new int[]{Color.parseColor("#C000FF"), Color.parseColor("#F126D7")};

                topMenuInfoBeanList.add(new TopMenuItem(5, "限时折扣", tip_txt).setColors(xs_gradientColors));
            }

            // Applies only when no limited discount is set and the label is not hidden. The
            // discount string must parse to a value strictly between 0 and 10. A string that fails
            // to parse is logged and adds no entry.
            if (gameInfoBean.getHide_discount_label() != 1 && gameInfoBean.getDis_discount() == 0) {
                try {
                    float discount_new = Float.parseFloat(gameInfoBean.getDiscount());
                    if (discount_new > 0 && discount_new < 10) {
                        //折扣
                        StringBuilder sb = new StringBuilder();
                        String zheKou = String.valueOf(gameInfoBean.getDiscount());
                        String text1 = "自动打折，游戏内直充即享";
                        String text2 = "折优惠！";
                        sb.append(text1).append(zheKou).append(text2);

                        SpannableString tip_txt = new SpannableString(sb);

                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(_mActivity, R.color.color_ff8f19));
                        int start_index = text1.length();
                        // text1 is 12 characters, and the span runs one past the discount so it
                        // also colors the first character of text2. For discount "4.5", it covers
                        // indices 12 to 16.
                        tip_txt.setSpan(foregroundColorSpan, start_index, start_index + zheKou.length() + 1,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setUnderlineText(false); //去掉下划线
                            }

                            @Override
                            public void onClick(View widget) {
                                menuItemClick(1);
                            }
                        };
                        tip_txt.setSpan(clickableSpan, 0, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        topMenuInfoBeanList.add(new TopMenuItem(1, "自动折扣", tip_txt).setColors(ContextCompat.getColor(_mActivity, R.color.color_ff8f19)));
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }

        // Independent of the branches above, this entry is added whenever the task points value is
        // positive.
        if (gameInfoBean.getTime_task_intergral() > 0) {
            //限时任务
            StringBuilder sb = new StringBuilder();
            String integral_text = String.valueOf(gameInfoBean.getTime_task_intergral());
            String xianshirenwu = "充值额外送，";
            String hu_dong_txt = "积分来拿";
            sb.append(xianshirenwu).append(String.valueOf(integral_text)).append(hu_dong_txt);

            SpannableString tip_txt = new SpannableString(sb);

            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(_mActivity, R.color.color_11a8ff));
            // xianshirenwu is 6 characters, and the span runs 2 past the points so it also colors
            // the first two characters of hu_dong_txt. With 100 points, it covers indices 6 to 11.
            tip_txt.setSpan(foregroundColorSpan, xianshirenwu.length(), xianshirenwu.length() + integral_text.length() + 2,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false); //去掉下划线
                }

                @Override
                public void onClick(View widget) {
                    menuItemClick(2);
                }
            };
            tip_txt.setSpan(clickableSpan, 0, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            topMenuInfoBeanList.add(new TopMenuItem(2, "限时任务", tip_txt).setColors(ContextCompat.getColor(_mActivity, R.color.color_11a8ff)));
        }

        // Needs only a positive coupon amount. The sentence is fixed, has no colored part, and is
        // clickable as a whole.
        if (gameInfoBean.getCoupon_amount() > 0) {
            //代金券
            StringBuilder sb = new StringBuilder();
            sb.append("该游戏有代金券可领，免费领取");

            SpannableString tip_txt = new SpannableString(sb);

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false); //去掉下划线
                }

                @Override
                public void onClick(View widget) {
                    menuItemClick(3);
                }
            };
            tip_txt.setSpan(clickableSpan, 0, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            topMenuInfoBeanList.add(new TopMenuItem(3, "代金券", tip_txt).setColors(ContextCompat.getColor(_mActivity, R.color.color_11a8ff)));
        }

        // Rebuilds the menu row, or hides it when no entry was added.
        setLlGameTopMenu(topMenuInfoBeanList);
    }
}
