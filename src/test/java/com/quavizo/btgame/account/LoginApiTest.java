/*
 * Logs in through both request layers against the backend from AppTestSupport.startBackend, once
 * with a right password and once with a wrong one. AccountApi hands raw JSON to a DataCallback,
 * while GameApiService returns an observable of parsed beans. Both helpers store the answer in a
 * one-element array written from the callback. They then poll AppTestSupport.waitUntil for up to
 * five seconds, because answers arrive asynchronously.
 */
package com.quavizo.btgame.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.AppTestSupport;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.rx.api.GameApiService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Both request layers log in against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginApiTest {

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
    }

    @Test
    public void accountApiLogin() {
        BaseBean<UserInfoBean> ok = accountLogin("tester", "test123");
        assertTrue(ok.isStateOK());
        assertEquals("tester", ok.getData().getUsername());
        assertFalse(ok.getData().getToken().isEmpty());
        BaseBean<UserInfoBean> wrong = accountLogin("tester", "nope");
        assertFalse(wrong.isStateOK());
        // A wrong password gives a non-OK state and the backend's wrong-credentials message. The
        // second test expects the same message through the other layer.
        assertEquals("用户名或密码错误", wrong.getMsg());
    }

    @Test
    public void gameApiServiceLogin() {
        BaseBean<UserInfoBean> ok = serviceLogin("player2", "pass456");
        assertTrue(ok.isStateOK());
        assertEquals("第二玩家", ok.getData().getUser_nickname());
        BaseBean<UserInfoBean> wrong = serviceLogin("player2", "pass123");
        assertFalse(wrong.isStateOK());
        assertEquals("用户名或密码错误", wrong.getMsg());
    }

    /** Subscribed as the app's screens do: the answer arrives on the main looper. */
    @SuppressWarnings("unchecked")
    private static BaseBean<UserInfoBean> serviceLogin(String user, String password) {
        Object[] answer = new Object[1];
        GameApiService.getInstance().login(user, password).subscribe(bean -> answer[0] = bean);
        assertTrue(AppTestSupport.waitUntil(() -> answer[0] != null, 5000));
        // The array holds Object so the lambda can write to it, which is why this cast is
        // unchecked.
        return (BaseBean<UserInfoBean>) answer[0];
    }

    private static BaseBean<UserInfoBean> accountLogin(String user, String password) {
        String[] answer = new String[1];
        AccountApi.getInstance().login(null, user, password, new DataCallback() {
            @Override
            public void onData(String data) {
                answer[0] = data;
            }
        });
        assertTrue(AppTestSupport.waitUntil(() -> answer[0] != null, 5000));
        // AccountApi delivers the body as a string, so this helper parses it itself with Gson and
        // a TypeToken for BaseBean<UserInfoBean>.
        return new Gson().fromJson(answer[0], new TypeToken<BaseBean<UserInfoBean>>() {
        }.getType());
    }
}
