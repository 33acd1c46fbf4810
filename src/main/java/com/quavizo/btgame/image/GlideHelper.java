/*
 * Wraps Glide request chains that load image URLs into ImageViews through one shared instance.
 * Each group of methods takes its Glide lifecycle scope from its first argument: an Activity, a
 * Fragment, a Context, or the ImageView's own context. It then adds a placeholder and error
 * drawable, an optional override size, and for some methods a bitmap decode with centerCrop,
 * before handing the chain to into. Every call returns once the request is queued. Results and
 * failures show only through the drawables Glide displays. The only state is the lazily created
 * instance and a fixed 250 by 250 size.
 */
package com.quavizo.btgame.image;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.quavizo.btgame.R;

import java.io.File;

/**
 * Every method only builds and starts a Glide request; none keeps a reference to the view, the
 * scope or the request after it returns.
 */
public class GlideHelper {
    /**
     * volatile makes the object written inside the synchronized block visible to threads that read
     * instance in the unlocked first check of getInstance.
     */
    private static volatile GlideHelper instance;
    /**
     * Size passed to override by loadUrlSized, loadUrlSmall and loadUrlAlt; the other methods take
     * their size from the caller or set none.
     */
    private final int targetWidth = 250;
    private final int targetHeight = 250;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private GlideHelper() {
    }

    /**
     * Double-checked locking: the first null check skips the lock once the instance exists. The
     * second check inside the lock stops two threads that both saw null from each creating an
     * object.
     */
    public static GlideHelper getInstance() {
        if (instance == null) {
            synchronized (GlideHelper.class) {
                if (instance == null) {
                    instance = new GlideHelper();
                }
            }
        }
        return instance;
    }

    // ==================== Activity相关方法 ====================

    // 基础加载方法
    public void loadActivity(Activity activity, String url, ImageView imageView) {
        // The same placeholder id goes to both placeholder and error; keep them in step when changing either.
        Glide.with(activity)
                .load(url)
                .placeholder(R.mipmap.ic_placeholder)
                .error(R.mipmap.ic_placeholder)
                .into(imageView);
    }

    // 自定义占位符
    public void loadActivityWithPlaceholder(Activity activity,
                                            String url,
                                            ImageView imageView,
                                            int placeholderResId) {
        // Passing placeholderResId to both placeholder and error keeps the caller's drawable
        // visible while the load is pending and after it fails.
        Glide.with(activity)
                .load(url)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .into(imageView);
    }

    // 自定义尺寸
    public void loadActivityWithSize(Activity activity,
                                     String url,
                                     ImageView imageView,
                                     int width,
                                     int height) {
        // width and height are passed to override unchanged; zero or negative values are not checked
        // here.
        Glide.with(activity)
                .load(url)
                .placeholder(R.mipmap.ic_placeholder)
                .error(R.mipmap.ic_placeholder)
                .override(width, height)
                .into(imageView);
    }

    // 自定义占位符+尺寸
    public void loadActivityWithPlaceholderSize(Activity activity,
                                                String url,
                                                ImageView imageView,
                                                int placeholderResId,
                                                int width,
                                                int height) {
        // Combines the caller's drawable with an override. For example, width 120 and height 80
        // ask Glide to size the image to 120 by 80 instead of the view's measured size.
        Glide.with(activity)
                .load(url)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .override(width, height)
                .into(imageView);
    }

    // ==================== Fragment相关方法 ====================

    // 基础加载方法
    public void loadFragment(Fragment fragment, String url, ImageView imageView) {
        // Glide.with(fragment) ties the request to the fragment's lifecycle, so it is paused and
        // cleared with that fragment rather than with the hosting activity.
        Glide.with(fragment)
                .load(url)
                .placeholder(R.mipmap.ic_placeholder)
                .error(R.mipmap.ic_placeholder)
                .into(imageView);
    }

    // 自定义占位符
    public void loadFragmentWithPlaceholder(Fragment fragment,
                                            String url,
                                            ImageView imageView,
                                            int placeholderResId) {
        // Fragment-scoped counterpart of loadActivityWithPlaceholder; one id serves both the
        // loading state and the failure state.
        Glide.with(fragment)
                .load(url)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .into(imageView);
    }

