/*
 * Checks CameraPreview's size choice and measuring under Robolectric, whose camera 0 opens without
 * a device. The first test calls getOptimalPreviewSize directly on a preview that has no camera.
 * The second builds the whole capture screen, whose onResume hands camera 0 to the preview, then
 * measures that preview.
 */
package com.quanorix.videosizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.hardware.Camera;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraPreviewTest {

    @Test
    public void optimalSizeKeepsTheRatioBeforeTheHeight() {
        // No setCamera call, so the size choice must work from its arguments alone.
        CameraPreview preview = new CameraPreview(Robolectric.buildActivity(AndroidVideoCaptureExample.class).get(), null);
        // Opened only because Camera.Size is an inner class and needs a Camera instance to build
        // sizes.
        Camera camera = Camera.open(0);
        Camera.Size wide = camera.new Size(1280, 720);
        Camera.Size square = camera.new Size(1000, 1000);
        Camera.Size fourThree = camera.new Size(640, 480);
        List<Camera.Size> sizes = Arrays.asList(wide, square, fourThree);
        // A 1080x1920 view has the ratio of 1280x720, though 1000x1000 is closer in height.
        assertSame(wide, preview.getOptimalPreviewSize(sizes, 1080, 1920));
        // No size has a 3:1 ratio, so the one closest in height wins.
        assertSame(square, preview.getOptimalPreviewSize(sizes, 300, 900));
        // Released so camera 0 is not left held.
        camera.release();
    }

    @Test
    public void measuredHeightFollowsTheVideoSizesRatio() {
        AndroidVideoCaptureExample capture = Robolectric.buildActivity(AndroidVideoCaptureExample.class).setup().get();
        // The preview is the frame's first child because onCreate adds it there.
        CameraPreview preview = (CameraPreview) ((android.view.ViewGroup) capture.findViewById(R.id.camera_preview)).getChildAt(0);
        // Both dimensions are EXACTLY, yet the height follows the size ratio: 480 × 4 / 3 = 640.
        preview.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Robolectric's camera 0 offers 4:3 sizes, so 480 wide measures 640 high.
        assertEquals(480, preview.getMeasuredWidth());
        assertEquals(640, preview.getMeasuredHeight());
    }
}
