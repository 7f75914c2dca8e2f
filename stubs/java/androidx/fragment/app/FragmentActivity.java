// Stand-in for androidx.fragment.app.FragmentActivity (androidx.fragment, not served here): the framework Activity does the work.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
