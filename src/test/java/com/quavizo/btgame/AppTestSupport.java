package com.quavizo.btgame;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.quavizo.backend.BackendServer;
import com.quavizo.btgame.account.ApiUrls;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.rx.api.GameApiService;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.activity.Splash0Activity;

import me.yokeyword.fragmentation.SupportFragment;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Test helpers: the backend stand-in, the launcher chain, bounded waits and screenshots. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the backend stand-in (fresh state) and points the app at it. */
    public static void startBackend() {
        BackendServer.stop();
        ApiUrls.baseUrl = BackendServer.start();
    }

    /** Idles the main looper until the condition holds, for at most the given time. */
    public static boolean waitUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Lets the main looper's clock run forward, running what falls due. */
    public static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** Launches Splash0Activity and follows the started activities until MainActivity runs. */
    public static MainActivity startApp() {
        Activity current = Robolectric.buildActivity(Splash0Activity.class).setup().get();
        for (int hop = 0; hop < 3; hop++) {
            final Activity from = current;
            Intent[] next = new Intent[1];
            waitUntil(() -> {
                advance(500);
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }, 20000);
            assertNotNull("no activity started from " + from.getClass().getSimpleName(), next[0]);
            current = Robolectric.buildActivity(classOf(next[0]), next[0]).setup().get();
            if (current instanceof MainActivity) {
                return (MainActivity) current;
            }
        }
        throw new AssertionError("MainActivity not reached");
    }

    /** Builds (create, start, resume) the activity that the given one started last, or null if none. */
    public static Activity followStarted(Activity from) {
        advance(100);
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : Robolectric.buildActivity(classOf(next), next).setup().get();
    }

    /** Opens a fragment in a FragmentHolderActivity as the app does, and returns that activity. */
    public static FragmentHolderActivity openFragment(Activity from, SupportFragment fragment) {
        FragmentHolderActivity.startFragment(from, fragment);
        return (FragmentHolderActivity) followStarted(from);
    }

    /** Logs the user in through GameApiService against the stand-in and stores the user as the app does. */
    public static UserInfoBean login(String username, String password) {
        BaseBean<UserInfoBean> answer = GameApiService.getInstance().login(username, password).blockingFirst();
        assertTrue(answer.getMsg(), answer.isStateOK());
        UserManager.getInstance().setUserInfo(answer.getData());
        return answer.getData();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Draws the activity's window into a PNG under target/. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/" + name + ".png");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }
}
