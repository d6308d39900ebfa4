/*
 * Checks GlobalData.openWorkFile against a GIF, an .AJP file, a missing file and an empty path. It
 * reads the results from the static lists bitmaps and selections and the fields delay and reverse.
 * The test files are built with the Frames helpers under the temp directory. Where a test checks
 * that old state is cleared or reset, it first sets non-default values itself.
 */
package topin.gifcamera.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import topin.gifcamera.gif.Frames;

@RunWith(RobolectricTestRunner.class)
public class GlobalDataTest {
    private static File file(String name) {
        // The nanoTime prefix gives each call a new name, so no test reads a file that an earlier
        // one wrote.
        return new File(System.getProperty("java.io.tmpdir"), "globaldata/" + System.nanoTime() + name);
    }

    private static int color(int frame) {
        // Samples (4,4), inside the 8x8 solid bitmaps that Frames makes.
        return ((Bitmap) GlobalData.bitmaps.Get(frame)).getPixel(4, 4);
    }

    @Test
    public void gifLoadsEveryFrameSelectedWithFrame0Delay() {
        // reverse is set beforehand so that the assertFalse below shows that opening a file resets
        // it.
        GlobalData.reverse = true;
        // Writes three solid frames with a 70 ms delay; the test expects delay to come from frame
        // 0 and every frame to be ticked.
        File gif = Frames.writeGif(file("work.gif"), 70, Color.RED, Color.GREEN, Color.BLUE);
        GlobalData.openWorkFile(gif.getPath());
        assertEquals(3, GlobalData.bitmaps.GetCount());
        Frames.assertColor(Color.RED, color(0));
        // File order is kept, so frame 2 is blue even though reverse was on before loading.
        Frames.assertColor(Color.BLUE, color(2));
        assertEquals(70, GlobalData.delay);
        assertEquals(true, GlobalData.selections.Get(2));
        assertFalse(GlobalData.reverse);
    }

    @Test
    public void ajpInAnyCaseLoadsItsJpegFrames() throws Exception {
        // The upper-case extension checks that the AJP match ignores case.
        File ajp = file("work.AJP");
        ajp.getParentFile().mkdirs();
        // Each frame is written as a 4-byte big-endian delay, a 4-byte JPEG length and then the
        // JPEG bytes.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(ajp))) {
            for (int color : new int[] {Color.GREEN, Color.BLUE}) {
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                Frames.solid(color).compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
                // Green gets 120 ms and blue 50 ms; only the first frame's 120 is expected in
                // delay.
                out.writeInt(color == Color.GREEN ? 120 : 50);
                out.writeInt(jpeg.size());
                jpeg.writeTo(out);
            }
        }
        GlobalData.openWorkFile(ajp.getPath());
        assertEquals(2, GlobalData.bitmaps.GetCount());
        assertEquals(2, GlobalData.selections.GetCount());
        Frames.assertColor(Color.GREEN, color(0));
        Frames.assertColor(Color.BLUE, color(1));
        assertEquals(120, GlobalData.delay);
    }

    @Test
    public void missingGifGivesNoFrames() {
        // One frame is loaded first, so the count of 0 shows that the old frames were cleared.
        Frames.load(Color.RED);
        GlobalData.openWorkFile(file("missing.gif").getPath());
        assertEquals(0, GlobalData.bitmaps.GetCount());
    }

    @Test
    public void emptyPathClearsAndRestoresDefaults() {
        Frames.load(Color.RED);
        GlobalData.reverse = true;
        // These non-default values let the checks show that openWorkFile restores 100 and false.
        GlobalData.delay = 50;
        GlobalData.openWorkFile("");
        assertEquals(0, GlobalData.bitmaps.GetCount());
        assertEquals(0, GlobalData.selections.GetCount());
        assertEquals(100, GlobalData.delay);
        assertFalse(GlobalData.reverse);
    }
}
