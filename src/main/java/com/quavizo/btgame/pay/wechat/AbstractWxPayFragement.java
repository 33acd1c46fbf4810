/*
 * Base fragment for pay screens. It starts WeChat payment and turns Alipay results into calls to
 * abstract success and fail hooks. callWechatPay checks the app's package name. In this package it
 * fetches WeChat pay parameters from pay_url, saves the trade number in preferences, and sends a
 * PayReq through the shared api object. Other packages go through a pay plugin instead. When the
 * parameter fetch fails, setReturn sends a broadcast to the app's own package carrying
 * out_trade_no, return_code and return_msg, the extras AppReciverZq reads. mHandler receives the
 * messages that AlipayHelper posts.
 */
package com.quavizo.btgame.pay.wechat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.pay.alipay.AlipayHelper;
import com.quavizo.btgame.pay.alipay.PayResult;
import com.quavizo.btgame.util.common.PreferenceStore;
import com.quavizo.btgame.tinker.SampleApplicationLike;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractWxPayFragement extends BaseFragment {

    protected String out_trade_no;

    @Override
    public void onPause() {
        super.onPause();
        // Clears the loading indicator whenever the fragment pauses, so it does not stay on screen
        // while another activity is in front.
        loadingComplete();
    }

    protected void callWechatPay(final String out_trade_no, String pay_url) {
        // 本应用包名时，从服务端获取支付参数后直接调起微信
        if ("com.quavizo.btgame".equals(_mActivity.getApplicationInfo().packageName)) {
            // 获取调用微信的支付参数
            Map<String, String> paramMap = new TreeMap<String, String>();
            paramMap.put("out_trade_no", out_trade_no);
            // out_trade_no is sent as a request parameter of the GET call, and the callback's
            // onSuccess is where the response is handled.
            OkGo.get(pay_url).params(paramMap)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                Log.e("debugTag", "wx_url----->response ：" + s);
                                JSONObject object = new JSONObject(s);
                                JSONObject data = object.optJSONObject("data");
                                int state = object.optInt("state");
                                String msg = object.optString("msg");
                                // The response counts as usable only when state is 1 and data is
                                // an object; otherwise its msg is broadcast as a FAIL. The trade
                                // number is saved under key out_trade_no before WeChat is
                                // launched, and setReturn removes that same key.
                                if (state == 1 && data != null) {
                                    Log.e("debugTag", "setWechatPay");
                                    new PreferenceStore(_mActivity, "BTGame_GeneralSettings").putString("out_trade_no", out_trade_no);
                                    setWechatPay(data);
                                } else {
                                    setReturn("FAIL", msg);
                                    Log.e("debugTag", "Fail_message:" + msg);
                                }
                            } catch (JSONException e) {
                                // A response that is not valid JSON becomes a FAIL broadcast with
                                // a fixed message.
                                ThrowableExtension.printStackTrace(e);
                                setReturn("FAIL", "微信订单解析失败,请联系服务商");
                            }
                        }
                    });
        } else {
            // 其他包：检测支付插件是否准备完毕
            SafePayPlugin safePayPlugin = ZqhySafePayPlugin.create(_mActivity);
            // If the plugin is not ready, only the loading indicator is cleared and no result
            // broadcast is sent.
            if (safePayPlugin.prepareSafePay()) {
                // 通过支付插件调起微信支付
                WechatPayHelper.getInstance().startPayWithPlugin(_mActivity, safePayPlugin, out_trade_no,
                        pay_url);
            } else {
                loadingComplete();
            }
        }
    }

    /**
     * Copies the server's fields into the PayReq as they are, with "" for any missing field. The
     * appId is registered before sendReq, and the value sendReq returns is not checked.
     */
    private void setWechatPay(JSONObject response) {
        PayReq req = new PayReq();
        req.appId = response.optString("appid");
        req.partnerId = response.optString("partnerid");
        req.prepayId = response.optString("prepayid");
        req.packageValue = response.optString("package");
        req.nonceStr = response.optString("noncestr");
        req.timeStamp = response.optString("timestamp");
        req.sign = response.optString("sign");
        Log.e("debugTag", "PayActivity--------->调用微信");
        SampleApplicationLike.api.registerApp(req.appId);
        SampleApplicationLike.api.sendReq(req);
    }

    private void setReturn(String return_code, String return_msg) {

        Intent intent = new Intent();
        // setPackage limits the broadcast to receivers in this app's own package. The trade number
        // comes from the out_trade_no field, not from the parameter of callWechatPay.
        intent.setPackage(_mActivity.getApplicationInfo().packageName);
        intent.setAction("com.quavizo.wxpay.plugin.recive");

        intent.putExtra("out_trade_no", out_trade_no);
        intent.putExtra("return_code", return_code);
        intent.putExtra("return_msg", return_msg);
        new PreferenceStore(_mActivity, "BTGame_GeneralSettings").remove("out_trade_no");
        _mActivity.sendBroadcast(intent);

        Log.e("debugTag", "sendBroadcast--------->return_code:"+return_code+"----------------->return_msg:"+return_msg);
    }

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates the fragment. Messages posted from AlipayHelper's worker threads are handled on that
     * thread.
     */
    protected Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The loading indicator is cleared for every message, including those ignored below.
            loadingComplete();
            switch (msg.what) {
                case AlipayHelper.SDK_PAY_FLAG:
                case AlipayHelper.SDK_PAY_V2_FLAG:
                    PayResult payResult = null;
                    // The V2 call sends a Map and the older call sends a String; an obj of any
                    // other type is ignored.
                    if (msg.obj instanceof Map) {
                        Map<String, String> resultMap = (Map<String, String>) msg.obj;
                        payResult = new PayResult(resultMap);
                    } else if (msg.obj instanceof String) {
                        payResult = new PayResult((String) msg.obj);
                    }
                    if (null == payResult) {
                        return;
                    }
                    // 具体的Status的含义参见支付宝安卓sdk文档
                    String resultStatus = payResult.resultStatus;
                    // "9000" calls onAlipaySuccess and logs a purchase event, and "8000" only
                    // shows a pending toast. Every other status, null included, calls
                    // onAlipayFail.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        onAlipaySuccess();
                        com.ss.android.common.lib.EventUtils.setPurchase(null, null, null, 1, null, "alipay", true, 1);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        onAlipayFail();
                    }
                    break;
                // Shows the text of obj; AlipayHelper does not send this code.
                case AlipayHelper.SDK_CHECK_FLAG: {
                    Toast.makeText(mContext, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    public abstract void onAlipaySuccess();

    public abstract void onAlipayFail();


}
