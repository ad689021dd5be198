package unnamed;

import android.os.Bundle;

import com.google.android.accessibility.soundamplifier.R;

/**
 * An onboarding page: the subclass names its layout and its type (1 the welcome page, 2 the
 * conversation-mode page). The page's done button closes it.
 */
public abstract class OnboardingBaseActivity extends BaseAppActivity {
  public abstract int getLayoutResId();

  public abstract int getOnboardingType();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutResId());
    findViewById(R.id.onboarding_done_button).setOnClickListener(view -> finish());
  }
}
