package com.quavizo.btgame.rx.observer;

import android.app.Activity;

import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.LoginFragment;
import com.quavizo.btgame.util.ToastHelper;

import io.reactivex.functions.Consumer;

/**
 * Success consumer of GameApiService streams. A BaseBean in the not-logged-in state
 * ("no_login", see GameApiService.parseResponse) goes to {@link #onNoLogin()}; anything else to
 * {@link #onSuccess(Object)}.
 */
public abstract class LoginRequiredConsumer<T> implements Consumer<T> {

    protected final Activity activity;

    public LoginRequiredConsumer(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(T t) throws Exception {
        if (t instanceof BaseBean && "no_login".equals(((BaseBean) t).getState())) {
            onNoLogin();
        } else {
            onSuccess(t);
        }
    }

    public abstract void onSuccess(T t);

    /** Drops the stored login and opens the login screen. */
    public void onNoLogin() {
        UserManager.getInstance().logout();
        ToastHelper.toUserMessage("请先登录");
        if (activity != null && !activity.isFinishing()) {
            FragmentHolderActivity.startFragment(activity, new LoginFragment());
        }
    }
}
