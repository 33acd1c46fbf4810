/*
 * Holds the options that ImageLoader.doLoad reads to shape a Glide request, built through the
 * nested ImageRequestBuilder. The builder's setters return the builder for chaining. build copies
 * its fields into a new ImageRequest that exposes only getters, and toBuilder copies them back so
 * a variant can be made without touching the original. The nested ImageSize, ImageDiskStrategy and
 * LoadPriority types carry the override size and map this package's cache and priority choices
 * onto Glide's own constants. LOAD_NORMAL makes doLoad call dontAnimate; any other animationType
 * gives crossFade in its gif and centerCrop branches.
 */
package com.quavizo.btgame.image;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.target.NotificationTarget;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;

public class ImageRequest {
    /**
     * When set, doLoad loads this URL as a bitmap thumbnail and sends the result straight to the
     * ImageView, skipping the Target fields below.
     */
    private String url;          // 图片URL

    // 可选配置
    private Integer placeholderId;  // 占位图资源ID
    /**
     * Null means no error drawable is set. doLoad also shows this id directly on the view when
     * building the request throws.
     */
    private Integer errorId;        // 错误图资源ID
    /**
     * Read only when fitCenter is false, because doLoad tests fitCenter first.
     */
    private boolean centerCrop;
    private int scaleType;
    private ImageSize overrideSize; // 强制尺寸（宽高）
    /**
     * Compared with LOAD_NORMAL. The builder default of 0 equals LOAD_NORMAL, so requests start
     * without animation.
     */
    private int animationType;
    /**
     * Selects the gif branch in doLoad before fitCenter or centerCrop are considered.
     */
    private boolean animated;       // 是否为动图
    /**
     * Selects the bitmap branch in doLoad, the only branch where blurred and noAnimation take
     * effect.
     */
    private boolean fitCenter;
    private boolean circle;
    /**
     * Must not be null, because doLoad calls getGlideStrategy on it unchecked; the builder default
     * is ALL.
     */
    private ImageDiskStrategy diskCacheStrategy;  // 磁盘缓存策略
    /**
     * Must not be null for the same reason; the builder default is HIGH.
     */
    private LoadPriority priority;  // 加载优先级
    /**
     * A value above 0 requests a thumbnail at that fraction of the size, for example 0.5 for half;
     * 0 leaves no thumbnail.
     */
    private float thumbnailMultiplier; // 缩略图比例
    /**
     * First of the four Target fields that applyTargetOrView tries in turn; none of them is used
     * when url is set.
     */
    private SimpleTarget transition;
    private ViewTarget transformation;
    private NotificationTarget decoder;
    private com.bumptech.glide.request.target.AppWidgetTarget transformOpts;
    /**
     * Applied by doLoad only when target is null.
     */
    private Integer fallbackId;
    /**
     * Passed to animate. When set, fallbackId is not applied.
     */
    private com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator target;
    /**
     * Takes effect only in the fitCenter branch, and only when noAnimation is false.
     */
    private boolean blurred;
    /**
     * In the fitCenter branch, adds a rounded-corner transform and takes precedence over blurred.
     */
    private boolean noAnimation;
    private boolean dontTransform;
    private boolean skipMemoryCache;
    private boolean keepSize;
    private int quality;
    /**
     * Compared by value through StringSignature, so two requests with equal tags share cached
     * results.
     */
    private String tag;             // 缓存签名，为空时使用加载对象的字符串

    // 私有构造器
    private ImageRequest(ImageRequestBuilder builder) {
        // Copies each builder field. Object fields such as ImageSize and the Targets end up shared
        // with the builder, but reassigning a builder field afterwards does not change this
        // request.
        this.placeholderId = builder.placeholderId;
        this.errorId = builder.errorId;
        this.centerCrop = builder.centerCrop;
        this.scaleType = builder.scaleType;
        this.overrideSize = builder.overrideSize;
        this.animationType = builder.animationType;
        this.animated = builder.animated;
        this.fitCenter = builder.fitCenter;
        this.circle = builder.circle;
        this.diskCacheStrategy = builder.diskCacheStrategy;
        this.thumbnailMultiplier = builder.thumbnailMultiplier;
        this.url = builder.url;
        this.transition = builder.transition;
        this.transformation = builder.transformation;
        this.decoder = builder.decoder;
        this.transformOpts = builder.transformOpts;
        this.fallbackId = builder.fallbackId;
        this.target = builder.target;
        this.priority = builder.priority;
        this.skipMemoryCache = builder.skipMemoryCache;
        this.blurred = builder.blurred;
        this.noAnimation = builder.noAnimation;
        this.dontTransform = builder.dontTransform;
        this.keepSize = builder.keepSize;
        this.quality = builder.quality;
        this.tag = builder.tag;
    }

