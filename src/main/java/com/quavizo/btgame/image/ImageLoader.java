/*
 * Loads images through Glide using an ImageRequest of options, with an optional LoadListener that
 * reports the outcome. The six typed entry points all pass into doLoad. doLoad picks a gif,
 * fitCenter bitmap or centerCrop drawable request from the options. It then adds caching,
 * priority, signature, placeholders and size, attaches the listener, and ends with into a view or
 * one of the request's Target fields. defaultOptions is shared static state that doLoad falls back
 * on when the options are null, so setDefaultSize must run before any such call. The other static
 * helpers fetch a bare Bitmap, load with a listener, pause or resume requests, and manage caches.
 */
package com.quavizo.btgame.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.quavizo.btgame.util.CacheUtils;
import com.quavizo.btgame.utils.image.transform.RoundedCornerTransform;

import net.robinx.lib.blurview.processor.JavaBoxBlurProcessor;

import java.io.File;

/**
 * 图片加载
 */
public class ImageLoader {


    /**
     * Shared by every doLoad call that passes null options. It stays null until setDefaultSize
     * runs, and each later call replaces it for all loads that follow.
     */
    public static ImageRequest defaultOptions;

    /**
     * Builds the fallback options: fitCenter bitmap loading, LOAD_NORMAL (no animation), SOURCE
     * disk caching, HIGH priority and the given override size, for example 300 by 200.
     */
    public static void setDefaultSize(int width, int height) {
        defaultOptions = new ImageRequest.ImageRequestBuilder()
                .setAnimationType(ImageRequest.LOAD_NORMAL)
                .setFitCenter(true)
                .setOverrideSize(new ImageRequest.ImageSize(width, height))
                .setDiskCacheStrategy(ImageRequest.ImageDiskStrategy.SOURCE)
                .setPriority(ImageRequest.LoadPriority.HIGH)
                .build();
    }

    public static void loadUrl(final ImageView imageView, String imageUrl, ImageRequest requestOptions, LoadListener loadListener) {
        // imageView must be non-null here, because its context selects the Glide scope.
        doLoad(imageView.getContext(), imageView, imageUrl, requestOptions, loadListener);
    }

    public static void loadFile(ImageView imageView, File file, ImageRequest requestOptions, LoadListener loadListener) {
        doLoad(imageView.getContext(), imageView, file, requestOptions, loadListener);
    }

    /**
     * The Integer id is passed to Glide as the model. Without a tag, doLoad signs the request with
     * its toString, which is the decimal id.
     */
    public static void loadResource(ImageView imageView, Integer resourceId, ImageRequest requestOptions, LoadListener loadListener) {
        doLoad(imageView.getContext(), imageView, resourceId, requestOptions, loadListener);
    }

    public static void loadUri(ImageView imageView, Uri uri, ImageRequest requestOptions, LoadListener loadListener) {
        doLoad(imageView.getContext(), imageView, uri, requestOptions, loadListener);
    }

    public static void loadAnimatedUrl(ImageView imageView, String gifUrl, ImageRequest requestOptions, LoadListener loadListener) {
        // toBuilder copies every field of requestOptions, which must be non-null here because
        // nothing substitutes defaultOptions. Setting animated on the copy sends doLoad down the
        // gif branch and leaves the caller's request unchanged.
        ImageRequest.ImageRequestBuilder builder = ImageRequest.toBuilder(requestOptions);
        builder.setAnimated(true);
        doLoad(imageView.getContext(), imageView, gifUrl, builder.build(), loadListener);
    }

    public static void load(Context context, Object imageRes, ImageRequest requestOptions, LoadListener loadListener) {
        // With no view, the result can only go to one of the Target fields that applyTargetOrView
        // checks.
        doLoad(context, null, imageRes, requestOptions, loadListener);
    }

