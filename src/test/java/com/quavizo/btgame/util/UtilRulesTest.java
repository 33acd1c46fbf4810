/*
 * Checks the app's helper rules under Robolectric, so Android classes such as StatFs, the main
 * looper and view inflation run in a simulated sandbox. Each test builds its objects from the
 * application context and compares their output with hand-worked values. Some tests also fake the
 * environment before calling the code: storage statistics for the patch check, a real-time wait
 * plus a looper drain for the list's timer.
 */
package com.quavizo.btgame.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.os.Environment;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavizo.btgame.AppApplication;
import com.quavizo.btgame.R;
import com.quavizo.btgame.cache.FileCache;
import com.quavizo.btgame.tinker.TinkerChecks;
import com.quavizo.btgame.ui.holder.CpsGameGiftHolder;
import com.quavizo.btgame.util.common.AccountUtils;
import com.quavizo.btgame.util.common.PreferenceStore;
import com.quavizo.btgame.widget.adview.VerticalScrolledListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void dateRulesCountCalendarDaysAndFormatDurations() {
        // The milliseconds keep their current value, but the minute-level pattern hides them, so
        // the formatted string is fixed.
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.JANUARY, 31, 23, 59, 0);
        assertEquals("2024-01-31 23:59", DateUtils.formatDate(c.getTimeInMillis(), "yyyy-MM-dd HH:mm"));
        long now = System.currentTimeMillis();
        assertEquals(0, DateUtils.daysFromToday(now));
        // Adding exactly 24 hours always lands on the next calendar day, whatever the time now, so
        // the expected 1 does not depend on when the test runs (a daylight-saving change aside).
        assertEquals(1, DateUtils.daysFromToday(now + 86400000L));
        // Two days back gives -1, not -2: unlike daysFromToday, this comparison is expected to
        // report only the direction of a past day.
        assertEquals(-1, DateUtils.compareToToday(now - 2 * 86400000L));
        assertEquals("5分", DateUtils.formatRemainingTime(5 * 60000L));
        // 86,460,000 ms is 1 day, 0 hours and 1 minute. The zero hour stays in the text between
        // the day and the minute, while 5 minutes alone shows only the minute part.
        assertEquals("1天0小时1分", DateUtils.formatRemainingTime(86400000L + 60000L));
        // ROUND_DOWN cuts 45.678 to 45.67 instead of rounding it up to 45.68.
        assertEquals("45.67", DateUtils.formatAmount(45.678f, 2, BigDecimal.ROUND_DOWN));
    }

    @Test
    public void textRulesCheckAndMask() {
        // The 11-digit number keeps its first 3 and last 4 digits; the middle 4 become stars.
        assertEquals("138****5678", DateUtils.maskMobile("13812345678"));
        // Only the last character of the name stays visible, one star for each character hidden.
        assertEquals("**丰", DateUtils.maskName("张三丰"));
        assertTrue(DateUtils.isValidUrl("http://127.0.0.1/a.apk"));
        assertFalse(DateUtils.isValidUrl("apk"));
        assertTrue(AccountUtils.isValidAccount("tester_01"));
        assertFalse(AccountUtils.isValidAccount("abc"));
        // Non-Latin characters fail the account rule even though the length would pass.
        assertFalse(AccountUtils.isValidAccount("测试账号123"));
        assertTrue(AccountUtils.isValidEmail("a.b@c.com"));
        // A domain without a dot is rejected.
        assertFalse(AccountUtils.isValidEmail("a@b"));
        assertTrue(AccountUtils.isChineseName("张三"));
        assertFalse(AccountUtils.isChineseName("Zhang"));
    }

    @Test
    public void cachesKeepWhatWasPut() throws Exception {
        FileCache cache = FileCache.of(AppApplication.getContext().getCacheDir());
        cache.put("home", "{\"a\":1}");
        assertEquals("{\"a\":1}", cache.getAsString("home"));
        cache.remove("home");
        assertNull(cache.getAsString("home"));

        PreferenceStore store = new PreferenceStore(AppApplication.getContext(), "test_store");
        store.put("names", Arrays.asList("b", "a"));
        assertEquals(Arrays.asList("b", "a"), store.get("names"));
        // A missing key reads as an empty string, not null.
        assertEquals("", store.getString("missing"));
        store.putInt("n", 3);
        // A second store opened on the same name reads the value back, which shows putInt writes
        // through to the preferences and does not only keep it in the first object.
        assertEquals(3, new PreferenceStore(AppApplication.getContext(), "test_store").getInt("n", 0));
    }

    @Test
    public void patchPreconditionsPassOnTheDevicesPlatformWithRoom() {
        // Registers 500 available blocks for the data directory. A need of 1024 fits, so the check
        // returns 0; Long.MAX_VALUE can never fit and gives the low-storage code.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 500);
        assertEquals(0, TinkerChecks.checkPreconditions(1024, Build.VERSION.SDK_INT));
        assertEquals(TinkerChecks.ERROR_LOW_STORAGE, TinkerChecks.checkPreconditions(Long.MAX_VALUE, Build.VERSION.SDK_INT));
    }

    @Test
    public void scrolledListShowsOnlyTheLatestRowsOnOneTimer() throws Exception {
        VerticalScrolledListView list = new VerticalScrolledListView(AppApplication.getContext());
        list.setData(Arrays.asList("a", "b"));
        list.setData(Arrays.asList("c", "d", "e"));
        // The second setData replaces the rows instead of adding to them: 3 children, not 5.
        assertEquals(3, list.getChildCount());
        // a row tapped before any listener is set does nothing
        list.getChildAt(0).performClick();
        // one rotation after 2 s, not one per setData call
        Thread.sleep(3000);
        // Runs the timer task that fell due during the wait. One rotation moves the first row "c"
        // to the end, so "d" leads; a second timer left over from the first setData would rotate
        // again and show "e".
        ShadowLooper.idleMainLooper();
        assertEquals("d", ((TextView) list.getChildAt(0)).getText().toString());
    }

    @Test
    public void cpsGiftCardRowTakesTheDetailClick() {
        // Inflates with the app theme so the themed attributes in the item layout resolve.
        View row = LayoutInflater.from(new ContextThemeWrapper(AppApplication.getContext(), R.style.AppTheme))
                .inflate(R.layout.item_gift, new FrameLayout(AppApplication.getContext()), false);
        new CpsGameGiftHolder(row);
        // performClick returns true only if a click listener is set, so this proves the holder's
        // constructor bound one to the card.
        assertTrue(row.findViewById(R.id.ll_cps_card).performClick());
    }
}
