/*
 * Shows long-duration toasts at the bottom of the screen by posting text or resource ids as
 * messages to one static Handler instance, which displays them on its own thread. init must run
 * first: it creates that instance and stores the Context and vertical offset, and every post
 * method throws until then. Each displayed text first passes through mapErrorText, and a single
 * Toast object is reused for all messages.
 */
package com.quavizo.btgame.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;
import com.quavizo.btgame.util.common.ScreenUtils;

public class ToastHelper extends Handler {
    private static final int MSG_TEXT = 0;
    private static final int MSG_RESOURCE = 1;
    private static final int MSG_CODE_2 = 2;
    private static final int MSG_CODE_3 = 3;

    private static Context context;
    private static Toast toast;
    private static ToastHelper instance;
    private static int yOffset;

    /**
     * The resource id travels in arg1 and is resolved only when the message is handled, using the
     * Context given to init.
     */
    public static void postResource(int resId) {
        if (instance == null) {
            throw new IllegalArgumentException("UIHelper还未初始化....");
        }
        instance.sendMessage(instance.obtainMessage(MSG_RESOURCE, resId, 0));
    }

    public static void postMessage(CharSequence text) {
        if (instance == null) {
            throw new IllegalArgumentException("UIHelper还未初始化....");
        }
        // The text travels in obj, and handleMessage later converts it with toString.
        instance.sendMessage(instance.obtainMessage(MSG_TEXT, 0, 0, text));
    }

    // The names callers use to show a text toast; all go through postMessage.
    public static void toUserMessage(CharSequence text) {
        postMessage(text);
    }

    public static void show(CharSequence text) {
        postMessage(text);
    }

    public static void showToast(CharSequence text) {
        postMessage(text);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Codes other than MSG_TEXT and MSG_RESOURCE reach the default branch and show nothing.
        switch (msg.what) {
            case MSG_TEXT:
                if (msg != null && msg.obj != null) {
                    displayToast(msg.obj.toString());
                }
                break;
            case MSG_RESOURCE:
                showResource(msg.arg1);
                break;
            default:
                break;
        }
    }

    private void showResource(int resId) {
        displayToast(context.getResources().getString(resId));
    }


    private void displayToast(CharSequence message) {

        String userMessage = mapErrorText(message.toString());
        // A text that is empty after mapping shows no toast.
        if (TextUtils.isEmpty(userMessage)) return;
        // Gravity and offset are set only when the toast is first created, so later messages
        // replace the text of that same toast rather than stacking new ones.
        if (toast == null) {
            toast = Toast.makeText(context, userMessage, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOffset);
        } else {
            toast.setText(userMessage);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }

    public static void init(Context context) {
        if (instance == null) {
            // The no-argument Handler binds to the calling thread's Looper, so the first init must
            // run on a Looper thread, and toasts appear on that thread.
            instance = new ToastHelper();
        }
        // The offset is a third of the height ScreenUtils reports; for example, 1920 gives 640.
        yOffset = ScreenUtils.getScreenHeight(context) / 3;
        ToastHelper.context = context;
    }

    // Replaces known exception texts with a readable network/server message.
    private String mapErrorText(String message) {

        // The checks are substring matches and the first match wins, so
        // "java.net.ConnectException: refused" gets the second message. Any other text is returned
        // unchanged.
        if (message.contains("UnknownHostException")) {
            message = "您的网络连接还未连接...";
        } else if (message.contains("SocketException") || message.contains("ConnectException") || message.contains("ConnectException")) {
            message = "您的网络连接不稳定，请检查网络...";
        } else if (message.contains("ConnectTimeoutException")) {
            message = "网络连接超时，请稍后再试";
        } else if (message.contains("JSONException")) {
            message = "服务器数据错误，请稍后再试...";
        }
        return message;
    }
}
