package com.quavizo.btgame.image;

import android.graphics.Bitmap;

/**
 * ImageLoader.loadBitmap calls onFailure when the source object is null or the load fails.
 */
public interface BitmapCallback2 {
    void onSuccess(Bitmap bitmap);

    void onFailure();
}
