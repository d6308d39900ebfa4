package topin.gifcamera.gif.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import listen5.tech.util.List;

import topin.gifcamera.data.GlobalData;

/**
 * Plays the selected frames of GlobalData in the ImageView, in reverse when GlobalData.reverse,
 * one every GlobalData.delay ms, from the main thread.
 */
public class GifPreview implements Runnable {
	private final ImageView imageView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int position;

	public GifPreview(ImageView imageView) {
		this.imageView = imageView;
	}

	public void start() {
		handler.removeCallbacks(this);
		handler.post(this);
	}

	public void stop() {
		handler.removeCallbacks(this);
	}

	/** Shows the next selected frame, skipping the unselected ones. */
	@Override
	public void run() {
		List bitmaps = GlobalData.bitmaps;
		int count = bitmaps.GetCount();
		for (int tried = 0; tried < count; tried++) {
			int idx = GlobalData.reverse ? count - 1 - position : position;
			position = (position + 1) % count;
			if ((Boolean) GlobalData.selections.Get(idx)) {
				imageView.setImageBitmap((Bitmap) bitmaps.Get(idx));
				break;
			}
		}
		handler.postDelayed(this, GlobalData.delay);
	}
}
