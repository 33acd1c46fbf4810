package com.quavizo.btgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavizo.btgame.account.ApiUrls;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.util.common.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start: launcher -> splash (auto-login with the saved user) -> main screen, then a PNG of it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void launcherReachesTheMainScreen() throws Exception {
        AppTestSupport.startBackend();
        // A user saved by an earlier run (as LoginFragment saves one); the app starts logged out.
        UserInfoBean saved = AppTestSupport.login("tester", "test123");
        UserManager.getInstance().logout();
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication(), "BTGame_GeneralSettings");
        prefs.putString("lastUserName", saved.getUsername());
        prefs.putString("lastAuth", saved.getAuth());

        MainActivity main = AppTestSupport.startApp();

        assertTrue("home shows the stand-in's games",
                AppTestSupport.waitUntil(() -> AppTestSupport.showsText(main.getWindow().getDecorView(), "星河三国"), 15000));
        assertTrue(main.tabHomePage.isChecked());
        assertEquals("tester", UserManager.getInstance().getUserInfo().getUsername());
        assertTrue(main.getIntent().getBooleanExtra("isUserLoginByAuth", false));
        assertTrue(AppTestSupport.screenshot(main, "start-main-screen").length() > 0);
    }

    @Test
    public void splashGoesOnToTheMainScreenWhenTheStartRequestsFail() {
        AppTestSupport.startBackend();
        // The server's node check passes, but every request answers HTTP 404.
        ApiUrls.baseUrl = ApiUrls.baseUrl.replace(ApiUrls.activePath, "/missing");
        assertTrue(AppTestSupport.startApp() != null);
    }
}
