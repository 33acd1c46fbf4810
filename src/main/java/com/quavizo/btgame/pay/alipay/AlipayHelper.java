/*
 * Runs Alipay SDK payment calls off the calling thread and reports each result through a Handler
 * the caller supplies. Callers get a shared instance from getInstance, then call payAsync or
 * payV2Async. Each of these starts a new thread that builds a PayTask for the given Activity and
 * runs the blocking pay call. The result is then posted as a Message whose what code tells the
 * receiver whether obj holds a String or a Map.
 */
package com.quavizo.btgame.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 抽取调起支付宝客户端的代码
 */

public class AlipayHelper {
    /**
     * Codes placed in Message.what: SDK_PAY_FLAG marks a String result and SDK_PAY_V2_FLAG a Map
     * result. SDK_CHECK_FLAG is not sent from this class.
     */
    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_PAY_V2_FLAG = 3;
    public static final int SDK_CHECK_FLAG = 2;

    private volatile static AlipayHelper instance;

    private AlipayHelper() {
    }

    public static AlipayHelper getInstance() {
        if (null == instance) {
            synchronized (AlipayHelper.class) {
                instance = new AlipayHelper();
            }
        }
        return instance;
    }

    public void payAsync(final Activity activity, final String orderInfo, final Handler mHandler) {
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // pay blocks until the payment flow returns, which is why it runs on its own
                // thread. The result is handed back through the Handler so it is processed on the
                // Handler's Looper thread.
                String result = alipay.pay(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void payV2Async(final Activity activity, final String orderInfo, final Handler mHandler) {
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 returns the result as a Map of fields instead of a String, so the receiver
                // must check the type of obj.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_V2_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
