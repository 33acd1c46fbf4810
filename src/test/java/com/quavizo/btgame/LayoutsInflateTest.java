/*
 * Inflates each file in the layout folder by looking up its R.layout id through reflection. It
 * gathers every failure so that one run reports all broken layouts together.
 */
package com.quavizo.btgame;

import static org.junit.Assert.assertTrue;

import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Every layout of the app inflates with the app's theme: no missing resource, view class or attribute. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        ContextThemeWrapper context = new ContextThemeWrapper(AppApplication.getContext(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failed = new ArrayList<>();
        // The path is relative to the working directory, so the test expects to run from the
        // module folder.
        for (String name : new File("src/main/res/layout").list()) {
            String layout = name.replace(".xml", "");
            try {
                // The detached FrameLayout supplies parent layout params without adding the view.
                // Only RuntimeExceptions are collected, so a file with no R.layout field ends the
                // test with the reflection exception.
                inflater.inflate(R.layout.class.getField(layout).getInt(null), new FrameLayout(context), false);
            } catch (RuntimeException e) {
                failed.add(layout + ": " + e);
            }
        }
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
