// Stand-in for the QQ open SDK's IUiListener (not served; QQ share/login is not rebuilt): the answer to a QQ call.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
