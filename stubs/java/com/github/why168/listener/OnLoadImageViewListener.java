// Stand-in for why168 LoopViewPagerLayout's OnLoadImageViewListener (not served): loads a banner's image source into its page's ImageView.
package com.github.why168.listener;

import android.widget.ImageView;

public interface OnLoadImageViewListener {

    void onLoadImageView(ImageView view, Object url);
}
