/*
 * Recharge screen for platform coins. The user picks a preset amount from a grid or types one,
 * picks WeChat or Alipay, and presses recharge. recharge validates the amount, doRecharge asks the
 * server for an order, and doPay hands the returned order to the matching payment helper; Alipay
 * results come back through onAlipaySuccess and onAlipayFail. The amount field is shared state:
 * grid clicks set it, focusing or emptying the text box clears it, and typed text overrides it at
 * submit. The fragment is registered with the PayManager singleton from onCreate until onDestroy.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.AppGlobals;
import com.quavizo.btgame.R;
import com.quavizo.btgame.adapter.CoinChooseAdapter;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.PayManager;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.PayBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.pay.alipay.AlipayHelper;
import com.quavizo.btgame.pay.wechat.WechatPayHelper;
import com.quavizo.btgame.util.ToastHelper;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Observable;

import me.yokeyword.fragmentation.ISupportFragment;

public class PtbRechargeFragment extends PayBaseFragment {

    private TextView tvAccount;
    private TextView tvPtbCount;

    private RecyclerView recyclerViewCoin;
    private CoinChooseAdapter coinsAdapter;
    private EditText etPtbCount;

    private RadioGroup rgRecharge;
    private RadioButton tabWechatRecharge;
    private RadioButton tabAlipayRecharge;

    private Button btnRecharge;

    @BindView(R.id.ll_et_amount)
    LinearLayout llEtAmount;

    /**
     * Amount chosen from the grid, or empty once the user switches to typing. initList presets it
     * to "100".
     */
    private String amount;

    /**
     * Payment channel code sent with the order: 1 for Alipay, and 3 or 7 for WeChat depending on
     * AppGlobals.getPayType().
     */
    private int paytype;


    @OnClick(R.id.btn_recharge)
    public void recharge() {
        // Typed text wins over the grid choice: if the box holds "50", that is the amount sent.
        String tempstr = etPtbCount.getText().toString().trim();
        if (TextUtils.isEmpty(amount) && TextUtils.isEmpty(tempstr)) {
            ToastHelper.toUserMessage("请输入充值金币数量");
            return;
        }

        if (!TextUtils.isEmpty(tempstr)) {
            amount = tempstr;
        }

        // Text that parseFloat rejects ends here, and the user is asked for a correct amount.
        try {
            // Worked cases: "9" fails the 10-coin minimum, and "abc" throws NumberFormatException.
            // "100" passes and is sent as "100.0", because the float is turned back into a string.
            float famount = Float.parseFloat(amount);
            if (famount <= 0) {
                ToastHelper.toUserMessage("请输入正确的金币数量！");
                return;
            }
            if (famount < 10) {
                ToastHelper.toUserMessage("金币数量10个起充！");
                return;
            }


            if (checkUserHasRealName()) {
                // No order is created unless the real-name check passes.
                doRecharge(String.valueOf(paytype), String.valueOf(famount), null);
            }
        } catch (NumberFormatException e) {
            ToastHelper.toUserMessage("请输入正确的金币数量！");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayManager.getInstance().setPayFragment(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PayManager.getInstance().setPayFragment(null);
    }

    /**
     * When this fragment is nested inside a parent, new screens are pushed through the parent so
     * they land on the parent's stack.
     */
    @Override
    public void start(ISupportFragment toFragment) {
        if (getParentFragment() != null) {
            ((BaseFragment) getParentFragment()).start(toFragment);
        } else {
            super.start(toFragment);
        }
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initViews();
        initList();
        setViewValue();
        // The listener is set before the check call below, so the initial check fires it and gives
        // paytype its first value. If getPayType is neither 0 nor 1, the WeChat tab leaves paytype
        // at its previous value.
        rgRecharge.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.tab_wechat_recharge:
                    if (AppGlobals.getPayType() == 1) {
                        paytype = 3;
                    } else if (AppGlobals.getPayType() == 0) {
                        paytype = 7;
                    }
                    break;
                case R.id.tab_alipay_recharge:
                    paytype = 1;
                    break;
                default:
                    break;
            }
        });

        rgRecharge.check(R.id.tab_wechat_recharge);
    }

    /**
     * Also called from update to refresh the view. With no user info, the views keep their current
     * text.
     */
    private void setViewValue() {
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean == null) {
            return;
        }
        tvAccount.setText(userInfoBean.getUsername());
        tvPtbCount.setText(userInfoBean.getPingtaibi());
    }

    private void initList() {
        GridLayoutManager mManager = new GridLayoutManager(_mActivity, 3);
        recyclerViewCoin.setLayoutManager(mManager);

        // Each entry is split on "@" and its first part becomes the amount; for example, "A@B"
        // yields "A".
        final String[] coinArray = getActivity().getResources().getStringArray(R.array.coin_list);

        coinsAdapter = new CoinChooseAdapter(getActivity(), Arrays.asList(coinArray));
        recyclerViewCoin.setAdapter(coinsAdapter);
        coinsAdapter.setOnItemClickListener((view, position) -> {
            // Clearing the text triggers afterTextChanged, which empties amount. That is why
            // amount is assigned after this call, below.
            etPtbCount.getText().clear();
            etPtbCount.clearFocus();
            amount = coinArray[position].split("@")[0];

        });

        // Index 3 is selected and amount is preset to "100" directly, without reading the array,
        // so both must be kept in step with coin_list.
        coinsAdapter.setSelectedPosition(3);
        amount = "100";


    }

    /**
     * Runs before initList, so coinsAdapter can still be null when the focus listener is attached;
     * hence its null check.
     */
    private void initViews() {

        tvAccount = (TextView) findViewById(R.id.tv_account);
        tvPtbCount = (TextView) findViewById(R.id.tv_ptb_count);
        recyclerViewCoin = (RecyclerView) findViewById(R.id.recyclerView_coin);
        etPtbCount = (EditText) findViewById(R.id.et_ptb_count);


        rgRecharge = (RadioGroup) findViewById(R.id.rg_recharge);
        tabWechatRecharge = (RadioButton) findViewById(R.id.tab_wechat_recharge);
        tabAlipayRecharge = (RadioButton) findViewById(R.id.tab_alipay_recharge);

        btnRecharge = (Button) findViewById(R.id.btn_recharge);

        // Focusing the box switches to typed entry: the grid selection and amount are cleared and
        // the border is highlighted. Losing focus restores the gray border.
        etPtbCount.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && coinsAdapter != null) {
                amount = "";
                coinsAdapter.clearSelection();
            }
            if (llEtAmount != null) {
                llEtAmount.setBackgroundResource(hasFocus ? R.drawable.drawable_tab_stroke_center : R.drawable.bg_shape_stroke_gray_1);
            }
        });
        etPtbCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String tempstr = etPtbCount.getText().toString().trim();
                // Erasing the typed text also clears amount, so submitting then shows the
                // enter-amount prompt instead of reusing an older grid value.
                if (TextUtils.isEmpty(tempstr)) {
                    amount = "";
                }
            }
        });
    }


    private void doRecharge(final String paytype, final String money, String more) {
        // Without a logged-in user, nothing is requested and no message is shown.
        final UserInfoBean userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        AccountApi.getInstance().payOrder(this, userInfo.getUsername(), userInfo.getToken(), paytype, money, more, new DataCallback() {
            @Override
            public void onData(String data) {

                // The anonymous TypeToken subclass keeps the generic BaseBean<PayBean> type
                // available to Gson.
                Type type = new TypeToken<BaseBean<PayBean>>() {
                }.getType();
                BaseBean<PayBean> bean = new Gson().fromJson(data, type);

                // The requested amount is kept in strAmount, next to the out_trade_no that doPay
                // stores.
                strAmount = money;

                doPay(paytype, bean);

            }
        });
    }

    private void doPay(String paytype, BaseBean<PayBean> bean) {
        // A failed state or missing data shows the server message instead of starting a payment.
        if (bean.isStateOK() && bean.getData() != null) {
            final PayBean payBean = bean.getData();
            out_trade_no = payBean.getOut_trade_no();

            // Code "1" uses Alipay, with mHandler receiving the result. "3" uses WechatPayHelper
            // and "7" uses callWechatPay. Any other code starts nothing.
            if (paytype.equals("1")) {
                AlipayHelper.getInstance().payV2Async(_mActivity, payBean.getPay_str(), mHandler);
            } else if (paytype.equals("3")) {
                WechatPayHelper.getInstance().startPay(_mActivity, payBean.getOut_trade_no(), payBean.getWx_url());
            } else if (paytype.equals("7")) {
                callWechatPay(payBean.getOut_trade_no(), payBean.getWx_url());
            }
        } else {
            ToastHelper.toUserMessage(bean.getMsg());
        }
    }

    @Override
    public void onAlipaySuccess() {
        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
        showPaySuccessDialog("1");
    }

    @Override
    public void onAlipayFail() {
        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Observer callback: refreshes the account name and balance whenever the observed object
     * notifies.
     */
    @Override
    public void update(Observable o, Object arg) {
        setViewValue();
    }

    @Override
    protected String getBaseFragmentTag() {
        return "直充平台币";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_ptb_recharge;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
