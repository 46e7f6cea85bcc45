/*
 * Drives the record button under Robolectric, whose ShadowMediaRecorder keeps the recorder's state
 * and every value set on it. Choices are made through the real settings screen with SettingsTest's
 * helpers. The capture screen is then built from the intent Settings starts on up, so both screens
 * read one preference file. The qualifiers give a screen tall enough for the settings list to lay
 * out every row.
 */
package com.quanorix.videosizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

/**
 * The capture screen's record button, with Robolectric's recorder standing in for a device's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class RecordingTest {

    /**
     * Idles after the click so a start posted with no delay has run. It returns null while a
     * delayed start is still pending.
     */
    private static ShadowMediaRecorder tapRecord(AndroidVideoCaptureExample capture) {
        capture.findViewById(R.id.button_capture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return capture.mediaRecorder == null ? null : shadowOf(capture.mediaRecorder);
    }

    @Test
    public void recordsWithTheChoicesMadeOnTheSettingsScreen() {
        // Row 1 is 640x480. Entry 10 of the rate list is 20 fps. switch1 turns the mic off. Entry
        // 1 of the stop list is 10 seconds, stored one second longer as 11000.
        Settings settings = SettingsTest.openSettings();
        SettingsTest.resolutionBox(settings, 1).performClick();
        settings.findViewById(R.id.linearLayout).performClick();
        SettingsTest.choose(10);
        settings.findViewById(R.id.switch1).performClick();
        settings.findViewById(R.id.stopTime).performClick();
        SettingsTest.choose(1);
        shadowOf(settings).clickMenuItem(android.R.id.home);

        AndroidVideoCaptureExample capture = Robolectric.buildActivity(AndroidVideoCaptureExample.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ShadowMediaRecorder shadow = tapRecord(capture);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        assertEquals(640, shadow.getVideoWidth());
        assertEquals(480, shadow.getVideoHeight());
        assertEquals(20, shadow.getVideoFrameRate());
        // With the mic off, setAudioSource is never called and the shadow keeps its default 0.
        assertEquals(0, shadow.getAudioSource());
        assertEquals(MediaRecorder.VideoSource.CAMERA, shadow.getVideoSource());
        assertEquals(MediaRecorder.VideoEncoder.H264, shadow.getVideoEncoder());
        assertEquals(11000, shadow.getMaxDuration());
        assertTrue(shadow.getOutputPath().startsWith(capture.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getPath()));
        assertTrue(shadow.getOutputPath().endsWith(".mp4"));
        assertEquals("Stop", ((Button) capture.findViewById(R.id.button_capture)).getText().toString());

        // The recorder reaching the stop timer stops the recording as a tap would.
        shadow.getInfoListener().onInfo(capture.mediaRecorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
        assertEquals("Record", ((Button) capture.findViewById(R.id.button_capture)).getText().toString());
        assertEquals("Video saved to " + shadow.getOutputPath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startTimerDelaysTheRecording() {
        AndroidVideoCaptureExample capture = Robolectric.buildActivity(AndroidVideoCaptureExample.class).setup().get();
        // 3000 ms; commit writes at once, so the click reads the new delay.
        capture.getSharedPreferences("com,zaax.videosizer", 0).edit().putInt("startTiming", 3000).commit();
        assertNull(tapRecord(capture));
        // One millisecond short of the delay, so nothing has started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertNull(capture.mediaRecorder);
        // Reaches exactly 3000 ms, and the posted start runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        ShadowMediaRecorder shadow = shadowOf(capture.mediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());

        // A tap while recording stops at once; the delay applies only to starting.
        tapRecord(capture);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
    }

    @Test
    public void withNothingSavedRecordsAsTheSettingsScreenShowsAndStopsOnLeaving() {
        ActivityController<AndroidVideoCaptureExample> controller = Robolectric.buildActivity(AndroidVideoCaptureExample.class).setup();
        ShadowMediaRecorder shadow = tapRecord(controller.get());
        // The defaults: the first video size, 320x240, and 30 fps from the top fps range.
        assertEquals(320, shadow.getVideoWidth());
        assertEquals(240, shadow.getVideoHeight());
        assertEquals(30, shadow.getVideoFrameRate());
        assertEquals(MediaRecorder.AudioSource.CAMCORDER, shadow.getAudioSource());
        assertEquals(MediaRecorder.AudioEncoder.AAC, shadow.getAudioEncoder());
        // stopTiming is 0, so setMaxDuration is never called.
        assertEquals(0, shadow.getMaxDuration());

        // onPause must stop the recorder and release the camera it was given.
        controller.pause();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
        assertTrue(shadowOf(shadow.getCamera()).isReleased());
    }
}
