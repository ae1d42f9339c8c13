/*
 * Checks the splash screen when AppPaths has no storage path: it must show the no-storage dialog,
 * and the dialog's exit button must finish the activity. The test runs apart from AppTest, without
 * the stub host, and instruments the ui package in its own sandbox.
 */
package com.bratevel.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Storage is not mounted when the app's paths first load: a sandbox of its own. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bratevel.reader.ui")
public class NoStorageTest {

    @Test
    public void splashWithoutStorageSaysSoAndCloses() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("未检测到存储卡，无法使用本应用", shadowOf(dialog).getMessage().toString());
        // Clicking the positive button and then idling runs the exit listener the splash attached.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(splash.isFinishing());
    }
}
