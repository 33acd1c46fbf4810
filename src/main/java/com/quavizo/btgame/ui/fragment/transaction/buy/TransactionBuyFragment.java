/*
 * Confirms one listing, lets the buyer pick Alipay or WeChat and pays for it. bindView copies the
 * arguments into fields for display and the game link. The pay button orders the goods with the
 * chosen paytype, and doPay stores out_trade_no before starting the matching payment. Alipay
 * answers through onAlipaySuccess, which reports RESULT_OK and closes the screen, or through
 * onAlipayFail, which cancels the order.
 */
package com.quavizo.btgame.ui.fragment.transaction.buy;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.AppGlobals;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.PayBean;
import com.quavizo.btgame.pay.alipay.AlipayHelper;
import com.quavizo.btgame.pay.wechat.AbstractWxPayFragement;
import com.quavizo.btgame.pay.wechat.WechatPayHelper;
import com.quavizo.btgame.ui.fragment.transaction.TransactionNoticeFragment;
import com.quavizo.btgame.util.ToastHelper;

import java.lang.reflect.Type;

/**
 * 购买商品: places the order for one listing (trade_goods_order) and pays it the way the coin
 * recharge does (Alipay through AlipayHelper, WeChat through the pay plugin). A paid order reports
 * RESULT_OK; a payment that fails or is cancelled releases the order with trade_pay_cancel.
 */
public class TransactionBuyFragment extends AbstractWxPayFragement {

    /**
     * Display values and ids from the caller; only gid is sent to the server, while gameid and
     * game_type serve the game link.
     */
    private String gid;
    private String goods_pic;
    private String goods_title;
    private String gamename;
    private String goods_price;
    private String gameid;
    private String game_type;
    /**
     * 1 when the buyer comes back to pay an order of my trades, 0 when buying from a listing.
     */
    private int type;

    /**
     * Payment route sent with the order and used by doPay: 1 for Alipay, 3 or 7 for the two WeChat
     * routes.
     */
    private int paytype = 1;

    private RadioGroup mRgPayType;
    private Button mBtnPay;

    public static TransactionBuyFragment newInstance(String gid, String goods_pic, String goods_title, String gamename,
                                                     String goods_price, String gameid, String game_type, int type) {
        TransactionBuyFragment fragment = new TransactionBuyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gid", gid);
        bundle.putString("goods_pic", goods_pic);
        bundle.putString("goods_title", goods_title);
        bundle.putString("gamename", gamename);
        bundle.putString("goods_price", goods_price);
        bundle.putString("gameid", gameid);
        bundle.putString("game_type", game_type);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getBaseFragmentTag() {
        return "购买商品";
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_transaction_buy;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            gid = args.getString("gid");
            goods_pic = args.getString("goods_pic");
            goods_title = args.getString("goods_title");
            gamename = args.getString("gamename");
            goods_price = args.getString("goods_price");
            gameid = args.getString("gameid");
            game_type = args.getString("game_type");
            type = args.getInt("type");
        }
        setImmersiveStatusBar(true);
        // The title depends on type: 1 gives 立即付款, any other value 确认购买.
        initActionBackBarAndTitle(type == 1 ? "立即付款" : "确认购买");
        initViews();
    }

