/*
 * Checks that PayOrderInfo.fromJson reads out_trade_no and pay_str from a pay-order JSON object.
 */
package com.quavizo.btgame.pay.alipay;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayOrderInfoTest {

    @Test
    public void readsTheOrderThatPayOrderAnswers() throws Exception {
        PayOrderInfo info = PayOrderInfo.fromJson(new JSONObject("{\"out_trade_no\":\"T1\",\"pay_str\":\"s=1\"}"));
        assertEquals("T1", info.getOutTradeNo());
        assertEquals("s=1", info.getPayStr());
        // A missing out_trade_no yields an empty string, not null.
        assertEquals("", PayOrderInfo.fromJson(new JSONObject()).getOutTradeNo());
    }
}
