// Stand-in for why168 LoopViewPagerLayout's OnBannerItemClickListener (not served): told which banner (index into the loop data) was tapped.
package com.github.why168.listener;

import com.github.why168.modle.BannerInfo;

import java.util.ArrayList;

public interface OnBannerItemClickListener {

    void onBannerClick(int index, ArrayList<BannerInfo> banners);
}
