/*
 * Base for game detail screens. On creation it settles the game id, requests the game's info and
 * reports the outcome to the subclass through showGameInfo or onGameLoadFailed. A cid already set
 * by the subclass wins over the Intent's "cid" extra. The loading indicator is shown before the
 * request and dismissed in the callback's onAfter.
 */
package com.quavizo.btgame.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseActivity;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.CpsGameInfoBean;
import com.quavizo.btgame.util.ToastHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 游戏详情页基类：加载游戏信息（get_cps_clients_info，按 cid），成功后交给 showGameInfo，失败交给 onGameLoadFailed。
 * 子类在 bindView 中设置 cid；onCreate 在 bindView 之后发起加载。
 */
public abstract class AbstractGameDetailActivity extends BaseActivity {

    /** 平台游戏 id（Intent 里的 "cid"）。 */
    protected String cid;
    /** 最近一次加载成功的游戏信息；加载前为 null。 */
    protected CpsGameInfoBean gameInfo;
    /** 游戏截图地址，由子类在 showGameInfo 中填充。 */
    protected ArrayList<String> pictureUrls;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Intent is read only when cid is still empty after super.onCreate, so a value the
        // subclass assigned earlier is kept.
        if (TextUtils.isEmpty(cid) && getIntent() != null) {
            cid = getIntent().getStringExtra("cid");
        }
        // Runs on every creation, including when the activity is recreated after a configuration
        // change, so the info is fetched again each time.
        loadGameInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 标题栏：标题 + 返回键（点返回关闭页面）。
     */
    protected void initActionBar(String title) {
        setActionBar(title, true);
    }

    /**
     * 透明状态栏，内容延伸到状态栏下方。
     */
    protected void applyStatusBarFlags() {
        // On Lollipop and later the status bar is made fully transparent and content may draw
        // beneath it; KitKat only gets the translucent flag; older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor has no effect while FLAG_TRANSLUCENT_STATUS is set, so it is
            // cleared first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Without this flag the window does not draw the bar background, and the color set
            // next would be ignored.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    protected void loadGameInfo() {
        // Without an id no request is made and the subclass is told of a failure at once; the
        // loading indicator is never shown in that case.
        if (TextUtils.isEmpty(cid)) {
            onGameLoadFailed();
            return;
        }
        showDefaultLoading();
        AccountApi.getInstance().cpsClientsInfo(null, cid, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<CpsGameInfoBean>>() {
                }.getType();
                // Gson returns null for empty input, which goes to the failure branch below along
                // with a non-OK state or missing data.
                BaseBean<CpsGameInfoBean> baseBean = new Gson().fromJson(data, type);
                if (baseBean != null && baseBean.isStateOK() && baseBean.getData() != null) {
                    showGameInfo(baseBean.getData());
                } else {
                    if (baseBean != null) {
                        // The server's message is shown only when a response could be parsed;
                        // either way the subclass gets onGameLoadFailed.
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                    onGameLoadFailed();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                onGameLoadFailed();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dismissLoading();
            }
        });
    }

    /**
     * 游戏信息加载成功；子类先调用 super 再刷新界面。
     */
    protected void showGameInfo(CpsGameInfoBean gameInfoBean) {
        // gameInfo keeps the last successful result; a later failure does not clear it.
        this.gameInfo = gameInfoBean;
    }

    /**
     * 游戏信息加载失败。
     */
    protected abstract void onGameLoadFailed();
}
