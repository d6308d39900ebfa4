package topin.gifcamera.gif;

public class TopIn_Const {
    // Shows the ads (on this build, the ad stand-ins never fill).
    public static boolean isActive_adMob = true;

    // Placeholder placement ids.
    public static final String FB_NATIVE_PUB_ID = "YOUR_PLACEMENT_ID_NATIVE";
    public static final String FB_INTRESTITIAL_AD_PUB_ID = "YOUR_PLACEMENT_ID_INTERSTITIAL";
    public static final String FB_BANNER_PUB_ID = "YOUR_PLACEMENT_ID_BANNER";
}
