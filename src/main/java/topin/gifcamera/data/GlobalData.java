/*
 * Holds process-wide static state for the GIF editor: the decoded frames, a parallel list of
 * per-frame keep flags, the frame delay and a reverse flag. openWorkFile fills this state from a
 * path, decoding with AnimatedJpeg when the name ends in ".ajp" in any case and with KGif
 * otherwise, and reset() restores the defaults. ActivitySaveGif later reads bitmaps, selections
 * and reverse to build its output, so both lists must stay the same length.
 */
package topin.gifcamera.data;

import android.graphics.drawable.BitmapDrawable;

import listen5.tech.gif.AnimatedJpeg;
import listen5.tech.gif.KGif;
import listen5.tech.util.Environment;
import listen5.tech.util.List;

public class GlobalData {
	
	// 디버깅 때만 true로 틀어놓읍시다 (release는 false)
	public static boolean debug = false;
	
	public static final String USER_DATA_ROOT = Environment.getFileSystemRoot() + "/listen5/data/";
	public static final String CACHE_FILE_ROOT = Environment.getFileSystemRoot() + "/listen5/cache/";
	public static final String PHONE_ALBUM_ROOT = Environment.getFileSystemRoot() + "/listen5/gif/";

	/** 리소스 정보 */
	public static BitmapDrawable thumbDrawable;
	
	public static void initialize() {
	}
	
	///////////////////////////////////////////
	// 여기에서부터 데이터 정의
	///////////////////////////////////////////

	public static List bitmaps = new List();
	/**
	 * Index i flags whether frame i of bitmaps is kept; every loader adds to both lists in the
	 * same step so the indexes stay aligned.
	 */
	public static List selections = new List();
	public static int delay = 100;
	public static boolean reverse = false;

	public static boolean my_works_changed = false;

	public static boolean tips_rotate_camera = true;
	
	public static boolean remind_no_wifi = false; // 와이파이 없다고 물어보는 거 하지 않도록 하기.
	
	/**
	 * Restores defaults and empties both frame lists together, so no stale frames or flags survive
	 * into the next work.
	 */
	public static void reset() {
		GlobalData.reverse = false;
		GlobalData.delay = 100;
		GlobalData.bitmaps.Clear();
		GlobalData.selections.Clear();
		
		System.gc();
	}

	public static String currentGifPath;

    /**
     * An empty path counts as a new, blank work: state is reset and currentGifPath keeps the empty
     * string.
     */
    public static void openWorkFile(String workFile) {
    	
    	currentGifPath = workFile;
    	if (workFile.equals("")) {
    		reset();
    		return;
    	}
    	String fileLower = workFile.toLowerCase();
		if(!fileLower.endsWith(".ajp")){ // GIF
			GlobalData.reverse = false;
			
			// Clears frames from earlier work so the loop below does not append to them.
			GlobalData.reset();
			
			KGif gif = new KGif();
			try {
				gif.loadFromFile(workFile);
	    	    // Only the first frame's delay is kept and used for the whole animation.
	    	    GlobalData.delay = gif.getDelay(0);
	    	    int count = gif.getFrameCount();
	    	    for (int i=0 ; i<count ; i++) {
	                GlobalData.bitmaps.Add(gif.getFrame(i));
	                GlobalData.selections.Add(true);		// 처음엔 다 true;;
	            }
			} catch (OutOfMemoryError e) {		// 메모리 딸리면;
				GlobalData.reverse = false;
	    	    GlobalData.bitmaps.Clear();
	    	    GlobalData.selections.Clear();
	    	    
	    	    System.gc();
			}
    	} else {			// AJP
            AnimatedJpeg ajp = AnimatedJpeg.decode(workFile);
            
			GlobalData.reverse = false;
		    GlobalData.delay = ajp.getDelay(0);
		    GlobalData.bitmaps.Clear();
		    GlobalData.selections.Clear();
		    
		    int count = ajp.getFrameCount();
		    for (int i=0 ; i<count ; i++) {
		        GlobalData.bitmaps.Add(ajp.getFrame(i));
		        GlobalData.selections.Add(true);
		    }
    	}
	}
}
