package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A change of the Bluetooth SCO audio state recomputes the adjust-each-ear button's state. */
final class ScoAudioStateReceiver extends BroadcastReceiver {
  final AudioSettingsView owner;

  public ScoAudioStateReceiver(AudioSettingsView owner) {
    this.owner = owner;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    owner.refreshMonoState();
  }
}
