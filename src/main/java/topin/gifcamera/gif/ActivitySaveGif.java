/*
 * Encodes the frames currently selected in GlobalData into an animated GIF on external storage.
 * onCreate collects the kept bitmaps, in reverse order when GlobalData.reverse is set, sizes the
 * progress bar, and calls saveGIF, which chooses a timestamped file under GIF_CAMERA and starts
 * TaskSaveGIF. The task encodes and writes in the background at the intent's fps, then on the main
 * thread shows the result, asks the media scanner to index the file and opens MyImageViewer.
 * outFile is shared between saveGIF and the task, so it must be set before execute.
 */
package topin.gifcamera.gif;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.gifencoder.AnimatedGifEncoder;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import topin.gifcamera.data.GlobalData;

public class ActivitySaveGif extends AppCompatActivity {

    File outFile;

    private LinearLayout adView;
    private InterstitialAd interstitialAd;
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;

    public void saveGIF() {
        try {
            outFile = null;
            File rootFile = new File(Environment.getExternalStorageDirectory() + "/GIF_CAMERA");
            if (!rootFile.exists())
                rootFile.mkdirs();

            // Names have second resolution, as Square_ddMMyyyy_HHmmss.gif, so two saves within the
            // same second target the same path and the later one overwrites it.
            String str_date = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
            String name = "Square_" + str_date + ".gif";
            outFile = new File(rootFile.getAbsolutePath() + "/" + name);

            Log.e("path...", "" + outFile.getAbsolutePath());
            new TaskSaveGIF(progressBar).execute();
        } catch (Exception e) {
        }
    }


    List<Bitmap> arrayListBitmap;

    Button btn_start;

    private Toolbar toolbar;

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Saving GIF...");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_savegif);

        setToolbar();

        progressBar = (ProgressBar) findViewById(R.id.progress);
        ImageView img_tmp = (ImageView) findViewById(R.id.img_tmp);

        try{
            // Falls back to 10 frames per second when the intent carries no "fps" extra.
            fps = getIntent().getIntExtra("fps", 10);
        }
        catch (Exception e){
            fps = 10;
        }

        listen5.tech.util.List bitmaps = GlobalData.bitmaps;
        int count = bitmaps.GetCount();
        arrayListBitmap = new ArrayList<Bitmap>(bitmaps.GetCount());
        for (int i = 0; i < count ; i++) {
            int idx = i;
            // Walks indexes backwards: with count 4, i = 0,1,2,3 gives idx 3,2,1,0; the flag is
            // read at the same idx, so each flag stays with its frame.
            if (GlobalData.reverse) {
                idx = count - i - 1;
            }

            // Unboxing assumes selections has an entry for every bitmap index; openWorkFile adds
            // one per frame.
            boolean isSelect = (Boolean) GlobalData.selections.Get(idx);
            if (!isSelect) {
                continue;
            }

            arrayListBitmap.add((Bitmap) bitmaps.Get(idx));
        }
        // genGIF publishes 0 up to the number of kept frames, so that number is the max.
        progressBar.setMax(arrayListBitmap.size());

        saveGIF();
    }

    private ProgressBar progressBar;
    private int fps;

    public class TaskSaveGIF extends AsyncTask<Void, Integer, String> {
        ProgressBar bar;
        public TaskSaveGIF(ProgressBar sb) {
            bar = sb;
            Toast.makeText(ActivitySaveGif.this, "Generating GIF..", Toast.LENGTH_LONG).show();
        }

        @Override
        protected String doInBackground(Void... params) {
            String resp;
            // write gif
            try (BufferedOutputStream bos = new BufferedOutputStream ( new FileOutputStream(outFile) )) {
                byte[] buffer = genGIF();
                bos.write(buffer);
                bos.flush();
                resp = outFile.getAbsolutePath() + " Saved";
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                resp = e.getMessage();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed write removes the partial file; a FileNotFoundException is caught first
                // and reaches this branch never, because the file could not be opened.
                outFile.delete();
                resp = e.getMessage();
            }
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            Toast.makeText(ActivitySaveGif.this, result, Toast.LENGTH_LONG).show();
            // The scan and the jump to the viewer run whether the save succeeded or failed.
            MediaScannerConnection.scanFile(ActivitySaveGif.this,
                    new String[]{outFile.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });
            Intent intent = new Intent(ActivitySaveGif.this, MyImageViewer.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivitySaveGif.this.startActivity(intent);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            bar.setProgress(values[0]);
        }

        private byte[] genGIF() {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            AnimatedGifEncoder e = new AnimatedGifEncoder();
            // AnimatedGifEncoder turns the rate into a per-frame delay in hundredths of a second:
            // fps 10 gives 100/10 = 10, i.e. 100 ms per frame.
            e.setFrameRate(fps);
            e.start(bos);

            int i = 0;
            for (Bitmap bm : arrayListBitmap) {
                e.addFrame(bm);
                // Publishes the count before this frame is added; the extra call after the loop
                // sends the full count, filling the bar to its max.
                publishProgress(i++);
            }
            publishProgress(i++);
            e.finish();

            // The whole GIF is built in memory first, then written to the file in one call.
            return bos.toByteArray();
        }
    }
}
