/*
 * Drives ActivitySaveGif under Robolectric. One test saves the ticked frames and checks the GIF
 * written in GIF_CAMERA, the progress bar and the screen opened next. The other points the output
 * at /dev/full so the write fails, then checks that the file is removed and its descriptor closed.
 * Both tests swap the AsyncTask executor for Runnable::run, so the background work runs on the
 * calling thread.
 */
package topin.gifcamera.gif;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import listen5.tech.gif.KGif;
import topin.gifcamera.data.GlobalData;

@RunWith(RobolectricTestRunner.class)
public class ActivitySaveGifTest {
    @Test
    public void writesTheTickedFramesReversedAtTheFpsThenOpensMyWorks() {
        // Four frames with 1 and 3 unticked leave red and blue, and with reverse on, blue should
        // come first.
        Frames.load(Color.RED, Color.GREEN, Color.BLUE, Color.BLACK);
        GlobalData.selections.Set(1, false);
        GlobalData.selections.Set(3, false);
        GlobalData.reverse = true;
        // Runs the save task's background work inline, so the file is complete before the asserts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // 5 fps gives 1000 / 5 = 200 ms per frame, the delay checked on frame 0.
        Intent intent = new Intent().putExtra("fps", 5);
        ActivitySaveGif screen = Robolectric.buildActivity(ActivitySaveGif.class, intent).setup().get();
        // Idling the main looper delivers the task's progress and completion, including the start
        // of MyImageViewer.
        shadowOf(Looper.getMainLooper()).idle();

        File[] saved = new File(Environment.getExternalStorageDirectory(), "GIF_CAMERA").listFiles();
        assertEquals(1, saved.length);
        // The expected name is Square_ followed by 8 digits, an underscore, 6 digits and .gif.
        assertEquals(true, saved[0].getName().matches("Square_\\d{8}_\\d{6}\\.gif"));
        KGif gif = new KGif();
        gif.loadFromFile(saved[0].getPath());
        assertEquals(2, gif.getFrameCount());
        Frames.assertColor(Color.BLUE, gif.getFrame(0).getPixel(4, 4));
        Frames.assertColor(Color.RED, gif.getFrame(1).getPixel(4, 4));
        assertEquals(200, gif.getDelay(0));
        ProgressBar progress = (ProgressBar) screen.findViewById(R.id.progress);
        // Progress should reach its maximum once all frames are written.
        assertEquals(progress.getMax(), progress.getProgress());
        assertEquals(MyImageViewer.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedWriteClosesAndDropsThePartFile() throws Exception {
        Frames.load(Color.RED);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivitySaveGif screen = Robolectric.buildActivity(ActivitySaveGif.class).setup().get();
        // outFile is set directly, replacing the path chosen during setup, and the task is then
        // run again by hand.
        screen.outFile = new File(screen.getCacheDir(), "full.gif");
        // Writes through this link fail because the device reports itself full, which forces the
        // task's error path.
        Files.createSymbolicLink(screen.outFile.toPath(), Paths.get("/dev/full"));
        screen.new TaskSaveGIF(new ProgressBar(screen)).execute();

        assertEquals(false, screen.outFile.exists());
        // No open descriptor of this process may still resolve to /dev/full, which shows that the
        // failed stream was closed.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertEquals(false, fd.getCanonicalPath().equals("/dev/full"));
        }
    }
}
