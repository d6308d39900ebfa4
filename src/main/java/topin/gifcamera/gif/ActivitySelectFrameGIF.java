/*
 * Lets the user pick which captured frames go into a GIF, set its playback speed and reverse flag,
 * and then hands off to ActivitySaveGif. onCreate builds one thumbnail and checkbox per bitmap in
 * GlobalData.bitmaps, and the listeners write the user's choices into GlobalData.selections, delay
 * and reverse. The save and share menu items go through saveWork, which refuses an empty
 * selection, then makeGif, which stores a new output path in GlobalData and either shows a loaded
 * interstitial ad or opens the save screen directly. onEvent reports a task's final result and
 * ignores its progress events.
 */
package topin.gifcamera.gif;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import listen5.tech.thread.Task;
import listen5.tech.util.EventArgs;
import listen5.tech.util.EventListener;
import listen5.tech.util.List;

import topin.gifcamera.data.GlobalData;
import topin.gifcamera.gif.view.GifPreview;

public class ActivitySelectFrameGIF extends AppCompatActivity implements EventListener
{
	SeekBar sbrSpeed;
	TextView tvwSpeed;
	CheckBox cbxReverse;
	GifPreview gifPreview;

	private Toolbar toolbar;
	private AdView adView;
	private InterstitialAd interstitialAd;

