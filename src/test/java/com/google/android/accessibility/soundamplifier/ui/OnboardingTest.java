/*
 * Checks the onboarding pages the main screen starts. The welcome-page flag is cleared, so the
 * screen's first start sends the welcome intent; a pause and resume must send nothing further.
 * That intent then builds the welcome page, whose shortcut button opens the accessibility settings
 * and whose done button finishes it. The menu's instructions handler sends the conversation-mode
 * intent, and that page, which has no shortcut button, also finishes on done.
 */
package com.google.android.accessibility.soundamplifier.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.google.android.accessibility.soundamplifier.R;
import com.google.android.accessibility.soundamplifier.service.SoundAmplifierService;
import com.google.android.accessibility.soundamplifier.ui.onboarding.ConversationModeOnboardingActivity;
import com.google.android.accessibility.soundamplifier.ui.onboarding.PromoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;

import unnamed.SoundSettingsPrefs;

/** The onboarding pages the main screen opens. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
  /**
   * A new instance per test means each test gets its own device setup and a service bound before
   * the screen binds it.
   */
  private final Application app = ScreenRig.device();
  private final ServiceController<SoundAmplifierService> service = ScreenRig.service(app);

  @After
  public void tearDown() {
    service.destroy();
  }

  /**
   * The first start opens the welcome page once, whose accessibility-button entry leads to the
   * accessibility settings; the instructions open the conversation-mode page. Both close on done.
   */
  @Test
  public void welcomeOnFirstStart_conversationPageFromInstructions() {
    // Overrides the seen flag that ScreenRig.device set, so this start counts as the first.
    SoundSettingsPrefs.setBooleanSetting(app, "KEY_PROMO_PAGE_SHOWN_SP_KEY", false);
    ActivityController<SoundAmplifierSettingActivity> screen =
        Robolectric.buildActivity(SoundAmplifierSettingActivity.class).setup();
    // setup runs create, start and resume, so the welcome intent has already been sent by now.
    Intent welcome = shadowOf(app).getNextStartedActivity();
    assertEquals(PromoActivity.class.getName(), welcome.getComponent().getClassName());
    // A return to the screen must not send the welcome intent again, or the null check below
    // fails.
    screen.pause().resume();
    assertNull(shadowOf(app).getNextStartedActivity());

    // Built from the intent the screen sent, so whatever that intent carries reaches the page.
    PromoActivity promo = Robolectric.buildActivity(PromoActivity.class, welcome).setup().get();
    View shortcut = promo.findViewById(R.id.onboarding_ambu_button);
    assertEquals(View.VISIBLE, shortcut.getVisibility());
    shortcut.performClick();
    // The shortcut's intent is checked only by its action, with no component.
    assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS,
        shadowOf(app).getNextStartedActivity().getAction());
    promo.findViewById(R.id.onboarding_done_button).performClick();
    assertTrue(promo.isFinishing());

    // The instructions item is hidden in the menu; its handler opens the page.
    screen.get().onOptionsItemSelected(new RoboMenuItem(R.id.menu_instructions));
    // The intents are read one at a time, oldest first, so the settings intent from the shortcut
    // was already taken.
    Intent instructions = shadowOf(app).getNextStartedActivity();
    assertEquals(ConversationModeOnboardingActivity.class.getName(),
        instructions.getComponent().getClassName());
    ConversationModeOnboardingActivity page = Robolectric
        .buildActivity(ConversationModeOnboardingActivity.class, instructions).setup().get();
    // findViewById returns null because this page's layout has no shortcut button.
    assertNull(page.findViewById(R.id.onboarding_ambu_button));
    page.findViewById(R.id.onboarding_done_button).performClick();
    assertTrue(page.isFinishing());
  }
}
