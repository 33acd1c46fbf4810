/*
 * Loads pictures into an ImageView in one of two ways: plain loads go to GlideHelper, and round
 * shapes go through a Glide bitmap request whose target wraps the decoded bitmap in a
 * RoundedBitmapDrawable. getInstance hands out one shared, stateless instance. loadRoundImage and
 * loadCornerImage both use loadRounded and differ only in the radius they pass.
 */
package com.quavizo.btgame.util.image;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.quavizo.btgame.R;
import com.quavizo.btgame.image.GlideHelper;

/**
 * Picture loading for list rows: plain game icons and avatars through GlideHelper, and round or
 * round-cornered pictures drawn with a RoundedBitmapDrawable.
 */
public class ImageLoaderHelper {

    /**
     * Created when the class loads; the helper keeps no other state, so sharing it is harmless.
     */
    private static final ImageLoaderHelper INSTANCE = new ImageLoaderHelper();
    private static final float CORNER_DP = 8f;

    public static ImageLoaderHelper getInstance() {
        return INSTANCE;
    }

    public void loadGameIcon(String url, ImageView imageView) {
        GlideHelper.getInstance().loadUrlSized(url, imageView);
    }

    public void loadImage(String url, ImageView imageView, int placeholderRes) {
        GlideHelper.getInstance().loadBitmapWithPlaceholder(url, imageView, placeholderRes);
    }

    /** A circular picture. */
    public void loadRoundImage(String url, ImageView imageView) {
        loadRounded(url, imageView, -1f);
    }

    /** A picture with round corners of 8dp. */
    public void loadCornerImage(String url, ImageView imageView) {
        // Converts 8dp to pixels with the screen density; for example, 8 × 3.0 gives 24px on a
        // density-3 screen.
        loadRounded(url, imageView, CORNER_DP * imageView.getResources().getDisplayMetrics().density);
    }

    /** cornerPx below 0 draws a circle. */
    private void loadRounded(String url, final ImageView imageView, final float cornerPx) {
        Glide.with(imageView.getContext())
                .load(url)
                .asBitmap()
                .placeholder(R.mipmap.ic_placeholder)
                .error(R.mipmap.ic_placeholder)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The shape is applied here, to the bitmap Glide delivers, so only the
                        // loaded picture is rounded; the placeholder and error images are set by
                        // the target unshaped.
                        RoundedBitmapDrawable d = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                        if (cornerPx < 0) {
                            d.setCircular(true);
                        } else {
                            d.setCornerRadius(cornerPx);
                        }
                        imageView.setImageDrawable(d);
                    }
                });
    }
}
