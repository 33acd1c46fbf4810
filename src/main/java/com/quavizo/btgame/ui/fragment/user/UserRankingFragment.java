/*
 * Shows four ranking pages in a ViewPager under a row of four tab layouts, and keeps the tab
 * styling and the pager in step. bindView reads the requested type from the arguments, finds the
 * views, wires the tab clicks and builds the pager. Three things must line up by index: the order
 * of tabViews, the child fragments in fragmentList and the tag_first index on each tab. A tab
 * click and a page swipe both end in onClick, which resets every tab, bolds the chosen title,
 * shows its subtitle and asks the current child page to expand.
 */
package com.quavizo.btgame.ui.fragment.user;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class UserRankingFragment extends BaseFragment implements View.OnClickListener {

	private ViewPager mViewPager;
	private LinearLayout mFlTopView, mLlToolMenuIntergral, mLlToolMenuPayWeek, mLlToolMenuPay, mLlToolMenuSign;
	private TextView mTvToolMenuIntergralTitle, mTvToolMenuPayWeekTitle, mTvToolMenuPayTitle, mTvToolMenuSignTitle;
	private TextView mTvToolMenuIntergralSubTitle, mTvToolMenuPayWeekSubTitle, mTvToolMenuPaySubTitle, mTvToolMenuSignSubTitle;

	/**
	 * Index equals pager position, because onPageSelected maps a swiped page straight to its tab
	 * through this list.
	 */
	private List<View> tabViews;

	private List<Fragment> fragmentList;

	/**
	 * Tab to open first; this default is kept when the arguments carry no "type" key.
	 */
	private String type = "intergral";
	/**
	 * Page index last reported by onPageSelected; slidingChildBackTop reads it to pick which child
	 * to expand, and it starts at 0 to match the first page.
	 */
	private int lastCurrentPosition = 0;

	/**
	 * Stores type under the "type" key that bindView reads back; only "intergral", "pay_week",
	 * "pay" and "sign" select a page, and any other value opens page 0.
	 */
	public static UserRankingFragment newInstance(String type) {
		UserRankingFragment userRankingFragment = new UserRankingFragment();
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		userRankingFragment.setArguments(bundle);
		return userRankingFragment;
	}

	@Override
	protected String getBaseFragmentTag() {
		return null;
	}

	@Override
	public int getContentLayout() {
		return R.layout.fragment_user_ranking;
	}


	@Override
	public void bindView(Bundle savedInstanceState) {
		// getArguments() is dereferenced directly, so the fragment is expected to be created
		// through newInstance.
		type = getArguments().getString("type", type);
		initActionBackBarAndTitle("");
		initViews();
	}

	private void initViews() {
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		mFlTopView = (LinearLayout) findViewById(R.id.fl_top_view);
		mLlToolMenuIntergral = (LinearLayout) findViewById(R.id.ll_tool_menu_intergral);
		mTvToolMenuIntergralTitle = (TextView) findViewById(R.id.tv_tool_menu_intergral_title);
		mTvToolMenuIntergralSubTitle = (TextView) findViewById(R.id.tv_tool_menu_intergral_sub_title);
		mLlToolMenuPayWeek = (LinearLayout) findViewById(R.id.ll_tool_menu_pay_week);
		mTvToolMenuPayWeekTitle = (TextView) findViewById(R.id.tv_tool_menu_pay_week_title);
		mTvToolMenuPayWeekSubTitle = (TextView) findViewById(R.id.tv_tool_menu_pay_week_sub_title);
		mLlToolMenuPay = (LinearLayout) findViewById(R.id.ll_tool_menu_pay);
		mTvToolMenuPayTitle = (TextView) findViewById(R.id.tv_tool_menu_pay_title);
		mTvToolMenuPaySubTitle = (TextView) findViewById(R.id.tv_tool_menu_pay_sub_title);
		mLlToolMenuSign = (LinearLayout) findViewById(R.id.ll_tool_menu_sign);
		mTvToolMenuSignTitle = (TextView) findViewById(R.id.tv_tool_menu_sign_title);
		mTvToolMenuSignSubTitle = (TextView) findViewById(R.id.tv_tool_menu_sign_sub_title);


		setLayoutListeners();

		// The order must match the order of fragments added in initViewPager.
		tabViews = new ArrayList<>();
		tabViews.add(mLlToolMenuIntergral);
		tabViews.add(mLlToolMenuPayWeek);
		tabViews.add(mLlToolMenuPay);
		tabViews.add(mLlToolMenuSign);


		initViewPager();
	}

	private void setLayoutListeners() {
		mLlToolMenuIntergral.setOnClickListener(this);
		mLlToolMenuPayWeek.setOnClickListener(this);
		mLlToolMenuPay.setOnClickListener(this);
		mLlToolMenuSign.setOnClickListener(this);
	}

	private void initViewPager() {
		fragmentList = new ArrayList<>();
		fragmentList.add(UserItemRankingFragment.newInstance("intergral"));
		// tag_first holds the page index that onClick reads; size() - 1 is the index of the
		// fragment just added, e.g. 0 for intergral and 3 for sign.
		mLlToolMenuIntergral.setTag(R.id.tag_first, fragmentList.size() - 1);
		fragmentList.add(UserItemRankingFragment.newInstance("pay_week"));
		mLlToolMenuPayWeek.setTag(R.id.tag_first, fragmentList.size() - 1);
		fragmentList.add(UserItemRankingFragment.newInstance("pay"));
		mLlToolMenuPay.setTag(R.id.tag_first, fragmentList.size() - 1);
		fragmentList.add(UserItemRankingFragment.newInstance("sign"));
		mLlToolMenuSign.setTag(R.id.tag_first, fragmentList.size() - 1);

		mViewPager.setAdapter(new FragmentListAdapter(getChildFragmentManager(), fragmentList));
		// Setting the limit to the page count (4) keeps every child page alive, so switching tabs
		// does not recreate them.
		mViewPager.setOffscreenPageLimit(fragmentList.size());
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Recorded before onClick so that slidingChildBackTop expands the newly selected
				// page, and a swipe restyles the tabs the same way a click does.
				lastCurrentPosition = position;
				View view = tabViews.get(position);
				onClick(view);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Maps the type to a page index, e.g. "pay" gives 2; an unmatched type leaves 0.
		int position = 0;
		switch (type) {
			case "intergral":
				position = 0;
				break;
			case "pay_week":
				position = 1;
				break;
			case "pay":
				position = 2;
				break;
			case "sign":
				position = 3;
				break;
		}
		// The pager already sits on item 0, so setCurrentItem(0) would report no page change and
		// would not style the first tab; onClick does that directly. Other positions go through
		// setCurrentItem, which fires onPageSelected.
		if (position==0){
			onClick(mLlToolMenuIntergral);
		}else {
			mViewPager.setCurrentItem(position, true);
		}
	}

	@Override
	public BasePresenter getPresenter() {
		return null;
	}

	@Override
	public void onClick(View view) {
		int clickPosition = -1;
		// This is the page index stored on the tab in initViewPager.
		clickPosition = (int) view.getTag(R.id.tag_first);
		if (clickPosition == -1) {
			return;
		}
		// All tabs are cleared first, so only the selected one ends up bold with its subtitle
		// visible.
		restoreTabs();
		switch (view.getId()) {
			case R.id.ll_tool_menu_intergral:
				mViewPager.setCurrentItem(clickPosition, true);
				mTvToolMenuIntergralTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				mTvToolMenuIntergralSubTitle.setVisibility(View.VISIBLE);
				break;
			case R.id.ll_tool_menu_pay_week:
				mViewPager.setCurrentItem(clickPosition, true);
				mTvToolMenuPayWeekTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				mTvToolMenuPayWeekSubTitle.setVisibility(View.VISIBLE);
				break;
			case R.id.ll_tool_menu_pay:
				mViewPager.setCurrentItem(clickPosition, true);
				mTvToolMenuPayTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				mTvToolMenuPaySubTitle.setVisibility(View.VISIBLE);
				break;
			case R.id.ll_tool_menu_sign:
				mViewPager.setCurrentItem(clickPosition, true);
				mTvToolMenuSignTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				mTvToolMenuSignSubTitle.setVisibility(View.VISIBLE);
				break;
		}

		// Runs after the switch, so the child at lastCurrentPosition is the one expanded.
		slidingChildBackTop();
	}

	private void slidingChildBackTop() {
		// The cast holds because every entry added in initViewPager is a UserItemRankingFragment.
		UserItemRankingFragment fragment = (UserItemRankingFragment) fragmentList.get(lastCurrentPosition);
		fragment.forceToExpanded();
	}

	private void restoreTabs() {
		mTvToolMenuIntergralTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		mTvToolMenuPayWeekTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		mTvToolMenuPayTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		mTvToolMenuSignTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

		mTvToolMenuIntergralSubTitle.setVisibility(View.GONE);
		mTvToolMenuPayWeekSubTitle.setVisibility(View.GONE);
		mTvToolMenuPaySubTitle.setVisibility(View.GONE);
		mTvToolMenuSignSubTitle.setVisibility(View.GONE);
	}

	public void hideTopView() {
		// GONE also removes the space the top block takes up; showTopView restores it.
		mFlTopView.setVisibility(View.GONE);
	}

	public void showTopView() {
		mFlTopView.setVisibility(View.VISIBLE);
	}

	/**
	 * Adapter over a list that is built up front; getItem hands back the instances already in the
	 * list instead of creating new ones.
	 */
	class FragmentListAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments;

		public FragmentListAdapter(FragmentManager fm, List<Fragment> fragmentList) {
			super(fm);
			this.fragments = fragmentList;
		}

		@Override
		public Fragment getItem(int position) {
			return this.fragments.get(position);
		}

		@Override
		public int getCount() {
			// A null list counts as zero pages.
			return fragments == null ? 0 : fragments.size();
		}
	}
}
