package com.quavizo.btgame.model.bean.innerbean.ad;

/**
 * An ad shown on the sign-in page. The app reads nothing of it yet.
 */
public class AdJumpInfoBean {
}
