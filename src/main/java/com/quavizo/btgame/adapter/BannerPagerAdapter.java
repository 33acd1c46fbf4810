/*
 * Supplies the pages of a banner ViewPager, one ImageView per SliderInfoBean, each loaded from the
 * bean's picture. Pages are created in instantiateItem and removed in destroyItem, and each
 * created view is also the page's key object. The click listener can be set at any time, because
 * each page's tap handler reads it only when the tap happens.
 */
package com.quavizo.btgame.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.model.bean.SliderInfoBean;

import java.util.List;

/**
 * One page per banner: a full-size image of the banner's picture. A tap on a page reports the page
 * view, its position and its SliderInfoBean to the click listener.
 */
public class BannerPagerAdapter extends PagerAdapter {

    /** Receives taps on a banner page; tag is the page's SliderInfoBean. */
    public interface OnBannerItemClickListener {
        void onItemClick(View view, int position, Object tag);
    }

    private final Activity activity;
    private final List<SliderInfoBean> banners;
    private OnBannerItemClickListener onItemClickListener;

    public BannerPagerAdapter(Activity activity, List<SliderInfoBean> banners) {
        this.activity = activity;
        this.banners = banners;
    }

    public void setOnItemClickListener(OnBannerItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so instantiateItem is never asked for a position.
        return banners == null ? 0 : banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final SliderInfoBean bean = banners.get(position);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideHelper.getInstance().loadHorizontalHalfPlaceholder(bean.getPic(), imageView);
        // position and bean are fixed when the page is built; the listener field is read at tap
        // time, so a null listener makes the tap do nothing.
        imageView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position, bean);
            }
        });
        container.addView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the ImageView returned by instantiateItem, so the cast holds.
        container.removeView((View) object);
    }
}
