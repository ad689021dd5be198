package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The AppCompat activity base of the app's activities (BaseAppActivity, and through BaseAppFragment
 * the settings screen, whose inlined name for the same base was LifecycleFragment).
 */
public class LifecycleActivity extends AppCompatActivity {
}
