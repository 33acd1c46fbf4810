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
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.backend.BackendServer;
import com.quavizo.btgame.account.ApiUrls;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.model.BadgeNotifier;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.EventBusManager;
import com.quavizo.btgame.model.GameMenuManager;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.rx.api.GameApiService;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.activity.Splash0Activity;

import me.yokeyword.fragmentation.SupportFragment;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** Test helpers: the backend stand-in, the launcher chain, bounded waits and screenshots. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Starts the backend stand-in (fresh state), points the app at it, and starts with nobody logged in.
     * The app's singletons outlive a test under Robolectric: earlier tests' screens are dropped from their
     * observers first. An earlier test may end while its screens still wait for an answer (a user refresh
     * would log its user back in, with a token the fresh stand-in rejects, so the splash's requests answer
     * not-logged-in and cache no home config): its request threads finish and hand over their answers first.
     */
    public static void startBackend() {
        BackendServer.stop();
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().matches("Rx.*|OkHttp.*")
                && (t.getState() == Thread.State.RUNNABLE || t.getState() == Thread.State.BLOCKED)), 10000);
        shadowOf(Looper.getMainLooper()).idle();
        ApiUrls.baseUrl = BackendServer.start();
        UserManager.getInstance().deleteObservers();
        EventBusManager.getInstance().deleteObservers();
        BadgeNotifier.getInstance().deleteObservers();
        GameMenuManager.getInstance().deleteObservers();
        UserManager.getInstance().logout();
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
            // the clock runs near real time, so the splash's requests answer before its countdown ends
            waitUntil(() -> {
                advance(20);
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }, 30000);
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

    /**
     * Logs the user in through GameApiService against the stand-in and stores the user as the app does
     * (the answer is delivered on the main thread, so this waits by idling the looper).
     */
    public static UserInfoBean login(String username, String password) {
        List<BaseBean<UserInfoBean>> answer = new ArrayList<>();
        GameApiService.getInstance().login(username, password).subscribe(answer::add);
        assertTrue(waitUntil(() -> !answer.isEmpty(), 10000));
        assertTrue(answer.get(0).getMsg(), answer.get(0).isStateOK());
        UserManager.getInstance().setUserInfo(answer.get(0).getData());
        return answer.get(0).getData();
    }

    /** Sends one request as the screens do and returns the answer's body ("no_login" when the app gets its not-logged-in state). */
    public static String answer(Consumer<DataCallback> request) {
        String[] body = new String[1];
        request.accept(new DataCallback() {
            @Override
            public void onData(String data) {
                body[0] = data;
            }

            @Override
            public void onNoLogin() {
                body[0] = "no_login";
            }
        });
        assertTrue(waitUntil(() -> body[0] != null, 10000));
        return body[0];
    }

    /** The answer of one request, parsed into the bean its screen parses. */
    public static <T> BaseBean<T> bean(Consumer<DataCallback> request, TypeToken<BaseBean<T>> type) {
        return new Gson().fromJson(answer(request), type.getType());
    }

    /** True when a shown TextView under the view holds the text. */
    public static boolean showsText(View view, String text) {
        return findText(view, text) != null;
    }

    /** The first visible view under root whose text contains the given text, or null. */
    public static View findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view as a user can: it shows on screen with a size and carries the label. */
    public static void tap(View view, String label) {
        advance(50);
        assertTrue(label + ": not shown with a size", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        assertNotNull(label + ": no such label", findText(view, label));
        view.performClick();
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
