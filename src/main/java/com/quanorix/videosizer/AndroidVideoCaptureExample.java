package com.quanorix.videosizer;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * The capture screen: camera 0's preview, a record button and a settings button.
 */
public class AndroidVideoCaptureExample extends Activity {
    private Camera mCamera;
    private CameraPreview mPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        startService(new Intent(this, Myservice.class));
        mPreview = new CameraPreview(this, null);
        ((FrameLayout) findViewById(R.id.camera_preview)).addView(mPreview);
        Button settings = (Button) findViewById(R.id.button_settings);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AndroidVideoCaptureExample.this, Settings.class));
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCamera = Camera.open(0);
        // setCamera fills the preview's size lists, which onMeasure needs, even before there is a
        // surface; refreshCamera then restarts the preview on the surface.
        mPreview.setCamera(mCamera);
        mPreview.refreshCamera(mCamera);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released here so that Settings can open camera 0.
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Turns the preview to match the display's rotation and camera 0's mounting.
     */
    public static void setCameraDisplayOrientation(Activity activity, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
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
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }
}
