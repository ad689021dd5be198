/*
 * Welcome screen built on the base onboarding flow: it supplies the welcome layout, reports
 * onboarding type 1, and makes one button visible after the base setup has run.
 */
package com.google.android.accessibility.soundamplifier.ui.onboarding;

import android.os.Bundle;
import android.view.View;

import com.google.android.accessibility.soundamplifier.R;

import unnamed.OnboardingBaseActivity;

public final class PromoActivity extends OnboardingBaseActivity {
    static {
        PromoActivity.class.getSimpleName();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The base setup runs before any view is touched; if the button were not yet in the
        // content, the lookup below would return null and setVisibility would throw.
        super.onCreate(savedInstanceState);
        findViewById(R.id.onboarding_ambu_button).setVisibility(View.VISIBLE);
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.welcome_activity;
    }

    @Override
    public final int getOnboardingType() {
        return 1;
    }
}
