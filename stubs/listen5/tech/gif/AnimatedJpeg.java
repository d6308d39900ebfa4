// Stand-in for the listen5 library's animated JPEG (.ajp) reader (the library can't be had).
// The file holds its frames one after another, each as: the frame's delay in ms and the length of
// its JPEG data, both big-endian ints, then the JPEG data.
package listen5.tech.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class AnimatedJpeg {
    private final ArrayList<Integer> delays = new ArrayList<Integer>();
    private final ArrayList<Bitmap> frames = new ArrayList<Bitmap>();

    /** Reads frames up to the end of the file; a missing file gives none. */
    public static AnimatedJpeg decode(String path) {
        AnimatedJpeg ajp = new AnimatedJpeg();
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)))) {
            for (;;) {
                int delay = in.readInt();
                byte[] jpeg = new byte[in.readInt()];
                in.readFully(jpeg);
                ajp.delays.add(delay);
                ajp.frames.add(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
            }
        } catch (IOException e) {
            // The end of the file ends the frames.
        }
        return ajp;
    }

    public int getFrameCount() {
        return frames.size();
    }

    /** In ms; -1 where there is no such frame, as with KGif. */
    public int getDelay(int index) {
        return index < delays.size() ? delays.get(index) : -1;
    }

    public Bitmap getFrame(int index) {
        return frames.get(index);
    }
}
