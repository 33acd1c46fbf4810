/*
 * Full-screen entry screen that goes straight to SplashActivity from the com.quavizo.app package
 * and then closes. The forwarding happens in onResume, so it runs every time this activity comes
 * back to the foreground before it finishes.
 */
package com.quavizo.btgame.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseActivity;
import com.quavizo.btgame.base.BasePresenter;

public class Splash0Activity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starting SplashActivity and then calling finish removes this screen from the back stack,
        // so back from the splash does not return here.
        Intent intent = new Intent(this, com.quavizo.app.core.view.splash.SplashActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void bindView(Bundle savedInstanceState) {


    }


    @Override
    public int getContentLayout() {
        return R.layout.activity_splash_0;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

}