    // 自定义尺寸
    public void loadFragmentWithSize(Fragment fragment,
                                     String url,
                                     ImageView imageView,
                                     int width,
                                     int height) {
        // As in loadActivityWithSize, width and height reach override unchecked.
        Glide.with(fragment)
                .load(url)
                .placeholder(R.mipmap.ic_placeholder)
                .error(R.mipmap.ic_placeholder)
                .override(width, height)
                .into(imageView);
    }

    // 自定义占位符+尺寸
    public void loadFragmentWithPlaceholderSize(Fragment fragment,
                                                String url,
                                                ImageView imageView,
                                                int placeholderResId,
                                                int width,
                                                int height) {
        // Fragment-scoped counterpart of loadActivityWithPlaceholderSize.
        Glide.with(fragment)
                .load(url)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .override(width, height)
                .into(imageView);
    }

    // 缩略图加载
    public void loadFragmentThumbnail(Fragment fragment, String url, ImageView imageView) {
        // Fixed 100 by 100 override, smaller than the 250 by 250 the loadUrl helpers use.
        Glide.with(fragment)
                .load(url)
                .placeholder(R.mipmap.ic_placeholder)
                .error(R.mipmap.ic_placeholder)
                .override(100, 100)
                .into(imageView);
    }

    // 缩略图加载
    public void loadFragmentThumbnailCrop(Fragment fragment, String url, ImageView imageView) {
        // Builds exactly the same chain as loadFragmentThumbnail: a 100 by 100 override with no
        // crop step in it.
        Glide.with(fragment)
                .load(url)
                .placeholder(R.mipmap.ic_placeholder)
                .error(R.mipmap.ic_placeholder)
                .override(100, 100)
                .into(imageView);
    }

    // ==================== Context相关方法 ====================