    // 转换为Builder
    public static ImageRequestBuilder toBuilder(ImageRequest request) {
        // request must be non-null. Every field is copied, so build on an unchanged builder gives
        // a request with the same values; loadAnimatedUrl uses this to change only animated.
        ImageRequestBuilder builder = new ImageRequestBuilder();
        builder.placeholderId = request.placeholderId;
        builder.errorId = request.errorId;
        builder.centerCrop = request.centerCrop;
        builder.scaleType = request.scaleType;
        builder.overrideSize = request.overrideSize;
        builder.animationType = request.animationType;
        builder.animated = request.animated;
        builder.fitCenter = request.fitCenter;
        builder.circle = request.circle;
        builder.diskCacheStrategy = request.diskCacheStrategy;
        builder.thumbnailMultiplier = request.thumbnailMultiplier;
        builder.url = request.url;
        builder.transition = request.transition;
        builder.transformation = request.transformation;
        builder.decoder = request.decoder;
        builder.transformOpts = request.transformOpts;
        builder.fallbackId = request.fallbackId;
        builder.target = request.target;
        builder.priority = request.priority;
        builder.blurred = request.blurred;
        builder.noAnimation = request.noAnimation;
        builder.dontTransform = request.dontTransform;
        builder.skipMemoryCache = request.skipMemoryCache;
        builder.keepSize = request.keepSize;
        builder.quality = request.quality;
        builder.tag = request.tag;
        return builder;
    }

    // Getter方法
    public Integer getPlaceholderId() {
        return placeholderId;
    }

