package com.google.android.accessibility.soundamplifier;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.accessibility.soundamplifier.service.SoundAmplifierService;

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
 * Starts the program in Robolectric: the launcher activity if the manifest declares one, else just
 * the application (then the picture is the application's launcher entry, its icon and label). It
 * prints the texts on screen and writes target/screenshot.png.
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

    View root;
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    if (launch != null) {
      ResolveInfo resolved = app.getPackageManager().resolveActivity(launch, 0);
      ActivityInfo info = resolved.activityInfo;
      String className = info.targetActivity != null ? info.targetActivity : info.name;
      System.out.println("Launcher activity: " + className);
      Activity activity =
          Robolectric.buildActivity(Class.forName(className).asSubclass(Activity.class), launch)
              .setup()
              .get();
      shadowOf(Looper.getMainLooper()).idle();
      root = activity.getWindow().getDecorView().getRootView();
    } else {
      System.out.println("No launcher activity in the manifest: the application's launcher entry");
      root = launcherEntry(app);
    }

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

  /** The application's icon and label, as a launcher shows them, laid out at screen size. */
  private static View launcherEntry(Application app) {
    PackageManager pm = app.getPackageManager();
    ApplicationInfo info = app.getApplicationInfo();
    LinearLayout entry = new LinearLayout(app);
    entry.setOrientation(LinearLayout.VERTICAL);
    entry.setGravity(Gravity.CENTER);
    entry.setBackgroundColor(Color.WHITE);
    ImageView icon = new ImageView(app);
    icon.setImageDrawable(pm.getApplicationIcon(info));
    int size = (int) (96 * app.getResources().getDisplayMetrics().density);
    entry.addView(icon, new LinearLayout.LayoutParams(size, size));
    TextView label = new TextView(app);
    label.setText(pm.getApplicationLabel(info));
    label.setTextColor(Color.BLACK);
    label.setTextSize(24);
    label.setGravity(Gravity.CENTER);
    entry.addView(label);
    int width = app.getResources().getDisplayMetrics().widthPixels;
    int height = app.getResources().getDisplayMetrics().heightPixels;
    entry.measure(
        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    entry.layout(0, 0, width, height);
    return entry;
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
