/*
 * Tests the frame picker ActivitySelectFrameGIF on frames that Frames puts into GlobalData. It
 * covers the strip of thumbnails with tick boxes, the preview that plays the ticked frames, the
 * speed bar, the reverse box, and the save and share menu items. The preview is stepped by idling
 * the paused main looper for a set time, so each check depends on the current GlobalData.delay.
 * Menu items are passed straight to onOptionsItemSelected, and the started intent is read back
 * from the shadow.
 */
package topin.gifcamera.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import topin.gifcamera.data.GlobalData;

@RunWith(RobolectricTestRunner.class)
public class ActivitySelectFrameGIFTest {
    private ActivitySelectFrameGIF open(int... colors) {
        Frames.load(colors);
        return Robolectric.setupActivity(ActivitySelectFrameGIF.class);
    }

    private static CheckBox tick(ActivitySelectFrameGIF screen, int frame) {
        // Each child of the frames strip is a FrameLayout with the thumbnail at index 0 and the
        // tick box at index 1.
        return (CheckBox) ((FrameLayout) ((LinearLayout) screen.findViewById(R.id.frames)).getChildAt(frame)).getChildAt(1);
    }

    /** Moves the clock by ms and says which frame the preview shows then. */
    private static Object previewAfter(ActivitySelectFrameGIF screen, long ms) {
        // Advancing the looper runs every preview step that falls due within ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.ivwPreview)).getDrawable()).getBitmap();
    }

    private static Intent choose(ActivitySelectFrameGIF screen, int item) {
        Toolbar toolbar = (Toolbar) screen.findViewById(R.id.toolbar_nav);
        // The item is looked up in the toolbar's menu and passed to the handler without a click.
        screen.onOptionsItemSelected(toolbar.getMenu().findItem(item));
        // This is null when the item started nothing.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void previewFollowsTicksSpeedAndReverse() {
        ActivitySelectFrameGIF screen = open(Color.RED, Color.GREEN, Color.BLUE);
        assertEquals(3, ((LinearLayout) screen.findViewById(R.id.frames)).getChildCount());
        assertTrue(tick(screen, 2).isChecked());
        ImageView thumbnail = (ImageView) ((FrameLayout) ((LinearLayout) screen.findViewById(R.id.frames)).getChildAt(2)).getChildAt(0);
        assertSame(GlobalData.bitmaps.Get(2), ((BitmapDrawable) thumbnail.getDrawable()).getBitmap());

        // At the start, the preview shows frame 0 at once, with the default 100 ms delay.
        assertSame(GlobalData.bitmaps.Get(0), previewAfter(screen, 0));
        tick(screen, 1).setChecked(false);
        assertEquals(false, GlobalData.selections.Get(1));
        // After 100 ms the preview skips the unticked frame 1 and shows frame 2.
        assertSame(GlobalData.bitmaps.Get(2), previewAfter(screen, 100));

        ((SeekBar) screen.findViewById(R.id.sbrSpeed)).setProgress(4);
        assertEquals("fps: 5 frame/sec", ((TextView) screen.findViewById(R.id.tvwSpeed)).getText().toString());
        assertEquals(200, GlobalData.delay);
        // Frame 0 follows frame 2, and it is still shown 100 ms later because the next step now
        // waits 200 ms.
        assertSame(GlobalData.bitmaps.Get(0), previewAfter(screen, 100));
        assertSame(GlobalData.bitmaps.Get(0), previewAfter(screen, 100));

        // With frame 1 ticked again and reverse on, the preview counts down through all three
        // frames.
        tick(screen, 1).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.cbxReverse)).setChecked(true);
        assertTrue(GlobalData.reverse);
        // Frame 1 comes next, and frame 0 follows one 200 ms delay later.
        assertSame(GlobalData.bitmaps.Get(1), previewAfter(screen, 100));
        assertSame(GlobalData.bitmaps.Get(0), previewAfter(screen, 200));
    }

    @Test
    public void saveWithNoFrameTickedOnlyPrompts() {
        ActivitySelectFrameGIF screen = open(Color.RED);
        // Unticking the only frame leaves none selected.
        tick(screen, 0).setChecked(false);
        // Save with nothing ticked starts no activity and shows the select_tips dialog instead.
        assertNull(choose(screen, R.id.save));
        assertEquals(screen.getString(R.string.select_tips), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void saveAndShareOpenTheSaveScreenWithTheFps() {
        ActivitySelectFrameGIF screen = open(Color.RED, Color.BLUE);
        Intent save = choose(screen, R.id.save);
        assertEquals(ActivitySaveGif.class.getName(), save.getComponent().getClassName());
        // The fps is 10 before the speed bar moves.
        assertEquals(10, save.getIntExtra("fps", -1));
        ((SeekBar) screen.findViewById(R.id.sbrSpeed)).setProgress(2);
        // Progress 2 gives 3 fps, which share passes the same way as save.
        assertEquals(3, choose(screen, R.id.share).getIntExtra("fps", -1));
    }
}
