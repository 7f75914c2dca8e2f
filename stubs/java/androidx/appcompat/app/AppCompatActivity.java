// Stand-in for androidx.appcompat.app.AppCompatActivity (androidx.appcompat, not served here): the framework Activity does the work.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
