/*
 * Start screen offering two buttons, one opening the camera capture screen and one opening the
 * saved-works viewer, with ads placed in front of them. When TopIn_Const.isActive_adMob is set,
 * onCreate loads a Facebook native ad into the layout's containers and preloads an AdMob
 * interstitial. onClick stores the target in screenAfterAd and shows the interstitial if one is
 * ready, otherwise it opens the screen at once. onAdClosed then reads screenAfterAd to open that
 * screen and requests a new interstitial.
 */
package topin.gifcamera.gif;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class ActivityFirstGIF extends AppCompatActivity implements View.OnClickListener {
    private Activity activity;
    private LinearLayout mBtnCreateGif, mBtnMyWorks;
    private ProgressDialog progressDialog;

    private InterstitialAd mInterstitialAd;

    /**
     * Called once at startup and again after every close, so a fresh interstitial can be ready for
     * the next click.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    private LinearLayout adView;
    private void showFBNativeAd(){
        // The placement id comes from TopIn_Const; the listener below does all the view binding
        // once loading succeeds.
        nativeAd = new NativeAd(this, TopIn_Const.FB_NATIVE_PUB_ID);
        AdSettings.addTestDevice("855440E137B717C28A411AE660CA47E0");
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                if (nativeAd.isAdLoaded()) {
                    // Drops any earlier click registration before the ad is bound to the newly
                    // inflated views.
                    nativeAd.unregisterView();
                }

                // Add the Ad view into the ad container.
                nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(ActivityFirstGIF.this);

                // Inflate the Ad view.
                adView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);
                // A new ad_unit view is inflated and appended to the container on each successful
                // load.
                nativeAdContainer.addView(adView);

                // Find the ad views
                ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                // Setting the Text
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Download and display the image
                NativeAd.Image adIcon = nativeAd.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
                nativeAdMedia.setNativeAd(nativeAd);

                // Add the AdChoices view
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(ActivityFirstGIF.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and CTA button to listen for clicks
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and the call-to-action button react to clicks; the icon, media
                // and body do not.
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // Request an ad
        nativeAd.loadAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_first);

        Typeface font = Typeface.createFromAsset(activity.getAssets(), "font/SweetSensations.ttf");
        TextView txt_title = (TextView) findViewById(R.id.txttitle);
        txt_title.setTypeface(font);

        // Value 0 makes closing the ad finish this activity; onClick changes it to 1 or 2 before
        // any ad is shown.
        screenAfterAd = 0;
        // Created even when ads are turned off, so onClick can call isLoaded without a null check;
        // with ads off no ad is requested and clicks open screens directly.
        mInterstitialAd = new InterstitialAd(this);
        if (TopIn_Const.isActive_adMob) {
            // Interstitial
            // Show facebook ad
            showFBNativeAd();
            // Show admob
            mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_2));
            mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    // Maps the stored choice to an action: 0 finishes, 1 opens the camera preview,
                    // 2 opens the works viewer.
                    if(screenAfterAd == 0){
                        finish();
                    }
                    else if(screenAfterAd == 1){
                        Intent i = new Intent(ActivityFirstGIF.this, CameraPortraitPreview.class);
                        // CLEAR_TOP reuses an existing instance of the target further down the
                        // back stack instead of stacking a second copy.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                    else if(screenAfterAd == 2){
                        Intent i = new Intent(ActivityFirstGIF.this, MyImageViewer.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                    // Runs after every close, whichever screen was opened, so the next click can
                    // show an ad again.
                    requestNewInterstitial();
                }
            });
            requestNewInterstitial();
        }

        iniUI();
    }

    private void iniUI() {
        mBtnCreateGif = (LinearLayout) findViewById(R.id.lin_createvid);
        mBtnMyWorks = (LinearLayout) findViewById(R.id.lin_mywork);
        mBtnCreateGif.setOnClickListener(this);
        mBtnMyWorks.setOnClickListener(this);

        // The dialog is made non-cancelable and untitled here; it is not shown anywhere in this
        // class.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(null);
    }

    // Which screen to open once the interstitial is closed (0 = finish)
    private int screenAfterAd;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_createvid:
                screenAfterAd = 1;
                // screenAfterAd is only read when the ad closes. When nothing is loaded, the
                // screen opens directly and screenAfterAd is not used.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    startActivity(new Intent(this, CameraPortraitPreview.class));
                }
                break;
            case R.id.lin_mywork:
                screenAfterAd = 2;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    startActivity(new Intent(this, MyImageViewer.class));
                }
                break;
        }
    }

    /**
     * These lifecycle overrides only delegate to the base class and add no behaviour.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
