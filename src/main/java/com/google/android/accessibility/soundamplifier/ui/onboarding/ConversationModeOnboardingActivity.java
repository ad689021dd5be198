/*
 * Conversation-mode onboarding screen that reuses the base onboarding flow with the shared
 * onboarding layout and reports onboarding type 2 to it.
 */
package com.google.android.accessibility.soundamplifier.ui.onboarding;

import com.google.android.accessibility.soundamplifier.R;

import unnamed.OnboardingBaseActivity;

public final class ConversationModeOnboardingActivity extends OnboardingBaseActivity {
    static {
        ConversationModeOnboardingActivity.class.getSimpleName();
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.onboarding_activity;
    }

    @Override
    public final int getOnboardingType() {
        // Type 2 sets this screen apart from the promo screen, which reports 1.
        return 2;
    }
}
