package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * The parts of the main screen's debug options dialog (a hidden menu item): the context it opens
 * on, the listener its buttons report to, and the adapter that lists one button per audio feature.
 */
public final class CameraInfoImpl {
  public final Object context;
  public final Object listener;
  public Object adapter;

  public CameraInfoImpl(ConfigHolder state) {
    this.context = state.first;
    this.listener = state.second;
    // Each entry pairs the feature's label with the feature the button selects.
    List items = new ArrayList();
    for (AudioFeature feature : AudioFeature.values()) {
      items.add(new EventDispatcher(feature.label, feature));
    }
    this.adapter = new ButtonListAdapter(LayoutInflater.from((Context) context), items, (Callback2) listener);
  }
}
