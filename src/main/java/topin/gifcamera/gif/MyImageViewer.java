/*
 * Lists the .gif files in the GIF_CAMERA folder of external storage, newest modification first, in
 * a grid where each cell decodes its file into an ImageView. Tapping a cell loads that file into
 * GlobalData through openWorkFile and then opens ActivitySelectFrameGIF, which reads its frames
 * from GlobalData.
 */
package topin.gifcamera.gif;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import topin.gifcamera.data.GlobalData;

/**
 * My works: the GIFs that ActivitySaveGif wrote, newest first, each shown as its first frame. A tap
 * opens one in the frame picker.
 */
public class MyImageViewer extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * This list is filled once in onCreate and shared by the adapter and onItemClick, so a grid
     * position indexes it directly.
     */
    private final ArrayList<File> works = new ArrayList<File>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_works);

        // There is no folder before the first save.
        File[] gifs = new File(Environment.getExternalStorageDirectory() + "/GIF_CAMERA").listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // The match ignores case, so .GIF counts too, and files with other endings are
                // left out.
                return name.toLowerCase().endsWith(".gif");
            }
        });
        // listFiles gives null both for a missing folder and on a read error, and either way the
        // grid starts empty.
        if (gifs != null) {
            works.addAll(Arrays.asList(gifs));
        }
        Collections.sort(works, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are swapped to sort by descending lastModified. Files with equal
                // times keep their listed order, since Collections.sort is stable.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        GridView grid = (GridView) findViewById(R.id.grid);
        // Resource 0 is never inflated, because getView builds its own views.
        grid.setAdapter(new ArrayAdapter<File>(this, 0, works) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused as it is; every cell is an ImageView, because only
                // this adapter makes them.
                ImageView view = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                // The file is decoded each time a cell is bound, and for a GIF BitmapFactory
                // yields its first frame.
                view.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getPath()));
                return view;
            }
        });
        grid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // GlobalData has to be loaded before the picker starts, because the picker reads its
        // frames from there.
        GlobalData.openWorkFile(works.get(position).getPath());
        startActivity(new Intent(this, ActivitySelectFrameGIF.class));
    }
}
