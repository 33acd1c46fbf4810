// Stand-in for donkingliang ImageSelector's PreviewActivity (fork with a 5-argument opener, not served): shows pictures full screen in a pager, starting at the given one, with a "n/total" counter; a tap closes it.
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.donkingliang.imageselector.entry.Image;

import java.util.ArrayList;

public class PreviewActivity extends Activity {

    private static final String EXTRA_IMAGES = "images";
    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_SHOW_COUNTER = "show_counter";

    private ArrayList<Image> images;
    private TextView counterView;

    /**
     * Opens the preview.
     *
     * @param previewOnly  true: the pictures are only looked at (this stand-in has no selection at all)
     * @param position     index of the picture shown first
     * @param showCounter  true: a "n/total" counter sits at the top
     */
    public static void openActivity(Activity activity, ArrayList<Image> images, boolean previewOnly,
                                    int position, boolean showCounter) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra(EXTRA_IMAGES, images);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_SHOW_COUNTER, showCounter);
        activity.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        images = (ArrayList<Image>) intent.getSerializableExtra(EXTRA_IMAGES);
        if (images == null) {
            images = new ArrayList<>();
        }
        int position = Math.max(0, Math.min(intent.getIntExtra(EXTRA_POSITION, 0), images.size() - 1));

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        counterView = new TextView(this);
        counterView.setTextColor(Color.WHITE);
        counterView.setTextSize(16);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        counterView.setPadding(pad, pad, pad, pad);
        FrameLayout.LayoutParams counterParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        root.addView(counterView, counterParams);
        counterView.setVisibility(intent.getBooleanExtra(EXTRA_SHOW_COUNTER, true) ? View.VISIBLE : View.GONE);
        setContentView(root);

        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                showCounter(index);
            }
        });
        pager.setCurrentItem(position, false);
        showCounter(position);
    }

    private void showCounter(int index) {
        counterView.setText((index + 1) + "/" + images.size());
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(PreviewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Image image = images.get(position);
            // The high-resolution picture is shown when there is one.
            String source = !TextUtils.isEmpty(image.getHighPath()) ? image.getHighPath() : image.getPath();
            if (!TextUtils.isEmpty(source)) {
                Glide.with(PreviewActivity.this).load(source).into(imageView);
            }
            imageView.setOnClickListener(v -> finish());
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
