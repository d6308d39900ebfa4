// Stand-in for the Facebook Audience Network SDK (no ad network here): no ad ever fills.
// The AdChoices view stays empty.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