	/**
	 * Holds the frame checkboxes in the same order as GlobalData.bitmaps and
	 * GlobalData.selections, so a checkbox's position is its frame index.
	 */
	List checkBoxs = new List();
	String gifPath;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_select_frame);


		interstitialAd = new InterstitialAd(this, TopIn_Const.FB_INTRESTITIAL_AD_PUB_ID);
		// The ad listener is attached only when this flag is on, so the dismissal callback that
		// opens the save screen exists only then.
		if (TopIn_Const.isActive_adMob)
		{

			// Load the ad
			interstitialAd.loadAd();
			try
			{
				interstitialAd.setAdListener(new InterstitialAdListener()
				{


					@Override
					public void onError(Ad ad, AdError adError) {

					}

					@Override
					public void onAdLoaded(Ad ad) {

					}

					@Override
					public void onAdClicked(Ad ad) {

					}

					@Override
					public void onLoggingImpression(Ad ad) {

					}

					@Override
					public void onInterstitialDisplayed(Ad ad) {

					}

					// Opens the save screen once the ad closes, with no fps extra, and starts
					// loading the next ad for a later use.
					@Override
					public void onInterstitialDismissed(Ad ad) {

						Intent intent = new Intent(ActivitySelectFrameGIF.this, ActivitySaveGif.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						interstitialAd.loadAd();
					}

				});

			} catch (Exception e)
			{

			}
		}

		toolbar = (Toolbar)findViewById(R.id.toolbar_nav);
		toolbar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(this.toolbar);

		RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
		adView = new AdView(this, TopIn_Const.FB_BANNER_PUB_ID, AdSize.BANNER_320_50);
		adViewContainer.addView(adView);
		adView.loadAd();

		gifPreview=new GifPreview((ImageView)findViewById(R.id.ivwPreview));
		LinearLayout frames = (LinearLayout)findViewById(R.id.frames);
		LayoutInflater inflater = this.getLayoutInflater();
		final List bitmaps = GlobalData.bitmaps;
		final int count = bitmaps.GetCount();
		// Both lists are cleared before the loop so each holds exactly one entry per bitmap,
		// keeping the indexes aligned.
		GlobalData.selections.Clear();
		checkBoxs.Clear();
		for(int i=0;i<count;i++)
		{
			FrameLayout frame = (FrameLayout)inflater.inflate(R.layout.view_select_frame, null);
			ImageView ivwFrame = (ImageView)frame.getChildAt(0);
			ivwFrame.setImageBitmap((Bitmap)bitmaps.Get(i));
			CheckBox checkBox = (CheckBox)frame.getChildAt(1);
			// Every frame starts out as selected in GlobalData.selections, whatever the checkbox's
			// initial state in its layout.
			GlobalData.selections.Add(true);
			checkBoxs.Add(checkBox);
			
			checkBox.setOnCheckedChangeListener(new CheckBoxCheckedListener());
			
			ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.frame_width),getResources().getDimensionPixelOffset(R.dimen.frame_heigth));
			frames.addView(frame,layoutParams);
		}

		tvwSpeed = (TextView)findViewById(R.id.tvwSpeed);

		cbxReverse = (CheckBox)findViewById(R.id.cbxReverse);
		sbrSpeed = (SeekBar)findViewById(R.id.sbrSpeed);

		cbxReverse.setOnCheckedChangeListener(new ReverseCheckedListener());

		// The label shows 10 to match the initial fps field value until the seek bar first reports
		// a change.
		tvwSpeed.setText("fps: "+10+" "+getString(R.string.speed_unit));
		sbrSpeed.setOnSeekBarChangeListener(new SpeedSeekBarListener());
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.select_frame_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result;

		if (item.getItemId() == R.id.save)
		{
			// Only the save item sets this flag. It is not reset here, so a later share still sees
			// it as true.
			isOnlySave = true;
			saveWork();

			result = true;
		} else
		{
			if (item.getItemId() == R.id.share)
			{
				saveWork();
				result = true;
			} else
			{
				result = super.onOptionsItemSelected(item);
			}
		}

		return result;

	}
	
    @Override  
    protected void onResume() 
    {  
        super.onResume();  
		gifPreview.start();
    } 

    @Override  
    protected void onPause() 
    {  
        super.onPause();  
		gifPreview.stop();
    }  

	public void onBack()
	{
		
	}

	boolean isOnlySave = false;
	/**
	 * Counts the checked checkboxes rather than reading GlobalData.selections. With none checked
	 * it shows a tip dialog and stops, so makeGif runs only with at least one frame chosen.
	 */
	public void saveWork()
	{
		int count = this.checkBoxs.GetCount();
		int selectedCount = 0;
		for(int i=0;i<count;i++)
		{
			if(((CheckBox)this.checkBoxs.Get(i)).isChecked())
			{
				selectedCount++;
			}
		}
		
		if(selectedCount==0)
		{
			new AlertDialog.Builder(ActivitySelectFrameGIF.this).setMessage(R.string.select_tips)
					.setPositiveButton(getString(R.string.queding), null).create().show();
		}
		else
		{
	    	makeGif();
		}
		
	}


	/**
	 * Starts at 10, as the label and the seek bar do, until the seek bar reports a change; makeGif
	 * passes this value as the "fps" extra.
	 */
	private int fps = 10;
	public void makeGif()
    {
		// The file name is the current time in milliseconds, so each call produces a new path
		// under the album root.
		gifPath=GlobalData.PHONE_ALBUM_ROOT+System.currentTimeMillis()+".gif";
		GlobalData.currentGifPath=gifPath;


		// If an interstitial is loaded, the save screen is opened later from its dismissal
		// callback instead of here.
		if (interstitialAd != null && interstitialAd.isAdLoaded())
		{
			interstitialAd.show();
		} else
		{
			Intent in = new Intent(ActivitySelectFrameGIF.this, ActivitySaveGif.class);
			in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			in.putExtra("fps",fps);
			startActivity(in);

		}
    }

    @Override
	public void onEvent(Object sender, EventArgs eventArgs)
	{
		// Progress events are dropped, so only the final event stops the preview and shows the
		// success or failure toast.
		if (eventArgs instanceof Task.ProgressEventArgs)
		{
			return;
		}

		gifPreview.stop();

		if (((Task) sender).getResult())
		{
			GlobalData.my_works_changed = true;
			GlobalData.openWorkFile("");

			Toast.makeText(this, R.string.save_album_done, Toast.LENGTH_LONG).show();
			finish();
			Intent it = new Intent();
			if (isOnlySave)
			{
				it.putExtra("gif_path", gifPath);
				startActivity(it);
			}
		}
		else
		{
			Toast.makeText(this, R.string.make_gif_fail, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Runs saveWork when a dialog button is pressed, following the same path as the save and share
	 * menu items.
	 */
	class SaveClickListener implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface dialog, int whichButton)
		{
			saveWork();
		}
	}
	
	/**
	 * Closes this activity when a dialog button is pressed.
	 */
	class FinishClickListener implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface dialog, int whichButton)
		{
			ActivitySelectFrameGIF.this.finish();
		}
	}
	
	class SpeedSeekBarListener implements SeekBar.OnSeekBarChangeListener
	{
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			// The seek bar progress is offset by one so the rate is never zero. Progress 0 gives 1
			// fps and a delay of 1000 ms, and progress 9 gives 10 fps and 100 ms. The integer
			// division truncates, so 3 fps gives a delay of 333.
			fps=progress+1;	
			GlobalData.delay=1000/fps;
			tvwSpeed.setText("fps: "+fps+" frame/sec");
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{
		}
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{
		}
	}
	
	class ReverseCheckedListener implements CompoundButton.OnCheckedChangeListener
	{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			// The flag is read from cbxReverse itself, which is the only view this listener is
			// attached to, so the result equals isChecked.
			GlobalData.reverse=cbxReverse.isChecked();
		}
	}

	class CheckBoxCheckedListener implements CompoundButton.OnCheckedChangeListener
	{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			// IndexOf finds the checkbox's position in checkBoxs, which is the same index as its
			// frame in GlobalData.selections because both were filled in the same loop.
			GlobalData.selections.Set(ActivitySelectFrameGIF.this.checkBoxs.IndexOf(buttonView), isChecked);
		}
	}
}
