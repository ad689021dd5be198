package com.google.android.accessibility.soundamplifier;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.accessibility.soundamplifier.service.SoundAmplifierService;
import com.google.android.accessibility.soundamplifier.ui.SoundAmplifierSettingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program in Robolectric and opens the main screen the way its quick-settings tile and
 * accessibility button open it, with the amplifier service bound. It prints the texts on screen
 * and writes target/screenshot.png.
 *
 * <p>Not a test (surefire's default patterns skip the name); run it with
 * {@code mvn -B test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class StartProgram {

  @Test
  public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    System.out.println("Application started: " + app.getClass().getName());

    // Robolectric runs no bound service by itself: the amplifier service the screens bind to is
    // created here and handed to bindService, as the system would.
    SoundAmplifierService service = Robolectric.buildService(SoundAmplifierService.class).create().get();
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName(app, SoundAmplifierService.class),
        service.onBind(new Intent(app, SoundAmplifierService.class)));

    // The program's own entries (the quick-settings tile, the accessibility button) open the main
    // screen with this intent; the launcher icon starts hidden.
    Intent open = new Intent()
        .setClassName(app.getPackageName(), SoundAmplifierSettingActivity.class.getName())
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    System.out.println("Opening: " + SoundAmplifierSettingActivity.class.getName());
    Activity activity =
        Robolectric.buildActivity(SoundAmplifierSettingActivity.class, open).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    View root = activity.getWindow().getDecorView().getRootView();

    System.out.println("Texts on screen:");
    printTexts(root);

    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File file = new File("target/screenshot.png");
    file.getParentFile().mkdirs();
    try (OutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot: " + file.getAbsolutePath());
  }

  private static void printTexts(View view) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView) {
      CharSequence text = ((TextView) view).getText();
      if (text != null && text.length() > 0) {
        System.out.println("  " + text);
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        printTexts(group.getChildAt(i));
      }
    }
  }
}
