/*
 * Debug screen where most buttons write one runtime value into a TextView: the user channel (only
 * when logged in), the app channel, the current base URL and the package name. Other controls
 * change process-wide state directly: they open or close the NetworkManager singleton, set the log
 * level of Logger together with OkGo's debug flag, overwrite the static ApiUrls.baseUrl, and ask
 * Tinker to install a patch from a fixed external-storage path. initViews, called from bindView,
 * wires the listeners: the four info buttons and the hotfix button share onClick, which dispatches
 * on view id, while the rest use lambdas.
 */
package com.quavizo.btgame.ui;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.ApiUrls;
import com.quavizo.btgame.codec.ApiUtils;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.log.LogLevel;
import com.quavizo.btgame.util.log.Logger;

import java.util.logging.Level;

import debug.pandora.core.NetworkManager;

public class DeveloperOptionsFragment extends BaseFragment implements View.OnClickListener {

    private TextView mTvUserTgid;
    private TextView mTvAppTgid;
    private Button mBtnUserTgid;
    private Button mBtnAppTgid;
    private Button mBtnNetworkLine;
    private TextView mTvNetworkLine;
    private Button mBtnApplicationId;
    private TextView mTvApplicationId;
    private Button mSwitchPandoraOpen;
    private Button mSwitchPandoraClose;
    private Button mSwitchPandoraId;

    private Button mBtnLoggerSwitchId;
    private SwitchCompat mLoggerSwitch;

    private EditText mEtCurrentApi;
    private Button mBtnCurrentApiSave;


    @Override
    protected String getBaseFragmentTag() {
        return "开发者选项";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_developer_options;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("开发者中心");
        // initViews must run here, since the view fields stay null until it assigns them and the
        // listeners are attached there.
        initViews();
        ToastHelper.toUserMessage("您已进入开发者中心");
    }

    private void initViews() {
        mTvUserTgid = (TextView) findViewById(R.id.tv_user_tgid);
        mTvAppTgid = (TextView) findViewById(R.id.tv_app_tgid);

        mBtnUserTgid = (Button) findViewById(R.id.btn_user_tgid);
        mBtnAppTgid = (Button) findViewById(R.id.btn_app_tgid);
        mBtnNetworkLine = (Button) findViewById(R.id.btn_network_line);
        mTvNetworkLine = (TextView) findViewById(R.id.tv_network_line);

        mBtnApplicationId = (Button) findViewById(R.id.btn_application_id);
        mTvApplicationId = (TextView) findViewById(R.id.tv_application_id);

        mSwitchPandoraOpen = (Button) findViewById(R.id.switch_pandora_open);
        mSwitchPandoraClose = (Button) findViewById(R.id.switch_pandora_close);

        mBtnUserTgid.setOnClickListener(this);
        mBtnAppTgid.setOnClickListener(this);
        mBtnNetworkLine.setOnClickListener(this);
        mBtnApplicationId.setOnClickListener(this);
        // The hotfix button keeps no field; it only serves as a click source, which onClick routes
        // to hotFixTest.
        findViewById(R.id.btn_hotfix_id).setOnClickListener(this);

        mSwitchPandoraOpen.setOnClickListener(v -> {
            NetworkManager.getInstance().open();
        });
        mSwitchPandoraClose.setOnClickListener(v -> {
            NetworkManager.getInstance().close();
        });

        mBtnLoggerSwitchId = (Button) findViewById(R.id.btn_logger_switch_id);
        mLoggerSwitch = (SwitchCompat) findViewById(R.id.logger_switch);
        // The switch starts checked only when the level is exactly FULL, so any other level shows
        // as off; it is set before the listener is attached, so this initial state causes no level
        // change.
        mLoggerSwitch.setChecked(Logger.getInstance().getLevel() == LogLevel.FULL);
        mLoggerSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Checking maps to FULL and unchecking to NONE, and the same flag goes to OkGo's debug
            // logging at INFO level, so both loggers switch together.
            Logger.getInstance().setLevel(isChecked ? LogLevel.FULL : LogLevel.NONE);
            OkGo.getInstance().debug("OkGo", Level.INFO, isChecked);
        });

        mEtCurrentApi = (EditText) findViewById(R.id.et_current_api);
        mBtnCurrentApiSave = (Button) findViewById(R.id.btn_current_api_save);
        mEtCurrentApi.setText(ApiUrls.baseUrl);
        // Puts the cursor after the prefilled URL so edits continue from its end.
        mEtCurrentApi.setSelection(mEtCurrentApi.getText().toString().length());
        mBtnCurrentApiSave.setOnClickListener(v -> {
            String currentApiKey = mEtCurrentApi.getText().toString().trim();
            // Input is trimmed, and an empty or all-blank value is ignored, keeping the previous
            // base URL; nothing else is checked, so " x " would be saved as "x".
            if (TextUtils.isEmpty(currentApiKey)) {
                return;
            }
            // Writes the static field directly; this code does not persist it anywhere.
            ApiUrls.baseUrl = currentApiKey;
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_user_tgid:
                // With no logged-in user a toast is shown and the TextView keeps its earlier text.
                if (!UserManager.getInstance().isLoggedIn()) {
                    ToastHelper.toUserMessage("未登录");
                    break;
                }
                mTvUserTgid.setText("UserTgid = " + ApiUtils.getChannel());
                break;
            case R.id.btn_app_tgid:
                mTvAppTgid.setText("AppTgid = " + ApiUtils.readChannel());
                break;
            case R.id.btn_network_line:
                // Shows the base URL as it stands now, including any value saved through the edit
                // field.
                mTvNetworkLine.setText(ApiUrls.baseUrl);
                break;
            case R.id.btn_application_id:
                mTvApplicationId.setText(_mActivity.getApplication().getPackageName());
                break;
            case R.id.btn_hotfix_id:
                hotFixTest();
                break;
            default:
                break;

        }
    }

    private void hotFixTest() {
        ToastHelper.postMessage("现在使用bugly热更新了......");
        // The toast is posted first, whatever the state of the patch file at the fixed path under
        // the external storage root.
        TinkerInstaller.onReceiveUpgradePatch(_mActivity,
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/myTinkerDemo/patch_signed_7zip");
    }

}
