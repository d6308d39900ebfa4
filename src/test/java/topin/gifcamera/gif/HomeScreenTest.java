/*
 * Checks the home screen ActivityFirstGIF: its title uses the font from
 * assets/font/SweetSensations.ttf, the create entry starts CameraPortraitPreview and the my-works
 * entry starts MyImageViewer.
 */
package topin.gifcamera.gif;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @Test
    public void titleInAssetFontAndEntriesOpenTheirScreens() {
        ActivityFirstGIF home = Robolectric.setupActivity(ActivityFirstGIF.class);
        Typeface title = ((TextView) home.findViewById(R.id.txttitle)).getTypeface();
        // Compares the title's typeface with one loaded again from the same asset.
        assertEquals(Typeface.createFromAsset(home.getAssets(), "font/SweetSensations.ttf"), title);

        home.findViewById(R.id.lin_createvid).performClick();
        // Each click's intent is read back from the shadow before the next click.
        assertEquals(CameraPortraitPreview.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.lin_mywork).performClick();
        assertEquals(MyImageViewer.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
