package com.quavizo.btgame.holder;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * EventBus event carrying a WeChat SDK answer (share or login result) to the screens that wait for it.
 */
public class ResponseWrapper {

    private final BaseResp response;

    public ResponseWrapper(BaseResp response) {
        this.response = response;
    }

    public BaseResp getResponse() {
        return response;
    }
}
