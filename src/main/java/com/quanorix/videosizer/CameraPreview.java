/*
 * Shows a live camera preview on a SurfaceView and sizes the view to the camera's aspect ratio.
 * The surface callbacks drive it: creation starts the preview, and each surface change calls
 * refreshCamera. refreshCamera stops the preview, applies the largest preview size and
 * continuous-picture focus when offered, stores the camera, sets display orientation through
 * AndroidVideoCaptureExample, then restarts the preview. Supported fps ranges and video sizes are
 * cached in static fields by the first setCamera call and shared by all instances. onMeasure reads
 * the cached video sizes to pick a preview size, then sets the view height from its width.
 */
package com.quanorix.videosizer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
  /**
   * Static, so it is filled once per process by the first setCamera and not refreshed when a
   * different camera is set later.
   */
  public static List<int[]> fpsRanges;
  
  public static List<Camera.Size> videoSizes;
  
  Context context;
  
  private Camera mCamera;
  
  private SurfaceHolder mHolder;
  
  Camera.Size mPreviewSize = null;
  
  SharedPreferences pref;
  
  public CameraPreview(Context context, Camera camera) {
    super(context);
    this.mCamera = camera;
    this.mHolder = getHolder();
    this.mHolder.addCallback(this);
    this.context = context;
    this.pref = context.getSharedPreferences("com,zaax.videosizer", Context.MODE_PRIVATE);
    this.mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
  }
  
  // Returns the supported preview size with the largest area.
  private Camera.Size getBestPreviewSize(Camera.Parameters parameters) {
    List<Camera.Size> list = parameters.getSupportedPreviewSizes();
    Camera.Size size = list.get(0);
    // Comparison is strict, so on equal areas the earlier size wins; for example 1280x720 (921600)
    // replaces 640x480 (307200).
    for (int i = 1; i < list.size(); i++) {
      if (list.get(i).width * list.get(i).height > size.width * size.height)
        size = list.get(i); 
    } 
    return size;
  }
  
  public List<Camera.Size> getSupportedVideoSizes(Camera camera) {
    // When the camera reports no separate video sizes (null), preview sizes are used instead.
    return (camera.getParameters().getSupportedVideoSizes() != null) ? camera.getParameters().getSupportedVideoSizes() : camera.getParameters().getSupportedPreviewSizes();
  }
  
  public void refreshCamera(Camera camera) {
    // With no surface there is nothing to draw on, so the current preview is left as it is.
    if (this.mHolder.getSurface() == null)
      return; 
    try {
      // Stop errors are swallowed because the preview may not be running yet.
      this.mCamera.stopPreview();
    } catch (Exception exception) {}
    if (camera != null) {
      Camera.Parameters parameters = camera.getParameters();
      Camera.Size size = getBestPreviewSize(parameters);
      if (size != null) {
        parameters.setPreviewSize(size.width, size.height);
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
          parameters.setFocusMode(
                  Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        camera.setParameters(parameters);
      } 
    } 
    // Runs before the restart below because that restart goes through mCamera, which only now
    // points at the given camera.
    setCamera(camera);
    try {
      AndroidVideoCaptureExample.setCameraDisplayOrientation((Activity)this.context, camera);
      this.mCamera.setPreviewDisplay(this.mHolder);
      this.mCamera.startPreview();
    } catch (Exception exception) {
      Log.d("View", "Error starting camera preview: " + exception.getMessage());
    } 
  }
  
  public void setCamera(Camera camera) {
    this.mCamera = camera;
    // Only the first camera fills the static caches; later cameras reuse those values.
    if (fpsRanges == null) {
      fpsRanges = this.mCamera.getParameters().getSupportedPreviewFpsRange();
      videoSizes = getSupportedVideoSizes(this.mCamera);
    } 
  }
  
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    Log.i("SurfaceChanged", "surface changed");
    if (this.mCamera != null)
      refreshCamera(this.mCamera); 
  }
  
  public void surfaceCreated(SurfaceHolder holder) {
    try {
      if (this.mCamera != null) {
        this.mCamera.setPreviewDisplay(holder); 
        this.mCamera.startPreview();
      }
    } catch (IOException e) {
      Log.d("View", "Error setting camera preview: " + e.getMessage());
    } 
  }
  
  /**
   * Does nothing; the camera is neither stopped nor released here.
   */
  public void surfaceDestroyed(SurfaceHolder holder) {}
  
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    float ratio;
    int shortSide;
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    Log.i("onMeasure", "onMeasure");
    int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
    int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
    // With no cached video sizes, mPreviewSize keeps whatever value it already had.
    if (videoSizes != null)
      this.mPreviewSize = getOptimalPreviewSize(videoSizes, width, height); 
    if (this.mPreviewSize.height >= this.mPreviewSize.width) {
      ratio = this.mPreviewSize.height;
      shortSide = this.mPreviewSize.width;
    } else {
      ratio = this.mPreviewSize.width;
      shortSide = this.mPreviewSize.height;
    } 
    // Long side divided by short side of the preview.
    ratio /= shortSide;
    Log.i("onMeasure", "onMeasure" + width + "  " + height + "  " + ratio + "  " + widthMeasureSpec + "  " + heightMeasureSpec);
    // With a 1920x1080 preview, ratio is about 1.778, so a 1080 px width is measured 1920 tall; a
    // zero width keeps the size from super.onMeasure.
    if (width != 0)
      setMeasuredDimension(width, (int)(width * ratio)); 
  }
  
  // Picks the size closest in height, preferring sizes within 0.1 of the target aspect ratio.
  public Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int width, int height) {
    // The target is height over width while candidates use width over height, so a 1080x1920
    // portrait view gives about 1.78 and matches a landscape 1920x1080 size.
    double targetRatio = (double)height / (double)width;
    if (sizes == null)
      return null; 
    double minDiff = Double.MAX_VALUE;
    Camera.Size optimalSize = null;
    for (Camera.Size size : sizes) {
      double ratio = (double)size.width / (double)size.height;
      if (Math.abs(ratio - targetRatio) <= 0.1D) {
        double heightDiff = Math.abs(size.height - height);
        if (heightDiff < minDiff) {
          optimalSize = size;
          minDiff = heightDiff;
        } 
      } 
    } 
    // No size fell within the ratio tolerance, so this pass ignores ratio entirely; ties again
    // keep the earlier size.
    if (optimalSize == null) {
      minDiff = Double.MAX_VALUE;
      for (Camera.Size size : sizes) {
        if (Math.abs(size.height - height) < minDiff) {
          minDiff = Math.abs(size.height - height);
          optimalSize = size;
        } 
      } 
    } 
    return optimalSize;
  }
}
