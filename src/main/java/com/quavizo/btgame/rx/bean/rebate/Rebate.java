package com.quavizo.btgame.rx.bean.rebate;

/**
 * The answer of a rebate application. The app reads nothing of it yet.
 */
public class Rebate {
}
