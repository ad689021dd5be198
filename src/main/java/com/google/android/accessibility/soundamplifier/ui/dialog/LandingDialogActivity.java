/*
 * Shows a landing dialog, then rewrites its message once it is shown. In the formatted message, a
 * token is replaced by an icon tinted to the theme's primary text color and sized to one text
 * line. A help line follows after a blank line and becomes a clickable URL span. The rewrite runs
 * after show, when the dialog's message view can be looked up.
 */
package com.google.android.accessibility.soundamplifier.ui.dialog;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.Window;
import android.widget.TextView;

import unnamed.BaseAppActivity;
import unnamed.DialogCancelHandler;
import unnamed.DialogDismissHandler;
import androidx.appcompat.app.AlertDialog;
import com.google.android.accessibility.soundamplifier.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/** Landing dialog whose message shows an inline icon and a help link. */
public final class LandingDialogActivity extends BaseAppActivity {

  public static final int DEFAULT_VALUE = 0;
  AlertDialog dialog;

  @Override
  protected final void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);

    builder.setTitle(R.string.landing_title);
    builder.setMessage(R.string.landing_message);
    // The OK button uses tag 3, and cancel uses this activity with tag 5.
    builder.setPositiveButton(R.string.landing_ok, new DialogDismissHandler(3));
    builder.setOnCancelListener(new DialogCancelHandler(this, 5));

    dialog = builder.create();
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCanceledOnTouchOutside(true);
    dialog.show();

    {
      // Adds the inline icon and the help link to the message
      AlertDialog alert = dialog;
      // Looked up after show, since its line height sizes the icon.
      TextView alertMessage = alert.findViewById(android.R.id.message);
      // The icon is a square one line high; for example, a 48 px line gives bounds of 48 by 48.
      int textLineHeight = alertMessage.getLineHeight();
      Object[] formatArgs = new Object[1];
      String a11yIconToken = getString(R.string.landing_icon_token);
      formatArgs[0] = a11yIconToken;
      String helpLink = getString(R.string.landing_help_link);
      // The token is substituted into the message text, and the help text comes after a blank
      // line.
      String unformattedMessage =
          getString(R.string.landing_message, formatArgs)
              + "\n\n"
              + helpLink;
      SpannableString alertMessageStr = SpannableString.valueOf(unformattedMessage);
      // The formatted message must contain the token; the span covers its first occurrence.
      int iconStart = unformattedMessage.indexOf(a11yIconToken);
      int iconEnd = iconStart + a11yIconToken.length();
      Drawable drawable = getDrawable(R.drawable.ic_accessibility_button);
      TypedArray ta = obtainStyledAttributes(new int[] {android.R.attr.textColorPrimary});
      // Resolves the theme's primary text color attribute to a color resource id, which getColor
      // then reads.
      int textColor = ta.getResourceId(0, 0);
      // The TypedArray is recycled as soon as the id has been read.
      ta.recycle();

      drawable.setTint(getColor(textColor));

      // Bounds must be set, or ImageSpan has no size to draw the drawable at.
      drawable.setBounds(0, 0, textLineHeight, textLineHeight);
      ImageSpan icon = new ImageSpan(drawable);
      alertMessageStr.setSpan(
          icon, iconStart, iconEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      // The link span covers the first occurrence of the help text in the message.
      int linkStart = unformattedMessage.indexOf(helpLink);
      int linkEnd = linkStart + helpLink.length();
      URLSpan link =
          new URLSpan("https://support.google.com/accessibility/android/answer/7650693");
      alertMessageStr.setSpan(link, linkStart, linkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      alert.setMessage(alertMessageStr);
      // Without LinkMovementMethod the URL span would show but would not respond to taps.
      alertMessage.setMovementMethod(LinkMovementMethod.getInstance());
    }
  }

  @Override
  protected final void onDestroy() {
    // Dismissing before super.onDestroy keeps the dialog window from outliving the activity.
    dialog.dismiss();
    dialog = null;
    super.onDestroy();
  }
}
