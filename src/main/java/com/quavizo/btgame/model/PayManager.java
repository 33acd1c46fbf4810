/*
 * Keeps one process-wide holder for the current payment fragment and JavaScript bridge, and passes
 * payment results on to observers. Callers set and clear the two references themselves, and the
 * getters return whatever was last set, or null. onWechatResult hands the given credentials to
 * every observer registered through the inherited Observable methods.
 */
package com.quavizo.btgame.model;

import com.quavizo.btgame.pay.wechat.PayCredentials;
import com.quavizo.btgame.ui.JavaScriptInterface;
import com.quavizo.btgame.ui.fragment.PayBaseFragment;

import java.util.Observable;

/**
 * @Package: com.quavizo.btgame.model
 * @Description: 支付管理者
 */
public class PayManager extends Observable {

    /**
     * Created lazily by getInstance with double-checked locking; volatile makes other threads see
     * a fully built object.
     */
    private volatile static PayManager instance;

    private PayBaseFragment payFragment;
    private JavaScriptInterface jsInterface;

    private PayManager() {
    }

    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    public PayBaseFragment getPayFragment() {
        return payFragment;
    }

    public void setPayFragment(PayBaseFragment fragment) {
        this.payFragment = fragment;
    }

    /**
     * The singleton outlives any one screen, so this drops its reference to the fragment once the
     * fragment's caller is done with it.
     */
    public void clearPayFragment(){
        this.payFragment = null;
    }

    public void setJsInterface(JavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    public void clearJsInterface(){
        this.jsInterface = null;
    }

    public JavaScriptInterface getJsInterface() {
        return jsInterface;
    }

    public void onWechatResult(PayCredentials payCredentials){
        // Observable.notifyObservers does nothing unless the changed flag is set first. Observers
        // run synchronously on the calling thread.
        setChanged();
        notifyObservers(payCredentials);
    }
}
