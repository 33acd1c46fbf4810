package com.quavizo.btgame.rx.bean.adinfo;

/**
 * Ad configuration. The app reads nothing of it yet.
 */
public class ADInfo {
}
