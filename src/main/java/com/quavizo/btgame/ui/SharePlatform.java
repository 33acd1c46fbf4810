package com.quavizo.btgame.ui;

/**
 * Declaration order fixes each constant's ordinal, so reordering changes ordinal() values.
 */
public enum SharePlatform {
    // 微信朋友圈
    WEIXIN_CIRCLE,
    // 微信
    WEIXIN,
    // qq 聊天窗口
    QQ,
    // qq 空间
    QZONE
}
