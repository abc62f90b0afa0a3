// Stand-in for android.support.v7.app.AppCompatActivity (Android Support Library appcompat-v7):
// the app only uses it as a plain Activity base class.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
