/*
 * Records a GIF take from the camera preview. onResume opens the camera and registers this
 * activity for preview frames, surfaceCreated binds the preview to the SurfaceView and starts it,
 * and onPause releases the camera again. The record button toggles recording. While recording is
 * on, onPreviewFrame keeps at most one frame per GlobalData.delay ms, turns it from NV21 into an
 * upright bitmap and appends it, ticked, to GlobalData.bitmaps and GlobalData.selections. The
 * second tap opens ActivitySelectFrameGIF, which works from those lists.
 */
package topin.gifcamera.gif;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;

import topin.gifcamera.data.GlobalData;

/**
 * The GIF camera in portrait. The first tap on record starts taking one preview frame every
 * GlobalData.delay ms into GlobalData; the second stops and opens the frame picker.
 */
public class CameraPortraitPreview extends AppCompatActivity
        implements SurfaceHolder.Callback, Camera.PreviewCallback, View.OnClickListener {
    /**
     * Non-null only from onResume to onPause.
     */
    private Camera camera;
    private boolean recording;
    /**
     * Uptime in ms of the last frame kept, which onPreviewFrame compares against GlobalData.delay.
     */
    private long lastFrameTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_preview);
        ((SurfaceView) findViewById(R.id.surface)).getHolder().addCallback(this);
        findViewById(R.id.record).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        // The display turns 90 degrees so the landscape sensor image looks upright on screen, but
        // the frame bytes stay unturned, so toPortraitBitmap turns them itself.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The callback is dropped before release so that no frame is delivered for a camera being
        // released.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // setPreviewDisplay has to come before startPreview. If it fails, the activity stays
            // open with no preview running and so gets no frames.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.e("CameraPortraitPreview", "no preview", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onClick(View v) {
        if (!recording) {
            // A new take starts from GlobalData.reset(). With delay 100 and uptime 5000,
            // lastFrameTime becomes 4900, so a frame at 5000 passes the check in onPreviewFrame.
            GlobalData.reset();
            // The first preview frame after the tap is taken.
            lastFrameTime = SystemClock.uptimeMillis() - GlobalData.delay;
            recording = true;
        } else {
            recording = false;
            startActivity(new Intent(this, ActivitySelectFrameGIF.class));
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        long now = SystemClock.uptimeMillis();
        // Frames arrive at the preview rate and this check keeps one per delay. With delay 100 and
        // the last frame kept at 1000, a frame at 1050 is dropped and the first frame at or after
        // 1100 is kept.
        if (!recording || now - lastFrameTime < GlobalData.delay) {
            return;
        }
        // This records the actual time of the kept frame, not the ideal slot, so a late frame
        // pushes the next slot back as well.
        lastFrameTime = now;
        // The buffer is laid out by the preview size, which is read from the camera parameters on
        // each kept frame.
        Camera.Size size = camera.getParameters().getPreviewSize();
        GlobalData.bitmaps.Add(toPortraitBitmap(data, size.width, size.height));
        // Every captured frame starts ticked, and the two lists stay the same length, index for
        // index.
        GlobalData.selections.Add(true);
    }

    /**
     * NV21 (a plane of Y, then V and U for each 2x2 block) to ARGB, turned 90 degrees clockwise
     * so that the landscape sensor frame stands upright.
     */
    static Bitmap toPortraitBitmap(byte[] nv21, int width, int height) {
        // The output has the same pixel count as the input; only width and height swap.
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = nv21[y * width + x] & 0xFF;
                // The chroma plane starts after width*height luma bytes. Each chroma row serves
                // two luma rows (y / 2) and holds V,U pairs, so x & ~1 points at the pair's V
                // byte. For width 4 and height 2, pixel (3,1) reads V at 8 + 0 + 2 = 10 and U at
                // 11.
                int uv = width * height + (y / 2) * width + (x & ~1);
                int v = (nv21[uv] & 0xFF) - 128;
                int u = (nv21[uv + 1] & 0xFF) - 128;
                // This is a clockwise turn: source (x, y) goes to row x, column height-1-y, of an
                // image that is height pixels wide. With height 480, the source's top-left (0,0)
                // lands at column 479 of row 0, the top-right. The factors are the usual
                // full-range BT.601 YUV-to-RGB ones.
                argb[x * height + height - 1 - y] = Color.rgb(clamp(luma + 1.402f * v),
                        clamp(luma - 0.344f * u - 0.714f * v), clamp(luma + 1.772f * u));
            }
        }
        // Width and height are passed swapped, to match the turned index above.
        return Bitmap.createBitmap(argb, height, width, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(float channel) {
        // The conversion can overshoot the 0..255 range. For example, luma 250 plus 1.402*100
        // gives 390, which is kept as 255.
        return Math.max(0, Math.min(255, Math.round(channel)));
    }
}