    private static void doLoad(Context context, ImageView imageView, Object loadObj, ImageRequest requestOptions, LoadListener loadListener) {
        // A null model is rejected with an exception before anything else runs. loadBitmap and
        // loadWithListener report a null source through their callbacks instead.
        if (loadObj == null) {
            throw new IllegalArgumentException("objUrl is null");
        }
        if (null == requestOptions) {
            requestOptions = defaultOptions;
        }
        // Raw type, so the gif, bitmap and drawable builders below can share the common
        // configuration calls. It stays null unless animated, fitCenter or centerCrop is set; with
        // none of them, the first shared call throws and the catch reports failure.
        GenericRequestBuilder requestManager = null;

        try {
            //设置图片加载类型
            if (requestOptions.isAnimated()) {
                //加载动画
                GifTypeRequest gifTypeRequestBuilder = Glide.with(context)
                        .load(loadObj).asGif();
                // Assigned before dontAnimate or crossFade, so the shared calls below act on this
                // same builder.
                requestManager = gifTypeRequestBuilder;
                // Any animationType other than LOAD_NORMAL, LOAD_CIRCLE included, fades the gif
                // in.
                if (requestOptions.getAnimationType() == ImageRequest.LOAD_NORMAL) {
                    gifTypeRequestBuilder.dontAnimate();
                } else {
                    gifTypeRequestBuilder.crossFade();
                }
            } else {

                // fitCenter is tested before centerCrop, so with both flags set only this bitmap
                // branch runs.
                if (requestOptions.isFitCenter()) {
                    com.bumptech.glide.BitmapTypeRequest dra = Glide.with(context)
                            .load(loadObj).asBitmap();
                    requestManager = dra;

                    dra.fitCenter();
                    // noAnimation is checked before blurred, so with both set only the
                    // rounded-corner transform with arguments 50 and 50 is applied.
                    if (requestOptions.isNoAnimation()) {
                        BitmapTransformation[] transform = {new RoundedCornerTransform(context, 50, 50)};
                        dra.transform(transform);
                    } else if (requestOptions.isBlurred()) {
                        // CenterCrop comes first in the array, so the blur works on the bitmap
                        // already cropped to the target size.
                        BitmapTransformation[] transform = {new CenterCrop(context), new BitmapTransformation(context) {
                            @Override
                            protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                                // The same box blur and radius as BaseFragment.setBlurImage.
                                return JavaBoxBlurProcessor.INSTANCE.process(toTransform, 20);
                            }

                            @Override
                            public String getId() {
                                // getId names this transformation in Glide's cache key, so every
                                // blurred result is cached under the same id, "blur".
                                return "blur";
                            }
                        }};
                        dra.transform(transform);
                    } else if (!requestOptions.isDontTransform() && !requestOptions.isSkipMemoryCache()) {
                        requestOptions.isKeepSize();
                    }

                } else if (requestOptions.isCenterCrop()) {
                    // No asBitmap step here, so this branch yields a drawable request rather than
                    // a bitmap one.
                    DrawableRequestBuilder drawableTypeRequestBuilder = Glide.with(context)
                            .load(loadObj).centerCrop();
                    requestManager = drawableTypeRequestBuilder;
                    // Same animationType rule as the gif branch.
                    if (requestOptions.getAnimationType() == ImageRequest.LOAD_NORMAL) {
                        drawableTypeRequestBuilder.dontAnimate();
                    } else {
                        drawableTypeRequestBuilder.crossFade();
                    }
                }
            }

            // Disk strategy, memory-cache flag and priority apply in every branch.
            requestManager.diskCacheStrategy(requestOptions.getDiskCacheStrategy().getGlideStrategy())
                    .skipMemoryCache(requestOptions.isSkipMemoryCache())
                    .priority(requestOptions.getPriority().getGlidePriority());
            // Repeats dontAnimate for every branch when the type is LOAD_NORMAL. For the fitCenter
            // bitmap branch this is the only place it is applied.
            if (requestOptions.getAnimationType() == ImageRequest.LOAD_NORMAL) {
                requestManager.dontAnimate();
            }

            // Example: loading one URL with tag "v1" and then with tag "v2" gives two different
            // cache signatures, so the second load does not reuse the first one's result. Without
            // a tag the key is loadObj.toString(), such as the URL string or a File's path.
            if (requestOptions.getTag() != null) {
                //标记请求在磁盘缓存中的唯一性
                requestManager.signature(new StringSignature(requestOptions.getTag()));
            } else {
                requestManager.signature(new StringSignature(loadObj.toString()));
            }

            // The Animator and the fallback id are exclusive here: fallbackId is applied only when
            // no Animator is set.
            if (requestOptions.getTarget() != null) {
                requestManager.animate(requestOptions.getTarget());
            } else {
                if (requestOptions.getFallbackId() != null) {
                    requestManager.fallback(requestOptions.getFallbackId());
                }
            }

            //缩略图比例
            if (requestOptions.getThumbnailMultiplier() > 0) {
                // Example: a multiplier of 0.1 first shows a version at a tenth of the target size
                // while the full image loads; the default of 0 skips this step.
                requestManager.thumbnail(requestOptions.getThumbnailMultiplier());
            }

            //设置加载占位
            if (requestOptions.getErrorId() != null) {
                requestManager.error(requestOptions.getErrorId());
            }
            if (requestOptions.getPlaceholderId() != null) {
                requestManager.placeholder(requestOptions.getPlaceholderId());
            }

            //强制将原始图片转换为指定size
            if (requestOptions.getOverrideSize() != null) {
                // Width and height go to override unchecked.
                requestManager.override(requestOptions.getOverrideSize().getWidth(), requestOptions.getOverrideSize().getHeight());
            }

            if (loadListener != null) {
                // Only attached when a listener is given, so no callbacks run without one.
                attachListener(requestManager, loadListener);
            }
            // 将上述参数配置好的RequestManager加载到imageview上
            if (requestOptions.getUrl() != null) {
                // When url is set, that URL is loaded as a bitmap thumbnail shown until the main
                // image arrives. The result goes straight to imageView, and none of the Target
                // fields are used.
                requestManager.thumbnail(Glide.with(context).load(requestOptions.getUrl()).asBitmap())
                        .into(imageView);
            } else {
                applyTargetOrView(requestManager, requestOptions, imageView);
            }

        } catch (Exception e) {
            // Shows the error image directly only when there is both a view and an errorId, then
            // tells the listener; nothing is rethrown to the caller.
            if (imageView != null && requestOptions.getErrorId() != null) {
                imageView.setImageResource(requestOptions.getErrorId());
            }
            if (loadListener != null) {
                loadListener.onFailure();
            }
        }
    }

    /**
     * Uses the raw RequestListener, so the model and the resource arrive as Object.
     */
    private static void attachListener(GenericRequestBuilder requestManager, final LoadListener loadListener) {
        //监听回调
        requestManager.listener(new RequestListener() {
            @Override
            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                // An exception whose message is exactly "divide by zero" is not reported. Every
                // other exception, and a null one, calls onFailure.
                if (e == null || !"divide by zero".equals(e.getMessage())) {
                    loadListener.onFailure();
                }
                // Returning false lets Glide continue with its own failure handling, such as
                // showing the error drawable on the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                loadListener.onSuccess();
                // Returning false here lets Glide still set the resource on the target after
                // onSuccess.
                return false;
            }
        });
    }

    /**
     * Only the first non-null of transition, transformation, decoder and transformOpts is passed
     * to into. The imageView is used only when all four are null.
     */
    private static void applyTargetOrView(GenericRequestBuilder requestManager, ImageRequest requestOptions, ImageView imageView) {
        if (requestOptions.getTransition() != null) {
            requestManager.into(requestOptions.getTransition());
        } else if (requestOptions.getTransformation() != null) {
            requestManager.into(requestOptions.getTransformation());
        } else if (requestOptions.getDecoder() != null) {
            requestManager.into(requestOptions.getDecoder());
        } else if (requestOptions.getTransformOpts() != null) {
            requestManager.into(requestOptions.getTransformOpts());
        } else {
            requestManager.into(imageView);
        }
    }


    /**
     * 获取bitmap
     */
    public static void loadBitmap(Context context, Object o, final BitmapCallback2 callback) {
        // A null source is reported through onFailure at once, with no request started. The
        // callback itself may be null, in which case the call does nothing.
        if (o == null) {
            if (callback != null) {
                callback.onFailure();
            }

            return;
        }

        // NONE is passed as the disk strategy. A failed load reaches callback.onFailure through
        // onLoadFailed.
        Glide.with(context)
                .load(o)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                // Each callback is null-checked, so with a null callback the loaded bitmap is
                // simply dropped.
                if (callback != null) {
                    callback.onSuccess(bitmap);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * 加载图片，带监听
     */
    public static void loadWithListener(Object o, ImageView imageView, final LoadListener loadListener) {
        // A null source reports failure at once. imageView is used only after this check, so it
        // may be null when o is null but not otherwise.
        if (o == null) {
            if (loadListener != null) {
                loadListener.onFailure();
            }
            return;
        }

        // HIGH priority and no animation are fixed here; no ImageRequest options are read.
        Glide.with(imageView.getContext())
                .load(o)
                .asBitmap()
                .priority(Priority.HIGH)
                .dontAnimate().listener(new RequestListener<Object, Bitmap>() {

            @Override
            public boolean onException(Exception e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                if (loadListener != null) {
                    loadListener.onFailure();
                }
                // Returning false keeps Glide's default failure handling on the view after the
                // listener is told.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {

                if (loadListener != null) {
                    loadListener.onSuccess();
                }
                return false;
            }
        }).into(imageView);
    }


    /**
     * 暂停还在执行的请求
     */
    public static void pauseRequests(Context context) {
        // Pairs with resumeRequests on the same context; paused requests stay queued until they
        // are resumed.
        Glide.with(context).pauseRequests();
    }

    /**
     * 恢复已经停止的任务
     */
    public static void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }

    /**
     * 在子线程清除磁盘缓存
     */
    public static void clearDiskCache(Context context) {
        // Glide's clearDiskCache must not run on the main thread, so it runs on a new thread, and
        // this method returns before the clearing finishes.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }

    /**
     * 清除所有和图片加载相关的缓存
     */
    public static void clearAllCaches(Context context) {
        clearDiskCache(context);
        // clearMemory runs on the calling thread, which Glide requires to be the main thread,
        // while the disk clear started above may still be running.
        Glide.get(context).clearMemory();
    }

    /**
     * 获取缓存目录下文件的总大小
     */
    public static synchronized long getCacheSize(Context context) {
        // Static synchronized, so concurrent size checks run one at a time. Files count by their
        // length and subdirectories through CacheUtils.getFolderSize. Example: files of 100 and
        // 200 bytes plus a folder totalling 300 gives 600.
        long getCache = 0;
        File filepath = context.getCacheDir();
        // Returns 0 when there is no cache directory or when its listing comes back null.
        if (null != filepath && filepath.exists()) {
            File[] files = filepath.listFiles();
            if (null != files) {
                for (File file : files) {
                    if (file.isFile()) {
                        getCache += file.length();
                    } else if (file.isDirectory()) {
                        getCache += CacheUtils.getFolderSize(file);
                    }
                }
            }
        }
        return getCache;
    }

    /*
     * 清除 View 上的 Glide 加载
     */
    public static void clearView(View view) {
        // Cancels any Glide load bound to the view and releases its resources, so the view can be
        // reused.
        Glide.clear(view);
    }
}
