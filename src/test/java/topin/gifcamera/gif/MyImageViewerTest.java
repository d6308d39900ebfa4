/*
 * Tests MyImageViewer as reached from the home screen. With two GIFs and a text file in
 * GIF_CAMERA, it expects only the GIFs, newest first, with a thumbnail from the first frame. A tap
 * should load the file into GlobalData and open the picker. The second test expects an empty grid
 * when no GIF has been saved.
 */
package topin.gifcamera.gif;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import topin.gifcamera.data.GlobalData;

@RunWith(RobolectricTestRunner.class)
public class MyImageViewerTest {
    private static MyImageViewer openFromHome() {
        // Goes through ActivityFirstGIF so the viewer is started from the intent the home screen
        // sends.
        ActivityFirstGIF home = Robolectric.setupActivity(ActivityFirstGIF.class);
        home.findViewById(R.id.lin_mywork).performClick();
        return Robolectric.buildActivity(MyImageViewer.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsSavedGifsNewestFirstAndOpensOneInThePicker() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "GIF_CAMERA");
        // The file names do not decide the order; the modification times set below do.
        File newer = Frames.writeGif(new File(folder, "Square_02012026_000000.gif"), 100, Color.GREEN, Color.BLUE);
        File older = Frames.writeGif(new File(folder, "Square_01012026_000000.gif"), 100, Color.RED);
        // Setting the times 60 s apart fixes the order, whenever the files were written.
        older.setLastModified(1000000000000L);
        newer.setLastModified(1000000060000L);
        // A non-GIF file in the folder must be left out of the count.
        new File(folder, "notes.txt").createNewFile();

        MyImageViewer screen = openFromHome();
        GridView grid = (GridView) screen.findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(newer, grid.getAdapter().getItem(0));
        // Cell 0 is the newer file, whose first frame is green.
        ImageView thumbnail = (ImageView) grid.getAdapter().getView(0, null, grid);
        Frames.assertColor(Color.GREEN, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(4, 4));

        // Tapping cell 0 loads both frames of the newer file, and frame 1 is blue.
        grid.performItemClick(thumbnail, 0, 0);
        assertEquals(2, GlobalData.bitmaps.GetCount());
        Frames.assertColor(Color.BLUE, ((Bitmap) GlobalData.bitmaps.Get(1)).getPixel(4, 4));
        assertEquals(ActivitySelectFrameGIF.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void opensEmptyBeforeTheFirstSave() {
        // With no GIF saved in this test, the grid has no cells.
        assertEquals(0, ((GridView) openFromHome().findViewById(R.id.grid)).getAdapter().getCount());
    }
}