    private void initViews() {
        ImageView ivImage = (ImageView) findViewById(R.id.iv_transaction_image);
        TextView tvTitle = (TextView) findViewById(R.id.tv_transaction_title);
        TextView tvGameName = (TextView) findViewById(R.id.tv_transaction_game_name);
        TextView tvPrice = (TextView) findViewById(R.id.tv_transaction_price);
        TextView tvPayAmount = (TextView) findViewById(R.id.tv_pay_amount);
        mRgPayType = (RadioGroup) findViewById(R.id.rg_pay_type);
        mBtnPay = (Button) findViewById(R.id.btn_pay);

        GlideHelper.getInstance().loadBitmapWithPlaceholder(goods_pic, ivImage, R.mipmap.ic_placeholder_horizontal_1_2);
        tvTitle.setText(goods_title);
        tvGameName.setText(gamename);
        tvGameName.setOnClickListener(v -> goGameDetail(gameid, game_type));
        tvPrice.setText("￥" + goods_price);
        tvPayAmount.setText("应付金额：￥" + goods_price);

        findViewById(R.id.tv_transaction_notice).setOnClickListener(v -> start(new TransactionNoticeFragment()));

        // The listener is the only place paytype changes; for WeChat, an AppGlobals.getPayType()
        // of 1 gives route 3 and any other value gives 7.
        mRgPayType.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.tab_alipay) {
                paytype = 1;
            } else if (checkedId == R.id.tab_wechat) {
                // The same two WeChat routes the coin recharge chooses between.
                paytype = AppGlobals.getPayType() == 1 ? 3 : 7;
            }
        });
        // Called after the listener is set, so the listener fires and paytype matches the
        // preselected Alipay button.
        mRgPayType.check(R.id.tab_alipay);

        mBtnPay.setOnClickListener(v -> placeOrder());
    }

    private void placeOrder() {
        // Without a gid or a login, no order is placed.
        if (TextUtils.isEmpty(gid) || !checkLogin()) {
            return;
        }
        // paytype is sent as it stands at the tap, so the reply carries the payment data for that
        // route.
        AccountApi.getInstance().tradeGoodsOrder(this, gid, paytype, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<PayBean>>() {
                }.getType();
                BaseBean<PayBean> bean = new Gson().fromJson(data, type);
                if (bean == null) {
                    return;
                }
                if (bean.isStateOK() && bean.getData() != null) {
                    // Only an OK state with data goes on to payment; otherwise the server message
                    // is shown.
                    doPay(bean.getData());
                } else {
                    ToastHelper.toUserMessage(bean.getMsg());
                }
            }
        });
    }

    private void doPay(PayBean payBean) {
        // Stored in the inherited field before paying, so a later failure knows which order to
        // cancel.
        out_trade_no = payBean.getOut_trade_no();
        if (paytype == 1) {
            // Only the Alipay route shows the loading indicator here, and the inherited mHandler
            // goes along with the pay string.
            loading();
            AlipayHelper.getInstance().payV2Async(_mActivity, payBean.getPay_str(), mHandler);
        } else if (paytype == 3) {
            WechatPayHelper.getInstance().startPay(_mActivity, payBean.getOut_trade_no(), payBean.getWx_url());
        } else if (paytype == 7) {
            // Route 7 goes through the inherited callWechatPay and route 3 through
            // WechatPayHelper; any other paytype starts nothing.
            callWechatPay(payBean.getOut_trade_no(), payBean.getWx_url());
        }
    }

    @Override
    public void onAlipaySuccess() {
        ToastHelper.toUserMessage("支付成功");
        // Reports like the detail screen: it sets the activity result when nothing lies below and
        // the fragment result otherwise, then this screen pops.
        if (getPreFragment() == null) {
            _mActivity.setResult(RESULT_OK);
        } else {
            setFragmentResult(RESULT_OK, null);
        }
        pop();
    }

    @Override
    public void onAlipayFail() {
        ToastHelper.toUserMessage("支付失败");
        cancelOrder();
    }

    /**
     * Releases the unpaid order so the goods are not held for this buyer.
     */
    private void cancelOrder() {
        if (TextUtils.isEmpty(out_trade_no)) {
            return;
        }
        // Sent with null as the first argument and the current order number; only a refused cancel
        // shows a message.
        AccountApi.getInstance().tradePayCancel(null, out_trade_no, new DataCallback() {
            @Override
            public void onData(String data) {
                BaseBean baseBean = new Gson().fromJson(data, new TypeToken<BaseBean>() {
                }.getType());
                if (baseBean != null && !baseBean.isStateOK()) {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }
        });
        // Cleared right after sending, so a repeated failure sends no second cancel for the same
        // order.
        out_trade_no = null;
    }
}
