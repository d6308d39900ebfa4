// Stand-in for the support library's AppCompatActivity (served only as an AAR, which Maven puts on
// no class path): a plain Activity whose support action bar is the framework's action bar.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
