// Stand-in for why168 LoopViewPagerLayout (not served): a ViewPager of banners with page dots; it pages on by itself every loop_ms, wraps from the last banner to the first and reports taps.
package com.github.why168;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.github.why168.listener.OnBannerItemClickListener;
import com.github.why168.listener.OnLoadImageViewListener;
import com.github.why168.modle.BannerInfo;
import com.github.why168.modle.IndicatorLocation;
import com.github.why168.modle.LoopStyle;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class LoopViewPagerLayout extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewPager loopViewPager;
    private LinearLayout indicatorLayout;

    private int loopMs = 4000;
    private int loopDuration = 1000;
    private LoopStyle loopStyle = LoopStyle.Empty;
    private IndicatorLocation indicatorLocation = IndicatorLocation.Center;
    private int normalBackground;
    private int selectedBackground;

    private OnLoadImageViewListener onLoadImageViewListener;
    private OnBannerItemClickListener onBannerItemClickListener;
    private PagerAdapter innerPagerAdapter;
    private final ArrayList<BannerInfo> loopData = new ArrayList<>();
    private boolean looping;

    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = loopViewPager == null ? null : loopViewPager.getAdapter();
            if (adapter != null && bannerCount() > 1) {
                jumpFromCopyPage();
                int next = loopViewPager.getCurrentItem() + 1;
                if (next >= adapter.getCount()) {
                    next = 0;
                }
                loopViewPager.setCurrentItem(next, true);
            }
            handler.postDelayed(this, loopMs);
        }
    };

    public LoopViewPagerLayout(Context context) {
        super(context);
    }

    public LoopViewPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoopViewPagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoop_ms(int loopMs) {
        this.loopMs = loopMs;
    }

    /** How long one page change takes, in ms. */
    public void setLoop_duration(int loopDuration) {
        this.loopDuration = loopDuration;
    }

    public void setLoop_style(LoopStyle loopStyle) {
        this.loopStyle = loopStyle;
    }

    public void setIndicatorLocation(IndicatorLocation indicatorLocation) {
        this.indicatorLocation = indicatorLocation;
    }

    /** Drawable resource of an unselected page dot. */
    public void setNormalBackground(int normalBackground) {
        this.normalBackground = normalBackground;
    }

    /** Drawable resource of the selected page dot. */
    public void setSelectedBackground(int selectedBackground) {
        this.selectedBackground = selectedBackground;
    }

    /** Builds the pager and the dot row with the settings made so far. */
    public void initializeData(Context context) {
        if (loopViewPager == null) {
            loopViewPager = new ViewPager(context);
            loopViewPager.setId(View.generateViewId());
            addView(loopViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            indicatorLayout = new LinearLayout(context);
            indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
            addView(indicatorLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            loopViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    updateIndicator();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        jumpFromCopyPage();
                    }
                }
            });
            applyScrollDuration();
        }
        LayoutParams indicatorParams = (LayoutParams) indicatorLayout.getLayoutParams();
        float density = getResources().getDisplayMetrics().density;
        indicatorParams.gravity = Gravity.BOTTOM | (indicatorLocation == IndicatorLocation.Center
                ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        indicatorParams.bottomMargin = (int) (8 * density);
        indicatorLayout.setLayoutParams(indicatorParams);
        if (loopStyle == LoopStyle.Gallery) {
            int side = (int) (24 * density);
            loopViewPager.setClipToPadding(false);
            loopViewPager.setPadding(side, 0, side, 0);
            loopViewPager.setPageMargin((int) (8 * density));
        } else {
            loopViewPager.setClipToPadding(true);
            loopViewPager.setPadding(0, 0, 0, 0);
            loopViewPager.setPageMargin(0);
        }
    }

    public void setOnLoadImageViewListener(OnLoadImageViewListener onLoadImageViewListener) {
        this.onLoadImageViewListener = onLoadImageViewListener;
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener onBannerItemClickListener) {
        this.onBannerItemClickListener = onBannerItemClickListener;
    }

    /** Pages made by the caller's adapter instead of one ImageView per banner (the caller handles their taps). */
    public void setmInnerPagerAdapter(PagerAdapter innerPagerAdapter) {
        this.innerPagerAdapter = innerPagerAdapter;
    }

    public ViewPager getLoopViewPager() {
        if (loopViewPager == null) {
            initializeData(getContext());
        }
        return loopViewPager;
    }

    /** Shows these banners from the first one on. */
    public void setLoopData(ArrayList<BannerInfo> data) {
        getLoopViewPager();
        loopData.clear();
        if (data != null) {
            loopData.addAll(data);
        }
        loopViewPager.setAdapter(innerPagerAdapter != null ? innerPagerAdapter : new BannerAdapter());
        loopViewPager.setCurrentItem(innerPagerAdapter == null && loopData.size() > 1 ? 1 : 0, false);
        indicatorLayout.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int dot = (int) (8 * density);
        for (int i = 0; i < bannerCount(); i++) {
            View view = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dot, dot);
            params.leftMargin = params.rightMargin = (int) (3 * density);
            indicatorLayout.addView(view, params);
        }
        indicatorLayout.setVisibility(bannerCount() > 1 ? VISIBLE : GONE);
        updateIndicator();
    }

    /** Starts paging on by itself every loop_ms. */
    public void startLoop() {
        looping = true;
        handler.removeCallbacks(loopRunnable);
        handler.postDelayed(loopRunnable, loopMs);
    }

    public void stopLoop() {
        looping = false;
        handler.removeCallbacks(loopRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (looping) {
            handler.removeCallbacks(loopRunnable);
            handler.postDelayed(loopRunnable, loopMs);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(loopRunnable);
        super.onDetachedFromWindow();
    }

    private int bannerCount() {
        return innerPagerAdapter != null ? innerPagerAdapter.getCount() : loopData.size();
    }

    /** Index of the banner shown at a pager position (the own adapter has a copy page at each end). */
    private int bannerIndex(int position) {
        int count = bannerCount();
        if (count == 0) {
            return 0;
        }
        if (innerPagerAdapter != null || count == 1) {
            return position % count;
        }
        return (position - 1 + count) % count;
    }

    /** After settling on a copy page at either end, moves to the real page it copies. */
    private void jumpFromCopyPage() {
        if (innerPagerAdapter != null || loopData.size() < 2) {
            return;
        }
        int position = loopViewPager.getCurrentItem();
        if (position == 0) {
            loopViewPager.setCurrentItem(loopData.size(), false);
        } else if (position == loopData.size() + 1) {
            loopViewPager.setCurrentItem(1, false);
        }
    }

    private void updateIndicator() {
        if (indicatorLayout == null || loopViewPager == null) {
            return;
        }
        int selected = bannerIndex(loopViewPager.getCurrentItem());
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            int background = i == selected ? selectedBackground : normalBackground;
            if (background != 0) {
                indicatorLayout.getChildAt(i).setBackgroundResource(background);
            }
        }
    }

    /** Lets page changes take loop_duration ms (ViewPager keeps its Scroller private). */
    private void applyScrollDuration() {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            Interpolator interpolator = (Interpolator) interpolatorField.get(null);
            field.set(loopViewPager, new Scroller(getContext(), interpolator) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, loopDuration);
                }
            });
        } catch (Exception e) {
            // Another ViewPager build: its own scroll speed stays.
        }
    }

    /** One ImageView per banner plus a copy of the last banner before the first and of the first after the last. */
    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return loopData.size() > 1 ? loopData.size() + 2 : loopData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int index = bannerIndex(position);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            BannerInfo info = loopData.get(index);
            if (onLoadImageViewListener != null) {
                onLoadImageViewListener.onLoadImageView(imageView, info.url);
            }
            imageView.setOnClickListener(v -> {
                if (onBannerItemClickListener != null) {
                    onBannerItemClickListener.onBannerClick(index, loopData);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
