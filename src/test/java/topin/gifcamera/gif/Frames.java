/*
 * Test helpers that build 8x8 single-colour bitmaps, load them into GlobalData as ticked frames,
 * write them to a GIF with Glide's AnimatedGifEncoder, and compare colours within a tolerance.
 */
package topin.gifcamera.gif;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.gifencoder.AnimatedGifEncoder;

import java.io.File;

import topin.gifcamera.data.GlobalData;

/** Frames of one colour each, in GlobalData or in a GIF file. */
public class Frames {
    public static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    public static void load(int... colors) {
        // Starts from GlobalData.reset(), then grows bitmaps and selections together, one entry
        // per colour.
        GlobalData.reset();
        for (int color : colors) {
            GlobalData.bitmaps.Add(solid(color));
            GlobalData.selections.Add(true);
        }
    }

    public static File writeGif(File file, int delayMs, int... colors) {
        // Parent folders are made first, because the encoder opens the path directly.
        file.getParentFile().mkdirs();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        // The delay is set before any frame is added, so that it is written with each frame.
        encoder.setDelay(delayMs);
        encoder.start(file.getPath());
        for (int color : colors) {
            encoder.addFrame(solid(color));
        }
        // finish completes the GIF and closes the file, so the file is readable once this returns.
        encoder.finish();
        return file;
    }

    /** Each channel within 16 of the expected (JPEG and colour conversion round off). */
    public static void assertColor(int expected, int actual) {
        // The failure message is the actual colour in hex. A channel that is off by 15 passes, and
        // one off by 16 fails.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 16
                && Math.abs(Color.green(expected) - Color.green(actual)) < 16
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 16);
    }
}
