/*
 * Opens CameraPortraitPreview from the home screen's create entry. It runs the surface callbacks
 * by hand and feeds the shadow camera NV21 frames built by nv21, then checks what the record
 * button put into GlobalData. The checks cover the 90-degree display turn, the delay between kept
 * frames, the swapped size and turned content of each bitmap, and the move to the frame picker on
 * the second tap.
 */
package topin.gifcamera.gif;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import topin.gifcamera.data.GlobalData;

@RunWith(RobolectricTestRunner.class)
public class CameraPortraitPreviewTest {
    /** An NV21 frame whose upper half has one YUV colour and lower half another. */
    private static byte[] nv21(int width, int height, int[] upper, int[] lower) {
        // NV21 holds width*height luma bytes, followed by width*height/2 chroma bytes.
        byte[] data = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            // Rows above height / 2 take upper, and the rest take lower.
            int[] yuv = y < height / 2 ? upper : lower;
            for (int x = 0; x < width; x++) {
                data[y * width + x] = (byte) yuv[0];
                // This uses the same chroma index as toPortraitBitmap, with V written before U.
                int uv = width * height + (y / 2) * width + (x & ~1);
                data[uv] = (byte) yuv[2];
                data[uv + 1] = (byte) yuv[1];
            }
        }
        return data;
    }

    @Test
    public void recordTakesUprightFramesEveryDelayThenOpensThePicker() {
        ActivityFirstGIF home = Robolectric.setupActivity(ActivityFirstGIF.class);
        home.findViewById(R.id.lin_createvid).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        CameraPortraitPreview screen = Robolectric.buildActivity(CameraPortraitPreview.class, open).setup().get();
        SurfaceView surface = (SurfaceView) screen.findViewById(R.id.surface);
        // The fake holder does not report a surface itself, so each registered callback is told by
        // hand, which starts the preview.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // The activity's private camera field is read so that its shadow can be reached.
        Camera camera = ReflectionHelpers.getField(screen, "camera");
        assertEquals(90, shadowOf(camera).getDisplayOrientation());
        assertEquals(true, shadowOf(camera).isPreviewing());
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Each array is in Y, U, V order. For red, the converter gives R = 76 + 1.402 * (255 -
        // 128) ≈ 254, and for blue it gives B = 29 + 1.772 * (255 - 128) ≈ 254.
        int[] red = {76, 85, 255};
        int[] blue = {29, 255, 107};

        // The first tap starts recording, and its lastFrameTime lets the next frame through at
        // once.
        screen.findViewById(R.id.record).performClick();
        shadowOf(camera).invokePreviewCallback(nv21(size.width, size.height, red, red));
        // This frame arrives with no time passed, still inside the delay, so it is dropped.
        shadowOf(camera).invokePreviewCallback(nv21(size.width, size.height, blue, blue));
        // Advancing the clock by one delay lets the next frame be kept.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GlobalData.delay));
        shadowOf(camera).invokePreviewCallback(nv21(size.width, size.height, red, blue));
        screen.findViewById(R.id.record).performClick();

        // The second frame came before the delay was over and was not taken.
        assertEquals(2, GlobalData.bitmaps.GetCount());
        assertEquals(true, GlobalData.selections.Get(1));
        Bitmap first = (Bitmap) GlobalData.bitmaps.Get(0);
        // The quarter turn swaps width and height.
        assertEquals(size.height, first.getWidth());
        assertEquals(size.width, first.getHeight());
        Frames.assertColor(Color.RED, first.getPixel(0, 0));
        // Upright, the sensor's upper half lies on the right.
        Bitmap second = (Bitmap) GlobalData.bitmaps.Get(1);
        Frames.assertColor(Color.RED, second.getPixel(size.height - 1, 0));
        // Source row y goes to column height - 1 - y. Row 0 (red) therefore lands at column
        // size.height - 1, and the last row (blue) at column 0.
        Frames.assertColor(Color.BLUE, second.getPixel(0, 0));
        // The second tap opens the picker.
        assertEquals(ActivitySelectFrameGIF.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
