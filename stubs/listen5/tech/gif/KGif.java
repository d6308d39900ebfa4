// Stand-in for the listen5 library's GIF reader (the library can't be had): Glide 3.7.0's
// GifDecoder decodes the file, and every frame is kept as a Bitmap of its own.
package listen5.tech.gif;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class KGif {
    private final GifDecoder decoder = new GifDecoder(new GifDecoder.BitmapProvider() {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }
    });
    private final ArrayList<Bitmap> frames = new ArrayList<Bitmap>();

    /** A file that is missing or not a GIF gives no frames. */
    public void loadFromFile(String path) {
        File file = new File(path);
        byte[] data;
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            data = new byte[(int) file.length()];
            in.readFully(data);
        } catch (IOException e) {
            data = new byte[0];
        }
        decoder.read(data);
        frames.clear();
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            frames.add(decoder.getNextFrame());
            decoder.advance();
        }
    }

    public int getFrameCount() {
        return frames.size();
    }

    /** In ms; -1 where there is no such frame. */
    public int getDelay(int index) {
        return decoder.getDelay(index);
    }

    public Bitmap getFrame(int index) {
        return frames.get(index);
    }
}
