/*
 * UI tests that open each account screen from the app's own entry point and drive it with clicks
 * and typed text against the backend started before each test. The entry points are the main menu
 * behind the center button, or a fragment opened directly. The helpers at the bottom find views on
 * the top fragment of a FragmentHolderActivity, advance the clock after each click so posted work
 * runs, and wait for toasts and for the expected top fragment. Login state lives in UserManager:
 * signIn sets it from an AccountApi login, and the tests read it back to see whether a screen
 * logged in, logged out or changed the user. SMS codes come from BackendServer.lastCode, so the
 * send-code click must come before the code is typed.
 */
package com.quavizo.btgame.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quavizo.backend.BackendServer;
import com.quavizo.btgame.AppTestSupport;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.ApiUrls;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.ui.DeveloperOptionsFragment;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.user.MineJobsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Account screens, each opened from the app's own entry, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The launched MainActivity; openFromMenu starts every menu entry from it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        // Each test gets a newly started backend and a newly launched app before its first click.
        main = AppTestSupport.startApp();
    }

    /** Main menu header while logged out -> LoginFragment: checks, the server's message, login. */
    @Test
    public void logIn() {
        FragmentHolderActivity h = openFromMenu(R.id.ll_user_header);
        click(h, R.id.btn_login);
        // The empty account is reported first; the password check is only reached once an account
        // is typed.
        assertTrue(toast("请输入账号"));
        type(h, R.id.et_account, "tester");
        click(h, R.id.btn_login);
        assertTrue(toast("请输入密码"));
        type(h, R.id.et_password, "wrong");
        click(h, R.id.btn_login);
        assertTrue(toast("用户名或密码错误"));
        View show = find(h, R.id.cb_password_visible);
        // The checkbox must be visible, laid out with a width and captioned, not merely present in
        // the layout.
        assertTrue(show.isShown() && show.getWidth() > 0 && "显示密码".contentEquals(((TextView) show).getText()));
        show.performClick();
        // One click switches the password field to the visible-password input type.
        assertEquals(android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, ((EditText) find(h, R.id.et_password)).getInputType());
        type(h, R.id.et_password, "test123");
        click(h, R.id.btn_login);
        // Login completes asynchronously, so the test polls UserManager for up to 5000 ms.
        assertTrue(AppTestSupport.waitUntil(() -> UserManager.getInstance().isLoggedIn(), 5000));
        assertEquals(LoginFragment.LoginSuccessResultCode, shadowOf(h).getResultCode());
        // The account just used heads the recent-names list.
        assertEquals("tester", UserManager.getInstance().getRecentUserNames().get(0));
        // the next login screen offers the recent account and fills it in
        UserManager.getInstance().logout();
        h = openFromMenu(R.id.ll_user_header);
        // Clearing the field first makes the fill-in from the picker observable.
        type(h, R.id.et_account, "");
        click(h, R.id.iv_arrow_down);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 is the most recent account, tester.
        shadowOf(picker.getListView()).performItemClick(0);
        assertEquals("tester", text(h, R.id.et_account));
    }

    /** Profile and settings "退出登录", each after its confirm. */
    @Test
    public void logOut() {
        signIn("tester", "test123");
        FragmentHolderActivity h = openFromMenu(R.id.ll_user_header);
        click(h, R.id.btn_logout);
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertFalse(UserManager.getInstance().isLoggedIn());
        // Logging out from the profile starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());

        signIn("tester", "test123");
        h = AppTestSupport.openFragment(main, new SettingManagerFragment());
        click(h, R.id.btn_logout);
        // The negative button dismisses the confirm and leaves the user logged in.
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(UserManager.getInstance().isLoggedIn());
        click(h, R.id.btn_logout);
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    /** Login "注册" -> phone + SMS code (60 s countdown) -> registered, logged in, login closes too. */
    @Test
    public void registerByPhone() {
        FragmentHolderActivity h = openFromMenu(R.id.ll_user_header);
        click(h, R.id.tv_register);
        top(h, RegisterFragment.class);
        click(h, R.id.tv_send_code);
        // Sending a code with no phone number shows the phone tips toast.
        assertTrue(toast(h.getString(R.string.string_phone_number_tips)));
        type(h, R.id.et_register_phone, "13900000009");
        click(h, R.id.tv_send_code);
        assertTrue(toast(h.getString(R.string.string_verification_code_sent)));
        // Right after the code is sent, the countdown already shows 59.
        assertEquals("59", text(h, R.id.tv_second));
        // Advancing 61000 ms runs past the 60-second countdown, so the send-code button is visible
        // again.
        AppTestSupport.advance(61000);
        assertEquals(View.VISIBLE, h.findViewById(R.id.tv_send_code).getVisibility());
        click(h, R.id.btn_register);
        assertTrue(toast("请输入验证码"));
        type(h, R.id.et_verification_code, BackendServer.get().lastCode("13900000009"));
        // A five-character password is rejected; the rule is 6 to 18 characters.
        type(h, R.id.et_phone_password, "abc12");
        click(h, R.id.btn_register);
        assertTrue(toast("请设置6-18位密码"));
        type(h, R.id.et_phone_password, "abc123");
        click(h, R.id.btn_register);
        assertTrue(AppTestSupport.waitUntil(() -> UserManager.getInstance().isLoggedIn(), 5000));
        assertEquals("13900000009", UserManager.getInstance().getUserInfo().getUsername());
        // The extra 500 ms lets the login holder receive its success result after registration.
        AppTestSupport.advance(500);
        assertEquals(LoginFragment.LoginSuccessResultCode, shadowOf(h).getResultCode());
    }

    /** The username mode ("不推荐"): account rule, password confirm, then registered and logged in. */
    @Test
    public void registerByUsername() {
        FragmentHolderActivity h = openFromMenu(R.id.ll_user_header);
        click(h, R.id.tv_register);
        top(h, RegisterFragment.class);
        // Switches the form to username registration.
        click(h, R.id.tv_register_action);
        // "ab" breaks the 6-to-20-character rule.
        type(h, R.id.et_register_account, "ab");
        click(h, R.id.btn_register);
        assertTrue(toast("请输入6-20位字母、数字或下划线组成的用户名"));
        type(h, R.id.et_register_account, "newuser_1");
        type(h, R.id.et_register_account_password, "abc123");
        type(h, R.id.et_register_account_password_confirm, "abc124");
        click(h, R.id.btn_register);
        assertTrue(toast("两次密码不一致"));
        type(h, R.id.et_register_account_password_confirm, "abc123");
        click(h, R.id.btn_register);
        assertTrue(AppTestSupport.waitUntil(() -> UserManager.getInstance().isLoggedIn(), 5000));
        assertEquals("newuser_1", UserManager.getInstance().getUserInfo().getUsername());
    }

    /** "忘记密码": code to the account's phone, new password, then the new password logs in. */
    @Test
    public void resetPassword() {
        FragmentHolderActivity h = openFromMenu(R.id.ll_user_header);
        click(h, R.id.tv_forget_pswd);
        top(h, ResetPasswordFragment.class);
        type(h, R.id.et_account, "player2");
        click(h, R.id.tv_send_code);
        // player2 has no bound phone, so no code can be sent.
        assertTrue(toast("该账号未绑定手机，请联系客服"));
        type(h, R.id.et_account, "tester");
        click(h, R.id.tv_send_code);
        assertTrue(toast(h.getString(R.string.string_verification_code_sent)));
        // Types whichever of 000000 and 111111 differs from the real code, so the wrong-code path
        // is always taken.
        type(h, R.id.et_verification_code, "000000".equals(BackendServer.get().lastCode("tester")) ? "111111" : "000000");
        type(h, R.id.et_password, "newpass1");
        click(h, R.id.btn_complete);
        assertTrue(toast("验证码错误"));
        type(h, R.id.et_verification_code, BackendServer.get().lastCode("tester"));
        click(h, R.id.btn_complete);
        assertTrue(toast("密码重置成功，请使用新密码登录"));
        // A successful reset returns to LoginFragment, where the new password is then used.
        top(h, LoginFragment.class);
        type(h, R.id.et_account, "tester");
        type(h, R.id.et_password, "newpass1");
        click(h, R.id.btn_login);
        assertTrue(AppTestSupport.waitUntil(() -> UserManager.getInstance().isLoggedIn(), 5000));
    }

    /** Profile: the server's data, a nickname change, and an avatar picked, cropped and uploaded. */
    @Test
    public void profileNicknameAndAvatar() throws Exception {
        signIn("tester", "test123");
        FragmentHolderActivity h = openFromMenu(R.id.ll_user_header);
        // Waits for the profile's server data to arrive before reading its rows.
        assertTrue(AppTestSupport.waitUntil(() -> "13800000001".equals(text(h, R.id.tv_bind_phone)), 5000));
        assertEquals("测试玩家", text(h, R.id.tv_user_nickname));
        click(h, R.id.ll_user_nickname);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // In this dialog the negative button submits the nickname; with the field empty it only
        // shows a toast.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(toast("请输入昵称"));
        ((EditText) dialog.findViewById(R.id.et_nick_name)).setText("新昵称");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(AppTestSupport.waitUntil(() -> "新昵称".equals(text(h, R.id.tv_user_nickname)), 5000));
        // The new nickname must reach both the screen and UserManager.
        assertTrue(AppTestSupport.waitUntil(() -> "新昵称".equals(UserManager.getInstance().getUserInfo().getUser_nickname()), 5000));

        // album -> the picker answers with a picture -> crop answers into the target file -> upload
        click(h, R.id.ll_user_portrait);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        // Choosing the album starts an ACTION_PICK for a result.
        Intent pick = shadowOf(h).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = picture(new File(h.getCacheDir(), "picked.jpg"));
        // A real JPEG file is answered as the picked image, which leads the screen to start a
        // crop.
        shadowOf(h).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(h).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Writes a JPEG to the path in the crop intent's output extra, as a crop app would, before
        // answering RESULT_OK.
        picture(new File(((Uri) crop.getParcelableExtra("output")).getPath()));
        shadowOf(h).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertTrue(toast(h.getString(R.string.string_commit_tips)));
        // Once uploaded, the stored icon URL points at an uploaded file path.
        assertTrue(AppTestSupport.waitUntil(() -> UserManager.getInstance().getUserInfo().getUser_icon().contains("/files/upload_"), 5000));
    }

    /** Bind a phone with an SMS code, then unbind it with a code sent to the bound phone. */
    @Test
    public void bindAndUnbindPhone() {
        signIn("player2", "pass456");
        FragmentHolderActivity h = openFromMenu(R.id.ll_user_header);
        click(h, R.id.ll_bind_phone);
        top(h, BindPhoneFragment.class);
        // Binding with an empty phone shows the phone tips toast.
        click(h, R.id.btn_bind_phone);
        assertTrue(toast(h.getString(R.string.string_phone_number_tips)));
        type(h, R.id.et_bind_phone_unbind, "13700000007");
        click(h, R.id.tv_send_code_unbind);
        assertTrue(toast(h.getString(R.string.string_verification_code_sent)));
        type(h, R.id.et_verification_code_unbind, BackendServer.get().lastCode("13700000007"));
        click(h, R.id.btn_bind_phone);
        assertTrue(toast("绑定成功"));
        top(h, PersonalFragment.class);
        assertTrue(AppTestSupport.waitUntil(() -> "13700000007".equals(text(h, R.id.tv_bind_phone)), 5000));

        click(h, R.id.ll_bind_phone);
        top(h, BindPhoneFragment.class);
        // With a phone already bound, the phone field is disabled, and the code is sent to the
        // bound phone.
        assertFalse(h.findViewById(R.id.et_bind_phone_unbind).isEnabled());
        click(h, R.id.tv_send_code_unbind);
        assertTrue(toast(h.getString(R.string.string_verification_code_sent)));
        // For unbinding, the code is looked up by account name, not by phone number.
        type(h, R.id.et_verification_code_unbind, BackendServer.get().lastCode("player2"));
        click(h, R.id.btn_bind_phone);
        assertTrue(toast("解绑成功"));
        top(h, PersonalFragment.class);
        assertTrue(AppTestSupport.waitUntil(() -> "未设置".equals(text(h, R.id.tv_bind_phone)), 5000));
    }

    /** Real name (Chinese only) and ID number, each once; then the combined row is read-only. */
    @Test
    public void realNameAndIdNumber() {
        signIn("player2", "pass456");
        FragmentHolderActivity h = openFromMenu(R.id.ll_user_header);
        click(h, R.id.ll_real_name);
        top(h, SimpleFragment.class);
        click(h, R.id.btn_confirm);
        assertTrue(toast("请填写真实姓名"));
        // A Latin name is rejected; only Chinese is accepted.
        type(h, R.id.et_text, "Tom");
        click(h, R.id.btn_confirm);
        assertTrue(toast("请输入中文"));
        type(h, R.id.et_text, "张三");
        click(h, R.id.btn_confirm);
        assertTrue(toast("绑定成功"));
        top(h, PersonalFragment.class);
        click(h, R.id.ll_id_card);
        top(h, SimpleFragment.class);
        type(h, R.id.et_text, "110101199001011234");
        click(h, R.id.btn_confirm);
        top(h, PersonalFragment.class);
        assertTrue(AppTestSupport.waitUntil(() -> "110101199001011234".equals(text(h, R.id.tv_id_card)), 5000));
        assertEquals("张三", text(h, R.id.tv_real_name));
        // After both values are set, the combined real-name row has no click listener, so it
        // cannot be edited again.
        assertFalse(h.findViewById(R.id.ll_real_name_system).hasOnClickListeners());
    }

    /** Pay password: set (6 digits), then change it with an SMS code. */
    @Test
    public void payPassword() {
        signIn("tester", "test123");
        FragmentHolderActivity h = openFromMenu(R.id.ll_user_header);
        assertTrue(AppTestSupport.waitUntil(() -> "未设置".equals(text(h, R.id.tv_pay)), 5000));
        click(h, R.id.ll_pay);
        top(h, SettingPayPasswordFragment.class);
        // The first child of the password grid is the EditText that receives the digits.
        EditText grid = (EditText) ((ViewGroup) h.findViewById(R.id.pswView)).getChildAt(0);
        grid.setText("123");
        // btn_recharge is the confirm button on this screen; three digits are rejected and six are
        // accepted.
        click(h, R.id.btn_recharge);
        assertTrue(toast("请输入6位支付密码"));
        grid.setText("123456");
        click(h, R.id.btn_recharge);
        assertTrue(toast("设置成功"));
        top(h, PersonalFragment.class);
        // Once a pay password exists, the row reads "修改" and the next tap opens
        // ModifyPasswordFragment.
        assertTrue(AppTestSupport.waitUntil(() -> "修改".equals(text(h, R.id.tv_pay)), 5000));

        click(h, R.id.ll_pay);
        top(h, ModifyPasswordFragment.class);
        type(h, R.id.et_new_pay_password, "654321");
        click(h, R.id.btn_confirm);
        // Confirming before a code is typed is refused.
        assertTrue(toast("请输入验证码"));
        click(h, R.id.tv_send_code);
        assertTrue(toast(h.getString(R.string.string_verification_code_sent)));
        type(h, R.id.et_verification_code, BackendServer.get().lastCode("tester"));
        click(h, R.id.btn_confirm);
        assertTrue(toast("修改成功"));
        top(h, PersonalFragment.class);
    }

    /** Login password by SMS code: then logged out, a new login screen, the new password works. */
    @Test
    public void changeLoginPassword() {
        signIn("tester", "test123");
        FragmentHolderActivity h = openFromMenu(R.id.ll_user_header);
        // Waits until the bound phone has loaded, since the code for this form is sent to it.
        assertTrue(AppTestSupport.waitUntil(() -> "13800000001".equals(text(h, R.id.tv_bind_phone)), 5000));
        click(h, R.id.ll_modify);
        top(h, ModifyPasswordFragment.class);
        type(h, R.id.et_new_pay_password, "密码abc");
        click(h, R.id.btn_confirm);
        // A password containing Chinese is rejected before the code is checked.
        assertTrue(toast("密码不支持中文"));
        click(h, R.id.tv_send_code);
        assertTrue(toast(h.getString(R.string.string_verification_code_sent)));
        type(h, R.id.et_new_pay_password, "newpass2");
        type(h, R.id.et_verification_code, BackendServer.get().lastCode("tester"));
        click(h, R.id.btn_confirm);
        assertTrue(toast("修改密码成功，请重新登录"));
        assertFalse(UserManager.getInstance().isLoggedIn());
        // The holder finishes, and the activity it started is expected to be a new holder showing
        // LoginFragment.
        assertTrue(h.isFinishing());
        FragmentHolderActivity login = (FragmentHolderActivity) AppTestSupport.followStarted(h);
        top(login, LoginFragment.class);
        type(login, R.id.et_account, "tester");
        type(login, R.id.et_password, "newpass2");
        click(login, R.id.btn_login);
        assertTrue(AppTestSupport.waitUntil(() -> UserManager.getInstance().isLoggedIn(), 5000));
    }

    /** Profile's 姓名 row and account security's 登录密码 row carry their captions and open their forms. */
    @Test
    public void nameAndLoginPasswordRowsAreCaptioned() {
        signIn("tester", "test123");
        FragmentHolderActivity h = AppTestSupport.openFragment(main, new AccountSecurityFragment());
        assertTrue(AppTestSupport.waitUntil(() -> "13800000001".equals(text(h, R.id.tv_bind_phone)), 5000));
        // tap receives the row together with the caption it should carry. For tester, the
        // login-password row opens its form.
        AppTestSupport.tap(find(h, R.id.ll_modify), "登录密码");
        top(h, ModifyPasswordFragment.class);

        signIn("player2", "pass456");
        FragmentHolderActivity p = openFromMenu(R.id.ll_user_header);
        assertTrue(AppTestSupport.waitUntil(() -> "未设置".equals(text(p, R.id.tv_real_name)), 5000));
        AppTestSupport.tap(find(p, R.id.ll_modify), "登录密码");
        // player2 has no phone, so the same row only shows a toast.
        assertTrue(toast("您还未绑定手机号"));
        // player2's name row opens the SimpleFragment form.
        AppTestSupport.tap(find(p, R.id.ll_real_name), "姓名");
        top(p, SimpleFragment.class);
    }

    /** Seven quick taps on the account row: channel, base URL, package; saving a new base URL. */
    @Test
    public void developerOptions() {
        signIn("tester", "test123");
        FragmentHolderActivity h = openFromMenu(R.id.ll_user_header);
        // Six taps followed by a 2000 ms pause: the seventh tap after the pause does not open the
        // options, so the count starts over.
        for (int i = 0; i < 6; i++) {
            click(h, R.id.ll_user_account);
        }
        AppTestSupport.advance(2000);
        click(h, R.id.ll_user_account);
        assertTrue(h.getTopFragment() instanceof PersonalFragment);
        // The tap at 701 plus these six make seven quick taps in a row, which opens
        // DeveloperOptionsFragment.
        for (int i = 0; i < 6; i++) {
            click(h, R.id.ll_user_account);
        }
        top(h, DeveloperOptionsFragment.class);
        click(h, R.id.btn_network_line);
        assertEquals(ApiUrls.baseUrl, text(h, R.id.tv_network_line));
        click(h, R.id.btn_application_id);
        assertEquals("com.quavizo.btgame", text(h, R.id.tv_application_id));
        click(h, R.id.btn_app_tgid);
        assertTrue(text(h, R.id.tv_app_tgid).startsWith("AppTgid = "));
        String old = ApiUrls.baseUrl;
        // Saves the same base URL with its host replaced, then checks that ApiUrls.baseUrl
        // changed.
        type(h, R.id.et_current_api, old.replace("127.0.0.1", "localhost"));
        click(h, R.id.btn_current_api_save);
        assertEquals(old.replace("127.0.0.1", "localhost"), ApiUrls.baseUrl);
        // The static baseUrl is restored so later tests reach the backend at its original address.
        ApiUrls.baseUrl = old;
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in through AccountApi as LoginFragment does and keeps the user as the app does. */
    static void signIn(String user, String password) {
        // A one-element array lets the callback hand back the reply, because a lambda may only
        // capture effectively final locals.
        String[] answer = new String[1];
        AccountApi.getInstance().login(null, user, password, new DataCallback() {
            @Override
            public void onData(String data) {
                answer[0] = data;
            }
        });
        // Waits up to 5000 ms for the asynchronous login reply.
        assertTrue(AppTestSupport.waitUntil(() -> answer[0] != null, 5000));
        BaseBean<UserInfoBean> bean = new Gson().fromJson(answer[0], new TypeToken<BaseBean<UserInfoBean>>() {
        }.getType());
        // Stores the parsed user in UserManager. The screens treat the user as logged in from that
        // call onward.
        UserManager.getInstance().setUserInfo(bean.getData());
    }

    private FragmentHolderActivity openFromMenu(int entry) {
        // The center button opens the menu dialog; 100 ms lets it show before the entry is
        // clicked.
        main.findViewById(R.id.iv_center_button).performClick();
        AppTestSupport.advance(100);
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        // followStarted returns the activity that the entry started.
        FragmentHolderActivity h = (FragmentHolderActivity) AppTestSupport.followStarted(main);
        // 300 ms lets the started holder attach and show its fragment.
        AppTestSupport.advance(300);
        return h;
    }

    /** The view of that id on the top screen (screens below it may hold views of the same id). */
    static View find(Activity a, int id) {
        // Holder screens stack fragments, so the top fragment's view is searched first.
        if (a instanceof FragmentHolderActivity) {
            android.support.v4.app.Fragment top = (android.support.v4.app.Fragment) ((FragmentHolderActivity) a).getTopFragment();
            View v = top == null || top.getView() == null ? null : top.getView().findViewById(id);
            if (v != null) {
                return v;
            }
        }
        // Falls back to a search of the whole window when the top fragment has no such view or the
        // activity is not a holder.
        return a.findViewById(id);
    }

    static void click(Activity a, int id) {
        find(a, id).performClick();
        // 50 ms lets the work that the click posted run before the next step.
        AppTestSupport.advance(50);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) find(a, id)).setText(text);
    }

    static String text(Activity a, int id) {
        View v = find(a, id);
        // Returns null when the view is absent, which lets waitUntil checks keep polling.
        return v == null ? null : ((TextView) v).getText().toString();
    }

    static boolean toast(String text) {
        // Only the latest toast is compared, polling for up to 5000 ms.
        return AppTestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    static void confirm(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // 100 ms lets the dialog's button action run.
        AppTestSupport.advance(100);
    }

    static void top(FragmentHolderActivity h, Class<?> fragment) {
        // The failure message includes the actual top fragment; after a match, 500 ms lets it
        // finish loading.
        assertTrue("top: " + h.getTopFragment(), AppTestSupport.waitUntil(() -> fragment.isInstance(h.getTopFragment()), 5000));
        AppTestSupport.advance(500);
    }

    private static File picture(File file) throws Exception {
        // Creates the parent folder, then writes a blank 64x64 bitmap as a JPEG at quality 90.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
