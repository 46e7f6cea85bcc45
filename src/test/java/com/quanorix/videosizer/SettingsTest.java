/*
 * Exercises the Settings screen under Robolectric, opened the way a user opens it: through the
 * capture screen's settings button. Helpers pick entries from the latest alert dialog, find the
 * check boxes of resolution rows, read the shared preference file and make the settings list
 * rebuild its rows. The tests check both what is saved and what the screen then shows.
 * RecordingTest reuses openSettings, resolutionBox and choose, so a change to them affects both
 * classes.
 */
package com.quanorix.videosizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The settings screen as the capture screen's settings button opens it. The screen is tall enough
 * for the whole settings list to lay out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class SettingsTest {

    static Settings openSettings() {
        return settingsController().get();
    }

    static ActivityController<Settings> settingsController() {
        // The capture screen is paused first, so its camera 0 is released before Settings opens
        // it.
        AndroidVideoCaptureExample capture = Robolectric.buildActivity(AndroidVideoCaptureExample.class).setup().pause().get();
        capture.findViewById(R.id.button_settings).performClick();
        assertTrue(capture.isFinishing());
        Intent intent = shadowOf(capture).getNextStartedActivity();
        assertEquals(Settings.class.getName(), intent.getComponent().getClassName());
        // Settings is built from the exact intent the button started.
        return Robolectric.buildActivity(Settings.class, intent).setup();
    }

    // Makes the settings list build its rows again, as it does when they scroll back into view.
    private static void rebuildRows(Settings settings) {
        ListView list = settings.findViewById(R.id.list_settings);
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        // Runs the layout pass that the data change queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SharedPreferences prefs(Settings settings) {
        // The name must match the one the capture screen reads; mode 0 is MODE_PRIVATE.
        return settings.getSharedPreferences("com,zaax.videosizer", 0);
    }

    // Picks an entry of the list that the last dialog shows.
    static void choose(int position) {
        // The dialog's view is its list of entries.
        ListView options = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // A null view is accepted; position and id are the same number here.
        options.performItemClick(null, position, position);
    }

    static CheckBox resolutionBox(Settings settings, int row) {
        // Idles first so the resolution list has laid out its rows. getChildAt sees only rows that
        // are laid out. Row 0 is 320x240 and row 1 is 640x480.
        shadowOf(Looper.getMainLooper()).idle();
        ListView sizes = settings.findViewById(R.id.resolution_settings);
        return sizes.getChildAt(row).findViewById(R.id.resolution_check);
    }

    @Test
    public void fpsPickerSavesTheRateUntilASmallSizeIsChosen() {
        Settings settings = openSettings();
        TextView fpsText = settings.findViewById(R.id.fps_settings);
        // With nothing saved, the top rate is shown.
        assertEquals("30", fpsText.getText().toString());

        settings.findViewById(R.id.linearLayout).performClick();
        // Entry 10 of the rate list is 20 fps.
        choose(10);
        assertEquals(20, prefs(settings).getInt("fps", 0));
        assertEquals("20", fpsText.getText().toString());

        // 320x240 is below the size threshold, so the rate is forced to 15 and the rate row stops
        // taking clicks.
        resolutionBox(settings, 0).performClick();
        assertEquals(320, prefs(settings).getInt("resolutionW", 0));
        assertEquals(240, prefs(settings).getInt("resolutionH", 0));
        assertEquals(15, prefs(settings).getInt("fps", 0));
        assertFalse(settings.findViewById(R.id.linearLayout).isClickable());
    }

    @Test
    public void resolutionAboveTheThresholdResetsFpsToTheHighest() {
        Settings settings = openSettings();
        CheckBox large = resolutionBox(settings, 1);
        large.performClick();
        assertEquals(640, prefs(settings).getInt("resolutionW", 0));
        assertEquals(480, prefs(settings).getInt("resolutionH", 0));
        assertEquals(30, prefs(settings).getInt("fps", 0));
        assertTrue(settings.findViewById(R.id.linearLayout).isClickable());
        // The boxes are looked up again because the rows are rebuilt after the click.
        assertTrue(resolutionBox(settings, 1).isChecked());
        assertFalse(resolutionBox(settings, 0).isChecked());
    }

    @Test
    public void micSwitchSavesOff() {
        Settings settings = openSettings();
        Switch mic = settings.findViewById(R.id.switch1);
        assertTrue(mic.isChecked());
        mic.performClick();
        // The default of 1 means a 0 can only come from a write.
        assertEquals(0, prefs(settings).getInt("mic", 1));
        assertEquals("Mic OFF", mic.getText().toString());
    }

    @Test
    public void startTimerSavesTheDelay() {
        Settings settings = openSettings();
        settings.findViewById(R.id.startTime).performClick();
        // Entry 2 is 5 seconds, stored as 5000 ms.
        choose(2);
        assertEquals(5000, prefs(settings).getInt("startTiming", 0));
        assertEquals("5 sec", ((TextView) settings.findViewById(R.id.time_Text)).getText().toString());
        // After the rebuild, the text comes from the saved value rather than from the click
        // handler.
        rebuildRows(settings);
        assertEquals("5 sec", ((TextView) settings.findViewById(R.id.time_Text)).getText().toString());
    }

    @Test
    public void stopTimerIsStoredASecondLongerAndShownAgain() {
        Settings settings = openSettings();
        settings.findViewById(R.id.stopTime).performClick();
        choose(2);
        // Shown as 30 sec but stored one second longer, as 31000.
        assertEquals(31000, prefs(settings).getInt("stopTiming", 0));
        rebuildRows(settings);
        assertEquals("30 sec", ((TextView) settings.findViewById(R.id.stop_time_Text)).getText().toString());

        // A fresh Settings screen reads the saved value back.
        Settings again = openSettings();
        assertEquals("30 sec", ((TextView) again.findViewById(R.id.stop_time_Text)).getText().toString());
    }

    @Test
    public void resumingAfterAPauseReleasesTheCameraStillHeld() {
        ActivityController<Settings> controller = settingsController();
        Camera held = controller.get().camera;
        // The camera held before the pause must be released, and resuming must hold a new one.
        controller.pause().resume();
        assertTrue(shadowOf(held).isReleased());
        assertFalse(shadowOf(controller.get().camera).isReleased());
    }

    @Test
    public void feedbackOpensAMailChooser() {
        Settings settings = openSettings();
        settings.findViewById(R.id.feedback).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
    }

    @Test
    public void rateOpensTheMarket() {
        Settings settings = openSettings();
        settings.findViewById(R.id.rate).performClick();
        Intent market = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.quanorix.videosizer", market.getDataString());
    }

    @Test
    public void moreAppsLoadsTheMakersPage() {
        Settings settings = openSettings();
        settings.findViewById(R.id.more).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // Builds Webview1 from the intent the button started; the WebView is the content view's
        // only child.
        Webview1 page = Robolectric.buildActivity(Webview1.class, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://play.google.com/store/apps/developer?id=Quanorix", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void upAndBackReturnToTheCaptureScreen() {
        Settings up = openSettings();
        // android.R.id.home is the up button in the action bar.
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertTrue(up.isFinishing());
        assertEquals(AndroidVideoCaptureExample.class.getName(), shadowOf(up).getNextStartedActivity().getComponent().getClassName());

        Settings back = openSettings();
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertEquals(AndroidVideoCaptureExample.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
    }
}