    public Integer getErrorId() {
        return errorId;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    public int getScaleType() {
        return scaleType;
    }

    public ImageSize getOverrideSize() {
        return overrideSize;
    }

    public int getAnimationType() {
        return animationType;
    }

    public boolean isAnimated() {
        return animated;
    }

    public boolean isFitCenter() {
        return fitCenter;
    }

    public boolean isCircle() {
        return circle;
    }

    public ImageDiskStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public LoadPriority getPriority() {
        return priority;
    }

    public float getThumbnailMultiplier() {
        return thumbnailMultiplier;
    }

    public String getUrl() {
        return url;
    }

    public SimpleTarget getTransition() {
        return transition;
    }

    public ViewTarget getTransformation() {
        return transformation;
    }

    public NotificationTarget getDecoder() {
        return decoder;
    }

    public com.bumptech.glide.request.target.AppWidgetTarget getTransformOpts() {
        return transformOpts;
    }

    public Integer getFallbackId() {
        return fallbackId;
    }

    public com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator getTarget() {
        return target;
    }

    public boolean isBlurred() {
        return blurred;
    }

    public boolean isNoAnimation() {
        return noAnimation;
    }

    public boolean isDontTransform() {
        return dontTransform;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    public boolean isKeepSize() {
        return keepSize;
    }

    public int getQuality() {
        return quality;
    }

    public String getTag() {
        return tag;
    }

    // Builder类
    public static class ImageRequestBuilder {
        /**
         * Each setter assigns one field and returns this. A builder can be reused, and each build
         * takes a snapshot of its current values.
         */
        private String url;

        // 可选配置
        private Integer placeholderId;
        private Integer errorId;
        private boolean centerCrop;
        private int scaleType;
        private ImageSize overrideSize;
        /**
         * 0 equals LOAD_NORMAL, so a fresh builder yields no animation.
         */
        private int animationType = 0;
        private boolean animated;
        private boolean fitCenter;
        private boolean circle;
        /**
         * ALL caches both the source data and the transformed result on disk.
         */
        private ImageDiskStrategy diskCacheStrategy = ImageDiskStrategy.ALL;
        /**
         * HIGH unless setPriority is called.
         */
        private LoadPriority priority = LoadPriority.HIGH;
        private float thumbnailMultiplier;
        private SimpleTarget transition;
        private ViewTarget transformation;
        private NotificationTarget decoder;
        private com.bumptech.glide.request.target.AppWidgetTarget transformOpts;
        private Integer fallbackId;
        private com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator target;
        private boolean blurred;
        private boolean noAnimation;
        private boolean dontTransform;
        private boolean skipMemoryCache;
        private boolean keepSize;
        /**
         * Default of 90, carried through both build and toBuilder.
         */
        private int quality = 90;
        /**
         * Null makes doLoad sign the request with loadObj.toString() instead.
         */
        private String tag;

        public ImageRequestBuilder setPlaceholderId(Integer placeholderId) {
            this.placeholderId = placeholderId;
            return this;
        }

        public ImageRequestBuilder setErrorId(Integer errorId) {
            this.errorId = errorId;
            return this;
        }

        public ImageRequestBuilder setCenterCrop(boolean centerCrop) {
            this.centerCrop = centerCrop;
            return this;
        }

        public ImageRequestBuilder setScaleType(int scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public ImageRequestBuilder setOverrideSize(ImageSize overrideSize) {
            this.overrideSize = overrideSize;
            return this;
        }

        public ImageRequestBuilder setAnimationType(int animationType) {
            this.animationType = animationType;
            return this;
        }

        public ImageRequestBuilder setAnimated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public ImageRequestBuilder setFitCenter(boolean fitCenter) {
            this.fitCenter = fitCenter;
            return this;
        }

        public ImageRequestBuilder setCircle(boolean circle) {
            this.circle = circle;
            return this;
        }

        public ImageRequestBuilder setDiskCacheStrategy(ImageDiskStrategy strategy) {
            this.diskCacheStrategy = strategy;
            return this;
        }

        public ImageRequestBuilder setPriority(LoadPriority priority) {
            this.priority = priority;
            return this;
        }

        public ImageRequestBuilder setThumbnailMultiplier(float multiplier) {
            this.thumbnailMultiplier = multiplier;
            return this;
        }

        public ImageRequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public ImageRequestBuilder setTransition(SimpleTarget transition) {
            this.transition = transition;
            return this;
        }

        public ImageRequestBuilder setTransformation(ViewTarget transformation) {
            this.transformation = transformation;
            return this;
        }

        public ImageRequestBuilder setDecoder(NotificationTarget decoder) {
            this.decoder = decoder;
            return this;
        }

        public ImageRequestBuilder setTransformOpts(com.bumptech.glide.request.target.AppWidgetTarget opts) {
            this.transformOpts = opts;
            return this;
        }

        public ImageRequestBuilder setFallbackId(Integer fallbackId) {
            this.fallbackId = fallbackId;
            return this;
        }

        public ImageRequestBuilder setTarget(com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator target) {
            this.target = target;
            return this;
        }

        public ImageRequestBuilder setBlurred(boolean blurred) {
            this.blurred = blurred;
            return this;
        }

        public ImageRequestBuilder setNoAnimation(boolean noAnimation) {
            this.noAnimation = noAnimation;
            return this;
        }

        public ImageRequestBuilder setDontTransform(boolean dontTransform) {
            this.dontTransform = dontTransform;
            return this;
        }

        public ImageRequestBuilder setSkipMemoryCache(boolean skipMemoryCache) {
            this.skipMemoryCache = skipMemoryCache;
            return this;
        }

        public ImageRequestBuilder setKeepSize(boolean keepSize) {
            this.keepSize = keepSize;
            return this;
        }

        public ImageRequestBuilder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public ImageRequestBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Creates a new ImageRequest on each call without validating fields, so a null strategy or
         * priority surfaces only later in doLoad.
         */
        public ImageRequest build() {
            return new ImageRequest(this);
        }
    }

    // 内部类
    public static class ImageSize {
        /**
         * Final fields, so a size never changes after construction; the values are not checked and
         * reach override unchanged.
         */
        private final int width;
        private final int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * Each constant wraps the Glide DiskCacheStrategy of the same name: NONE writes nothing to
     * disk, SOURCE the original data, RESULT the transformed output, ALL both.
     */
    public enum ImageDiskStrategy {
        NONE(DiskCacheStrategy.NONE),
        SOURCE(DiskCacheStrategy.SOURCE),
        RESULT(DiskCacheStrategy.RESULT),
        ALL(DiskCacheStrategy.ALL);

        /**
         * Set once per constant by the constructor, and read by doLoad through getGlideStrategy.
         */
        private DiskCacheStrategy glideStrategy;

        ImageDiskStrategy(DiskCacheStrategy strategy) {
            this.glideStrategy = strategy;
        }

        public DiskCacheStrategy getGlideStrategy() {
            return glideStrategy;
        }
    }

    /**
     * Wraps Glide's load priority (com.bumptech.glide.Priority).
     */
    public enum LoadPriority {
        /**
         * Each constant wraps the Glide Priority of the same name; doLoad passes getGlidePriority
         * to priority.
         */
        LOW(Priority.LOW),
        NORMAL(Priority.NORMAL),
        HIGH(Priority.HIGH),
        IMMEDIATE(Priority.IMMEDIATE);

        Priority glidePriority;

        LoadPriority(Priority glidePriority) {
            this.glidePriority = glidePriority;
        }

        public Priority getGlidePriority() {
            return glidePriority;
        }
    }

    // 预定义常量
    public static final int LOAD_NORMAL = 0;
    /**
     * Any animationType not equal to LOAD_NORMAL, this one included, makes doLoad crossfade in its
     * gif and centerCrop branches.
     */
    public static final int LOAD_CIRCLE = 1;
}
