// Stand-in for why168 LoopViewPagerLayout's BannerInfo (not served): one banner page, its image source (url, resource id...) and title.
package com.github.why168.modle;

public class BannerInfo {

    public Object url;
    public String title;

    public BannerInfo(Object url, String title) {
        this.url = url;
        this.title = title;
    }
}
