// Stand-in for Google Help's launcher (Play services' googlehelp library, not served here): it
// opens the help the intent asks for. Play services is not on this device (unnamed.PlayServicesUtil
// reports it missing), so it opens the request's fallback support page with a plain view intent.
package com.google.android.gms.googlehelp;

import android.app.Activity;
import android.content.Intent;

import unnamed.PlayServicesUtil;

public final class GoogleHelpLauncher {
  private final Activity activity;

  public GoogleHelpLauncher(Activity activity) {
    this.activity = activity;
  }

  public void launch(Intent helpIntent) {
    GoogleHelp help = helpIntent.getParcelableExtra(GoogleHelp.EXTRA_GOOGLE_HELP);
    if (PlayServicesUtil.checkAvailability(activity, 0) != PlayServicesUtil.SERVICE_MISSING) {
      activity.startActivity(helpIntent);
    } else if (help != null && help.q != null) {
      activity.startActivity(new Intent(Intent.ACTION_VIEW, help.q));
    }
  }
}
