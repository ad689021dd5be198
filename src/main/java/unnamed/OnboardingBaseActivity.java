package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.google.android.accessibility.soundamplifier.R;

/**
 * An onboarding page: the subclass names its layout and its type (1 the welcome page, 2 the
 * conversation-mode page). The page's done button closes it; the accessibility-button entry, on
 * the pages that show it, opens the accessibility settings where the app's shortcut is turned on.
 */
public abstract class OnboardingBaseActivity extends BaseAppActivity {
  public abstract int getLayoutResId();

  public abstract int getOnboardingType();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutResId());
    findViewById(R.id.onboarding_done_button).setOnClickListener(view -> finish());
    View shortcutButton = findViewById(R.id.onboarding_ambu_button);
    if (shortcutButton != null) {
      shortcutButton.setOnClickListener(
          view -> startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)));
    }
  }
}
