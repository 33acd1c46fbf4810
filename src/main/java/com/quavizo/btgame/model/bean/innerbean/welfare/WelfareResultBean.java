package com.quavizo.btgame.model.bean.innerbean.welfare;

/**
 * The answer of claiming a welfare offer. The app only reads its state.
 */
public class WelfareResultBean {
}
