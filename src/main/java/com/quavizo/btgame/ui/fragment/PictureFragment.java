/*
 * Full-screen image viewer. A factory method packs a list of image URLs and a start index into the
 * fragment arguments. bindView reads them back and fills a ViewPager with one image page per URL,
 * and tapping any image pops the fragment. Between onStart and onStop the fragment requests
 * full-screen mode and hides the system bars, then restores them when stopped.
 */
package com.quavizo.btgame.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.widget.imageview.BaseImageView;

import java.util.ArrayList;

public class PictureFragment extends BaseFragment {
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    private boolean isCps;
    private ArrayList<String> mUrls;
    private int position;
    private String game_type;

    /**
     * Delegates to the int overload with 0, so isCps reads back as false.
     */
    public static PictureFragment newInstance(ArrayList<String> imageUrls, int position) {
        return newInstance(imageUrls, position, 0);
    }

    /**
     * Stores game_type but no isCps, so bindView falls back to 0 for isCps.
     */
    public static PictureFragment newInstance(ArrayList<String> imageUrls, int position,String game_type) {
        PictureFragment fragment = new PictureFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("mUrls", imageUrls);
        bundle.putInt("position", position);
        bundle.putString("game_type", game_type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only the value 1 makes bindView set isCps. No game_type is stored, so it reads back as "1".
     */
    public static PictureFragment newInstance(ArrayList<String> imageUrls, int position, int isCps) {
        PictureFragment fragment = new PictureFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("mUrls", imageUrls);
        bundle.putInt("position", position);
        bundle.putInt("isCps", isCps);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            mUrls = getArguments().getStringArrayList("mUrls");
            position = getArguments().getInt("position");
            // A missing isCps key defaults to 0 (false). A missing or null game_type defaults to
            // "1".
            isCps = getArguments().getInt("isCps", 0) == 1;
            game_type = getArguments().getString("game_type","1");
        }
        // Without a URL list no adapter is set, and position is not applied.
        if (mUrls != null) {
            ImagePagerAdapter adapter = new ImagePagerAdapter(_mActivity, mUrls);
            // An offscreen limit equal to the list size keeps every page alive once it is created,
            // so swiping back does not reload images. For example, 5 URLs keep all 5 pages.
            mViewPager.setOffscreenPageLimit(mUrls.size());
            mViewPager.setAdapter(adapter);
            // ViewPager clamps an out-of-range start index to the first or last page.
            mViewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full-screen is entered on every start and left on every stop, so returning to this
        // screen applies it again.
        full(true);
        getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void onStop() {
        super.onStop();
        full(false);
        getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    @Override
    protected String getBaseFragmentTag() {
        return "游戏介绍_大图查看";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_pictrue;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    class ImagePagerAdapter extends PagerAdapter {

        private ArrayList<String> urls;
        private Context context;

        public ImagePagerAdapter(Context context, ArrayList<String> urls) {
            this.urls = urls;
            this.context = context;
        }

        @Override
        public int getCount() {
            return urls == null ? 0 : urls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            BaseImageView view = new BaseImageView(context);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            // Each page is a new image view that fills the pager. The placeholder shows until the
            // URL loads.
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.loadImage(urls.get(position), R.mipmap.ic_placeholder_vertical);
            // A tap on any image closes the viewer.
            view.setOnClickListener(view1 -> pop());
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeViewAt(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page objects are the views themselves, as returned by instantiateItem.
            return view == object;
        }
    }
}
