/*
 * Base for info screens: a subclass names its layout and help resource, and onCreate shows that
 * layout with top and bottom scroll indicators. Two view handlers either open help, logging the
 * click, or close the screen.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

/** Base activity for a scrolling info screen with a help link. */
public abstract class BaseInfoActivity extends BaseAppActivity {
  public abstract int getLayoutResId();
  public abstract int getHelpResId();
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutResId());

    // The subclass layout must contain info_scroll_view, or the next call fails on a null view.
    ScrollView scrollView = findViewById(R.id.info_scroll_view);
    scrollView.setScrollIndicators(
        View.SCROLL_INDICATOR_TOP | View.SCROLL_INDICATOR_BOTTOM,
        View.SCROLL_INDICATOR_TOP | View.SCROLL_INDICATOR_BOTTOM);
  }

  public void launchMoreInfoActivity(View view) {
    bcd.g(this, getHelpResId());
    UsageLogger.INSTANCE.logHelpClick();
  }

  public void finishActivity(View view) {
    finish();
  }
}
