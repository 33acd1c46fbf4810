/*
 * Logs a user in with an account name and password, and returns result code 2000 to both the
 * calling fragment and the hosting activity. login checks the trimmed fields and calls doLogin,
 * which sends the request through AccountApi. On success, doLogin saves the returned name, token
 * and auth in preferences, hands the user to UserManager, adds the typed account to the recent
 * names and closes the screen through loginSuccessAndPop. A successful registration started here
 * closes the screen the same way, through onFragmentResult. Most views are looked up in initViews,
 * and only the drop-down arrow is bound through annotations.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.AppApplication;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.log.Logger;
import com.quavizo.btgame.util.common.PreferenceStore;

import java.lang.reflect.Type;
import java.util.List;

public class LoginFragment extends BaseFragment {
    /**
     * Used both as the fragment result and as the activity result, so callers of either kind can
     * check for this one value.
     */
    public static final int LoginSuccessResultCode = 2000;
    private TextView tvCancel;
    private EditText etAccount;
    private EditText etPassword;
    private Button btnLogin;
    private TextView tvRegister;
    private TextView tvForgetPswd;
    private CheckBox cbPasswordVisible;
    /**
     * Shown only when UserManager has at least one recent user name to choose from.
     */
    @BindView(R.id.iv_arrow_down)
    ImageView mIvArrowDown;

    @OnClick(R.id.tv_cancel)
    public void cancel() {
        pop();
    }

    @OnClick(R.id.btn_login)
    public void login() {
        // Trimming means an account made only of spaces counts as empty and is rejected with a
        // toast.
        String account = etAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastHelper.toUserMessage("请输入账号");
            return;
        }
        // The password is trimmed too, so leading and trailing spaces are never sent.
        String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastHelper.toUserMessage("请输入密码");
            return;
        }
        doLogin(account, password);
    }

    @OnClick(R.id.tv_register)
    public void register() {
        // Request code 200 must match the check in onFragmentResult, or a finished registration
        // would not close this screen.
        startForResult(new RegisterFragment(), 200);
    }

    @OnClick(R.id.tv_forget_pswd)
    public void resetPswd() {
        start(new ResetPasswordFragment());
    }

    @OnCheckedChanged(R.id.cb_password_visible)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Puts the caret back at the end of the text after the input type has changed.
        etPassword.setSelection(etPassword.getText().length());
    }

    @OnClick(R.id.iv_arrow_down)
    public void showLoggedAccount() {
        List<String> userNames = UserManager.getInstance().getRecentUserNames();
        if (userNames == null || userNames.size() == 0) {
            return;
        }
        for (String s : userNames) {
            Logger.log("account:" + s);
        }
        // Copied into an array because the dialog lists items by position: tapping row `which`
        // puts array[which] into the account field.
        final String[] array = userNames.toArray(new String[userNames.size()]);
        new AlertDialog.Builder(_mActivity)
                .setTitle("请选择账号")
                .setItems(array, (dialog, which) -> {
                    etAccount.setText(array[which]);
                    etAccount.setSelection(etAccount.getText().length());
                })
                .create()
                .show();
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // initViews must run first, because setViewValue writes into etAccount.
        initViews();
        setViewValue();
    }

    private void setViewValue() {
        // Prefills the last used account and places the caret after it, so the user can go
        // straight to the password.
        String last = UserManager.getInstance().getLastUserName();
        if (!TextUtils.isEmpty(last)) {
            etAccount.setText(last);
            etAccount.setSelection(etAccount.getText().length());
        }
        List<String> userNames = UserManager.getInstance().getRecentUserNames();
        if (userNames == null || userNames.size() == 0) {
            mIvArrowDown.setVisibility(View.GONE);
        } else {
            mIvArrowDown.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * These views are looked up here, not by the binding class, so they exist only after bindView
     * has called this method.
     */
    private void initViews() {
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        etAccount = (EditText) findViewById(R.id.et_account);
        etPassword = (EditText) findViewById(R.id.et_password);
        btnLogin = (Button) findViewById(R.id.btn_login);
        tvRegister = (TextView) findViewById(R.id.tv_register);
        tvForgetPswd = (TextView) findViewById(R.id.tv_forget_pswd);
        cbPasswordVisible = (CheckBox) findViewById(R.id.cb_password_visible);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_login;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only a registration started with request code 200 that reports success closes this
        // screen, as if the user had logged in.
        if (requestCode == 200 && resultCode == RegisterFragment.registerSuccessResultCode) {
            loginSuccessAndPop();
        }
    }

    /**
     * account is final so the callback can store the name exactly as the user typed it in the
     * recent-names list.
     */
    private void doLogin(final String account, String password) {
        AccountApi.getInstance().login(this, account, password, new DataCallback() {
            @Override
            public void onData(String data) {
                final Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> baseBean = new Gson().fromJson(data, type);
                // A reply with an OK state but no user data counts as a failure and shows the
                // server message.
                if (baseBean.isStateOK() && baseBean.getData() != null) {
                    final UserInfoBean userInfoBean = baseBean.getData();
                    // The preferences keep the name returned by the server, while
                    // saveRecentUserName below keeps the typed account, and the two can differ.
                    PreferenceStore preferenceStore = new PreferenceStore(AppApplication.getContext(), "BTGame_GeneralSettings");
                    preferenceStore.put("lastUserName", userInfoBean.getUsername());
                    preferenceStore.put("lastToken", userInfoBean.getToken());
                    preferenceStore.put("lastAuth", userInfoBean.getAuth());

                    // UserManager gets the new user before the screen closes, so the screen that
                    // opened login can already read it.
                    UserManager.getInstance().setUserInfo(userInfoBean);
                    UserManager.getInstance().saveRecentUserName(account);
                    loginSuccessAndPop();
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }
        });
    }

    private void loginSuccessAndPop() {
        // Sets both results before pop, so the fragment result is ready when the screen closes.
        setFragmentResult(LoginSuccessResultCode, null);
        _mActivity.setResult(LoginSuccessResultCode);
        pop();
    }

    @Override
    protected String getBaseFragmentTag() {
        return "登录";
    }
}
