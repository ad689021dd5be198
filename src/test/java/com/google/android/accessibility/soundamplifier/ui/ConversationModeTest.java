package com.google.android.accessibility.soundamplifier.ui;

import static com.google.android.accessibility.soundamplifier.ui.ScreenRig.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.accessibility.soundamplifier.R;
import com.google.android.accessibility.soundamplifier.service.SoundAmplifierService;
import com.google.android.accessibility.soundamplifier.ui.l2l.L2LContainerView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AmplifierConfig;
import unnamed.AmplifierEffect;
import unnamed.AmplifierStatusView;
import unnamed.AudioSettingsView;
import unnamed.AudioSettingsViewModel;
import unnamed.CharacterState;
import unnamed.EffectList;
import unnamed.L2LController;
import unnamed.SoundAmpManager;
import unnamed.SoundSettingsPrefs;
import unnamed.ews;

/**
 * Conversation mode on the main screen, entered through the view-model as the hidden row does,
 * with the camera stand-in and the engine's face and enrolment reports.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationModeTest {
  private final Application app = ScreenRig.device();
  private final ServiceController<SoundAmplifierService> service = ScreenRig.service(app);
  private ActivityController<SoundAmplifierSettingActivity> screen;

  @After
  public void tearDown() {
    screen.get().viewModel.setCharacterState(CharacterState.DEFAULT_OFF);
    screen.pause().stop().destroy();
    service.destroy();
  }

  @Test
  public void conversationModeFollowsTheFaceAndTheEnrolment() {
    SoundSettingsPrefs.setBooleanSetting(app, "LOOKING_TO_LISTEN_LANDING_PAGE_COMPLETED_SP_KEY", true);
    screen = Robolectric.buildActivity(SoundAmplifierSettingActivity.class).setup();
    SoundAmplifierSettingActivity activity = screen.get();
    AudioSettingsViewModel viewModel = activity.viewModel;
    L2LController l2l = ReflectionHelpers.getField(activity, "l2lController");
    AmplifierStatusView header =
        ((AudioSettingsView) ReflectionHelpers.getField(activity, "settingsView")).statusController;
    L2LContainerView container = activity.findViewById(R.id.l2l_container);
    TextView status = activity.findViewById(R.id.status_text);

    // The hidden row's handler enters the mode; the container fades in and the search starts.
    activity.findViewById(R.id.conversation_row).performClick();
    settle();
    assertEquals(CharacterState.LOOKING_TO_LISTEN, viewModel.characterState.getValue());
    assertEquals(View.VISIBLE, container.getVisibility());
    assertEquals(1, viewModel.lastCode.getValue());
    assertTrue(l2l.cameraPipeline.started && l2l.cameraPipeline.backCamera);
    assertFalse(l2l.frameSource.paused.get());
    assertEquals(View.VISIBLE, header.tertiaryButton.getVisibility());
    // The toolbar's sample button turns into a back button.
    assertEquals("Back", activity.findViewById(android.R.id.content)
        .findViewWithTag(app.getString(R.string.sample_button_tag)).getContentDescription());

    // The engine reports a face inside the grid's box (24, 32, 216, 288), then one reaching out.
    container.gridLineView.draw(new Canvas(Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888)));
    report(face(40, 50, 200, 270));
    await(() -> Boolean.TRUE.equals(viewModel.busy.getValue()));
    assertEquals(View.INVISIBLE, container.gridLineView.getVisibility());
    assertEquals(app.getString(R.string.amplifier_active_characters_default_text), status.getText().toString());
    report(face(10, 50, 200, 270));
    await(() -> Boolean.FALSE.equals(viewModel.busy.getValue()));
    assertEquals(View.VISIBLE, container.gridLineView.getVisibility());

    // Start learns the voice; the engine says it needs more speech, the options open.
    header.primaryButton.performClick();
    assertEquals(2, viewModel.lastCode.getValue());
    report(effect(1, 2, null));
    TextView instruction = container.findViewById(R.id.l2l_instruction_text);
    await(() -> instruction.getText().toString()
        .equals(app.getString(R.string.l2l_enrollment_not_enough_speech)));
    header.secondaryButton.performClick();
    assertTrue(header.optionsPopup.isShowing());
    header.optionsPopup.dismiss();

    // The camera button switches to the front camera; stop leaves for the microphone.
    container.actionButton.performClick();
    assertFalse((Boolean) viewModel.listenEnabled.getValue());
    assertFalse(l2l.cameraPipeline.backCamera);
    header.tertiaryButton.performClick();
    settle();
    assertEquals(CharacterState.ON_MICROPHONE, viewModel.characterState.getValue());
    assertEquals(View.GONE, container.getVisibility());
    assertTrue(l2l.frameSource.paused.get());
    assertFalse(viewModel.processingMode.hasObservers());
  }

  /** Animations end and posted work runs. */
  private static void settle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
  }

  /** Hands the report to the listener the service gives the engine, as the engine does. */
  private void report(AmplifierEffect effect) {
    EffectList list = ReflectionHelpers.callConstructor(EffectList.class);
    list.effects = ews.a.mutableCopy();
    list.effects.add(effect);
    ((SoundAmpManager) service.get().amplifier).phoneCallListener.onEffectsChanged(list);
  }

  /** A face report of the engine (stage 3, face found) with the face's box. */
  private static AmplifierEffect face(float left, float top, float right, float bottom) {
    AmplifierConfig box = new AmplifierConfig(0);
    box.bassGain = left;
    box.trebleGain = top;
    box.midGain = right;
    box.volume = bottom;
    box.bitField = 15;
    return effect(3, 1, box);
  }

  private static AmplifierEffect effect(int stage, int status, AmplifierConfig box) {
    AmplifierEffect effect = new AmplifierEffect(0);
    effect.minLevel = stage;
    effect.maxLevel = status;
    effect.settings = box;
    return effect;
  }
}
