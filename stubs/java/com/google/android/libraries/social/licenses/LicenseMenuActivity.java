// Stand-in for the open-source licenses screen library (not served here): a plain screen listing
// the libraries this build uses.
package com.google.android.libraries.social.licenses;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LicenseMenuActivity extends Activity {
  static final String[] LIBRARIES = {
    "AndroidX (Apache License 2.0)",
    "Material Components for Android (Apache License 2.0)",
    "Dagger and Hilt (Apache License 2.0)",
    "javax.inject (Apache License 2.0)",
    "Guava (Apache License 2.0)",
    "Flogger (Apache License 2.0)",
    "Tink (Apache License 2.0)",
    "JSR 305 annotations (Apache License 2.0)",
    "Error Prone annotations (Apache License 2.0)",
    "Kotlin standard library (Apache License 2.0)",
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TextView text = new TextView(this);
    text.setText(String.join("\n", LIBRARIES));
    setContentView(text);
  }
}
