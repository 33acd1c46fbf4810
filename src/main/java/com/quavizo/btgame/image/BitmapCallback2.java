package com.quavizo.btgame.image;

import android.graphics.Bitmap;

/**
 * ImageLoader.loadBitmap calls onFailure only when the source object is null.
 */
public interface BitmapCallback2 {
    void onSuccess(Bitmap bitmap);

    void onFailure();
}
