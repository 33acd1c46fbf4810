/*
 * Screen for setting the payment password for the first time. The user enters digits in a
 * GridPasswordView, and the save button sends them to the account API as the paypassword field. On
 * a successful response it shows a toast, hands result code 210 back to the caller and closes
 * itself.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;
import android.widget.Button;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jungly.gridpasswordview.GridPasswordView;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.util.ToastHelper;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class SettingPayPasswordFragment extends BaseFragment {

    private GridPasswordView pswView;
    private Button btnRecharge;

    @Override
    protected String getBaseFragmentTag() {
        return "首次_设置支付密码";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_setting_pay_password;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle view) {
        initActionBackBarAndTitle("设置支付密码");

        initViews();
    }

    private void initViews() {
        // These views are looked up by hand here; the view binding class only wires the save
        // click.
        pswView = (GridPasswordView) findViewById(R.id.pswView);
        btnRecharge = (Button) findViewById(R.id.btn_recharge);
    }

    @OnClick(R.id.btn_recharge)
    public void btnSave() {
        String password = pswView.getPassWord();
        // Fewer than six characters are rejected: for example, 12345 shows the prompt and nothing
        // is sent.
        if (password.length() < 6) {
            ToastHelper.postMessage("请输入6位支付密码");
            return;
        }
        setBindPayPassword(password);
    }

    public void setBindPayPassword(final String num) {
        UserInfoBean userInfo = UserManager.getInstance().getUserInfo();
        // Without a logged-in user there is no username or token to send, so the call is skipped
        // without any message.
        if (userInfo == null) {
            return;
        }
        // TreeMap keeps the parameter keys in sorted order.
        Map<String, String> mParamsMap = new TreeMap<>();
        mParamsMap.put("paypassword", num);

        AccountApi.getInstance().userInfoAdd(this, userInfo.getUsername(), userInfo.getToken(), mParamsMap, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean resp = new Gson().fromJson(data, type);
                // Only a state-OK response closes the screen; any other response leaves it open
                // and shows nothing.
                if (resp.isStateOK()) {
                    ToastHelper.postMessage("设置成功");
                    setFragmentResult(210, null);
                    pop();
                }
            }
        });
    }
}
