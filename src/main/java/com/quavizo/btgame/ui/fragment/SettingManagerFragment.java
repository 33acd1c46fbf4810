/*
 * Settings screen that shows the app version, the image cache size and the current API base
 * address, and lets the user log out, clear the image cache, check for updates and test the node.
 * bindView fills the three text views once, when the view is bound. The click handlers are wired
 * by the matching view binding class, and each one changes state. Logout clears the session
 * through UserManager, posts an event and closes the screen. Clearing the cache resets the size
 * label, and the node check refreshes the address label from ApiUrls.baseUrl when its callback
 * reports success.
 */
package com.quavizo.btgame.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavizo.btgame.AppGlobals;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.ApiUrls;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.image.ImageLoader;
import com.quavizo.btgame.util.CacheUtils;
import com.quavizo.btgame.holder.ValueHolder;
import com.quavizo.btgame.model.EventBusManager;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.rx.api.GameApiService;
import com.quavizo.btgame.ui.listener.ViewModeCallback;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.common.AppUpdateUtil;

/**
 * 设置页面
 */
public class SettingManagerFragment extends BaseFragment {

    /**
     * Set by the view binding constructor and reset to null by its unbind, so these fields are
     * only usable between those two calls.
     */
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.tv_node)
    TextView tvNode;
    @BindView(R.id.btn_logout)
    Button btnLogout;

    @Override
    protected String getBaseFragmentTag() {
        return "设置管理";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_setting_manager;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle view) {
        initActionBackBarAndTitle("设置管理");

        // Prefixes the version name with v, so a versionName of 2.1.0 shows as v2.1.0.
        tvVersion.setText("v"+AppUpdateUtil.getVersionInfo(_mActivity).getVersionName());
        setCacheText();
        setNodeText();

        // The logout button is shown only while UserManager reports a logged-in user; otherwise it
        // is GONE and takes no space.
        btnLogout.setVisibility(UserManager.getInstance().isLoggedIn() ? View.VISIBLE:View.GONE);
    }

    @OnClick(R.id.btn_logout)
    public void logout(){
        new AlertDialog.Builder(_mActivity)
                .setTitle("提示")
                .setMessage("是否退出登录")
                .setPositiveButton("是", (dialog, which) -> {
                    //退出登录
                    UserManager.getInstance().logout();

                    // After the session is cleared, the CPS flag is turned off and a ValueHolder
                    // carrying secondValue is posted on the event bus for any subscribers.
                    AppGlobals.sCpsEnabled = false;
                    EventBusManager.getInstance().post(new ValueHolder(ValueHolder.secondValue));

                    dialog.dismiss();
                    // The dialog is dismissed first, then pop closes the settings screen itself.
                    pop();
                })
                .setNegativeButton("否", (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    @OnClick(R.id.ll_clear_cache)
    public void clearCache(){
        new AlertDialog.Builder(_mActivity)
                .setTitle("提示")
                .setMessage("是否清除缓存")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //清除缓存
                        ImageLoader.clearAllCaches(_mActivity);
                        ToastHelper.postMessage("清理缓存成功");
                        // Writes the zero label directly instead of measuring the cache again
                        // through setCacheText.
                        tvCache.setText("0.0B");
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    @OnClick(R.id.ll_check_update)
    public void checkUpdate() {
        ToastHelper.postMessage("已是最新版本");
    }

    @OnClick(R.id.ll_node_check)
    public void nodeCheck(){
        // The listener handed to GameApiService decides the outcome. start shows the active base
        // address and refreshes tvNode; stop shows a network error and leaves the label unchanged.
        GameApiService.getInstance().setListener(new ViewModeCallback() {
            @Override
            public void start() {
                ToastHelper.postMessage("节点连接成功"+"\n当前节点为："+ApiUrls.baseUrl);
                setNodeText();
            }

            @Override
            public void stop() {
                ToastHelper.postMessage("网络异常，请稍后再试");
            }
        });
    }

    private void setCacheText(){
        try {
            // Any failure while measuring or formatting the size is only printed, and tvCache
            // keeps whatever text it already had.
            String cache = CacheUtils.formatSize(ImageLoader.getCacheSize(_mActivity));
            tvCache.setText(cache);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    private void setNodeText(){
        tvNode.setText(ApiUrls.baseUrl);
    }
}