    // 基础加载方法
    public void loadContext(Context context, String url, ImageView imageView) {
        // The request's lifetime follows whatever scope Glide resolves this Context to; an
        // application context keeps it running for the life of the process.
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.ic_placeholder)
                .error(R.mipmap.ic_placeholder)
                .into(imageView);
    }

    // 自定义占位符
    public void loadContextWithPlaceholder(Context context,
                                           String url,
                                           ImageView imageView,
                                           int placeholderResId) {
        // Context-scoped counterpart of loadActivityWithPlaceholder.
        Glide.with(context)
                .load(url)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .into(imageView);
    }

    // 自定义尺寸
    public void loadContextWithSize(Context context,
                                    String url,
                                    ImageView imageView,
                                    int width,
                                    int height) {
        // Context-scoped counterpart of loadActivityWithSize; width and height reach override
        // unchecked.
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.ic_placeholder)
                .error(R.mipmap.ic_placeholder)
                .override(width, height)
                .into(imageView);
    }

    // 自定义占位符+尺寸
    public void loadContextWithPlaceholderSize(Context context,
                                               String url,
                                               ImageView imageView,
                                               int placeholderResId,
                                               int width,
                                               int height) {
        // Context-scoped counterpart of loadActivityWithPlaceholderSize.
        Glide.with(context)
                .load(url)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .override(width, height)
                .into(imageView);
    }

    // ==================== Bitmap相关方法 ====================

    // 直接加载Bitmap
    public void loadBitmap(String url, ImageView imageView) {
        // The scope comes from imageView.getContext(), so imageView must not be null. asBitmap
        // decodes a single still frame, and centerCrop fills the view and trims the overflow. No
        // placeholder or error drawable is set, so the view keeps its previous content while
        // loading and after a failure.
        Glide.with(imageView.getContext())
                .load(url)
                .asBitmap()
                .centerCrop()
                .into(imageView);
    }

    // 加载Bitmap并设置占位符
    public void loadBitmapWithPlaceholder(String url, ImageView imageView, int placeholderResId) {
        // The placeholder id goes to both placeholder and error, as in the plain loaders.
        Glide.with(imageView.getContext())
                .load(url)
                .asBitmap()
                .centerCrop()
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .into(imageView);
    }

    // 加载Bitmap到Target
    public void loadBitmapTarget(Context context, String url, Target target) {
        // Delivers the decoded, center-cropped bitmap to the caller's Target instead of a view,
        // and the Target decides what to do with it. Target is raw here, so its generic type is
        // not checked.
        Glide.with(context)
                .load(url)
                .asBitmap()
                .centerCrop()
                .into(target);
    }

    // 加载Bitmap到Target并设置占位符
    public void loadBitmapTargetWithPlaceholder(Context context,
                                                String url,
                                                int placeholderResId,
                                                Target target) {
        // Same as loadBitmapTarget, with placeholderResId handed to the Target for both the
        // pending and the failed state.
        Glide.with(context)
                .load(url)
                .asBitmap()
                .centerCrop()
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .into(target);
    }

    // ==================== 其他实用方法 ====================

    // 加载指定尺寸的图片
    public void loadUrlSized(String url, final ImageView imageView) {
        // A null view returns silently and starts no request; the Activity, Fragment, Context and
        // Bitmap methods above have no such guard.
        if (imageView == null) {
            return;
        }

        // Uses targetWidth and targetHeight, 250 by 250, passed to override after asBitmap().
        Glide.with(imageView.getContext())
                .load(url)
                .asBitmap()
                .placeholder(R.mipmap.ic_placeholder)
                .error(R.mipmap.ic_placeholder)
                .override(targetWidth, targetHeight)
                .into(imageView);
    }

    // 加载小图
    public void loadUrlSmall(String url, ImageView imageView) {
        // Same null guard as loadUrlSized.
        if (imageView == null) {
            return;
        }
        // Unlike loadUrlSized, this has no asBitmap() step and passes the 250 by 250 size to override.
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(R.mipmap.ic_placeholder)
                .error(R.mipmap.ic_placeholder)
                .override(targetWidth, targetHeight)
                .into(imageView);
    }

    // 加载指定尺寸的图片
    public void loadUrlAlt(String url, ImageView imageView) {
        // Builds the same chain as loadUrlSized.
        if (imageView == null) {
            return;
        }

        Glide.with(imageView.getContext())
                .load(url)
                .asBitmap()
                .placeholder(R.mipmap.ic_placeholder)
                .error(R.mipmap.ic_placeholder)
                .override(targetWidth, targetHeight)
                .into(imageView);
    }

    // 加载水平占位图
    public void loadHorizontalPlaceholder(String url, ImageView imageView) {
        // Same null guard as loadUrlSized.
        if (imageView == null) {
            return;
        }
        // ic_placeholder_horizontal is used for both placeholder and error, followed by crossFade().
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(R.mipmap.ic_placeholder_horizontal)
                .error(R.mipmap.ic_placeholder_horizontal)
                .crossFade()
                .into(imageView);
    }

    // 加载水平半图占位
    public void loadHorizontalHalfPlaceholder(String url, ImageView imageView) {
        // Same null guard as loadUrlSized.
        if (imageView == null) {
            return;
        }
        // Same shape as loadHorizontalPlaceholder, but with ic_placeholder_horizontal_1_2 and dontAnimate()
        // in place of crossFade().
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(R.mipmap.ic_placeholder_horizontal_1_2)
                .error(R.mipmap.ic_placeholder_horizontal_1_2)
                .dontAnimate()
                .into(imageView);
    }

    // 加载文件
    public void loadFile(String path, ImageView imageView) {
        // The try only catches what is thrown while the request is built and started, such as a
        // null path in new File or a null imageView. A missing or unreadable file fails later
        // inside Glide and is not seen here.
        try {
            File file = new File(path);
            // A File model makes Glide read from local storage; the asBitmap and centerCrop steps
            // match loadBitmap.
            Glide.with(imageView.getContext())
                    .load(file)
                    .asBitmap()
                    .centerCrop()
                    .into(imageView);
        } catch (Exception e) {
            // Prints the stack trace and returns; no error image is set and the view is left
            // unchanged.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}
