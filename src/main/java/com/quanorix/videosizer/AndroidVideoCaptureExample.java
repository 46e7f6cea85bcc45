/*
 * Runs the capture screen: onCreate starts Myservice, adds a CameraPreview to the preview frame
 * and wires the record and settings buttons. The camera is held only from onResume, which opens
 * camera 0 and hands it to the preview, to onPause, which cancels a pending start, stops any
 * recording and releases it. A record tap posts startRecording after the saved start delay.
 * startRecording reads the preference file that Settings writes and sets up a MediaRecorder on the
 * unlocked camera. stopRecording is reached from a second tap, the stop timer or onPause, and
 * gives the camera back. A non-null mediaRecorder is what marks a recording.
 */
package com.quanorix.videosizer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The capture screen: camera 0's preview, a record button that records with the choices saved on
 * the settings screen, and a settings button.
 */
public class AndroidVideoCaptureExample extends Activity {
    private Camera mCamera;
    private CameraPreview mPreview;
    private Button capture;
    /**
     * Set while a recording is set up or runs; the record button and onPause test it to choose
     * between starting and stopping.
     */
    MediaRecorder mediaRecorder;
    /**
     * The file of the current or last recording, named in the toast when it stops.
     */
    private File outputFile;
    /**
     * Bound to the main looper, so a delayed start runs on the UI thread with the views and the
     * camera.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, so removeCallbacks can find and cancel a start that is still pending.
     */
    private final Runnable startRecording = new Runnable() {
        @Override
        public void run() {
            startRecording();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        startService(new Intent(this, Myservice.class));
        // Built with no camera; onResume supplies camera 0 each time the screen comes back.
        mPreview = new CameraPreview(this, null);
        ((FrameLayout) findViewById(R.id.camera_preview)).addView(mPreview);
        capture = (Button) findViewById(R.id.button_capture);
        capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaRecorder != null) {
                    stopRecording();
                } else {
                    // A start timer delays the start; a second tap meanwhile starts the delay again.
                    handler.removeCallbacks(startRecording);
                    // The delay is in milliseconds and read on each tap. With nothing saved it is
                    // 0, and the start runs on the looper's next pass. Saved as 3000, recording
                    // starts three seconds after the tap.
                    handler.postDelayed(startRecording, getSharedPreferences("com,zaax.videosizer", MODE_PRIVATE).getInt("startTiming", 0));
                }
            }
        });
        Button settings = (Button) findViewById(R.id.button_settings);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AndroidVideoCaptureExample.this, Settings.class));
                // The capture screen finishes, and its onPause frees camera 0 for Settings, which
                // starts this screen again on up or back.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opened anew on every resume because onPause always releases it.
        mCamera = Camera.open(0);
        // setCamera fills the preview's size lists, which onMeasure needs, even before there is a
        // surface; refreshCamera then restarts the preview on the surface.
        mPreview.setCamera(mCamera);
        mPreview.refreshCamera(mCamera);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A start still pending would otherwise run after the camera is released and unlock a null
        // camera.
        handler.removeCallbacks(startRecording);
        // The recorder is stopped before the camera it uses is released.
        if (mediaRecorder != null) {
            stopRecording();
        }
        // Released here so that Settings can open camera 0.
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Records camera 0 into a new .mp4 file with the saved size, frame rate, mic and stop timer.
     * With nothing saved, the first video size and the highest frame rate are used, as the
     * settings screen shows them.
     */
    private void startRecording() {
        SharedPreferences pref = getSharedPreferences("com,zaax.videosizer", MODE_PRIVATE);
        boolean mic = pref.getInt("mic", 1) == 1;
        // CameraPreview's static lists are filled by setCamera in onResume and give the defaults.
        // The first size and the last fps range are the ones Settings shows when nothing is saved.
        Camera.Size firstSize = CameraPreview.videoSizes.get(0);
        mediaRecorder = new MediaRecorder();
        // The camera must be unlocked before MediaRecorder can take it; every path out of this
        // method either relocks it or leaves it to stopRecording.
        mCamera.unlock();
        mediaRecorder.setCamera(mCamera);
        // MediaRecorder is a state machine: sources must be set before the output format, and
        // size, rate and encoders after it, or the calls throw IllegalStateException.
        if (mic) {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        }
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setVideoSize(pref.getInt("resolutionW", firstSize.width), pref.getInt("resolutionH", firstSize.height));
        // Camera fps ranges are in frames per 1000 seconds, so the top range's maximum is divided
        // by 1000; [15000, 30000] gives 30.
        mediaRecorder.setVideoFrameRate(pref.getInt("fps", CameraPreview.fpsRanges.get(CameraPreview.fpsRanges.size() - 1)[1] / 1000));
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        if (mic) {
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        }
        // Named from the start time to the second; Locale.US keeps the digits ASCII on any device
        // locale.
        outputFile = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES),
                new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4");
        mediaRecorder.setOutputFile(outputFile.getPath());
        // In milliseconds, and 0 means no limit, so neither a max duration nor a listener is set.
        int stopTiming = pref.getInt("stopTiming", 0);
        if (stopTiming != 0) {
            mediaRecorder.setMaxDuration(stopTiming);
            mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        // Takes the same path as a tap on the button.
                        stopRecording();
                    }
                }
            });
        }
        try {
            mediaRecorder.prepare();
        } catch (IOException e) {
            mediaRecorder.release();
            mediaRecorder = null;
            mCamera.lock();
            Toast.makeText(this, "Could not record: " + e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        mediaRecorder.start();
        // The button shows Stop only once recording has really started.
        capture.setText(R.string.stop);
    }

    private void stopRecording() {
        mediaRecorder.stop();
        mediaRecorder.release();
        mediaRecorder = null;
        // Relocks the camera so the app's preview owns it again.
        mCamera.lock();
        capture.setText(R.string.record);
        Toast.makeText(this, "Video saved to " + outputFile.getPath(), Toast.LENGTH_LONG).show();
    }

    /**
     * Turns the preview to match the display's rotation and camera 0's mounting.
     */
    public static void setCameraDisplayOrientation(Activity activity, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        // ROTATION_0 falls through the switch and keeps 0.
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // A front camera's image is mirrored.
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            // A back camera mounted at 90 on a display turned 90 gives (90 - 90 + 360) % 360 = 0.
            // The + 360 keeps the value from going negative.
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }
}
