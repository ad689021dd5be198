/*
 * Binds each list entry to a debug_option_item row whose button shows the entry's String label and
 * gets a TutorialButtonListener built from the adapter, that label and the entry's AudioFeature.
 * Rows are recycled: a layout is inflated only when the list passes in no reusable view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import com.google.android.accessibility.soundamplifier.R;

import java.util.List;

/**
 * Adapter for a list of buttons.
 */
public final class ButtonListAdapter extends BaseAdapter {
  public final Callback2 listener;
  public final LayoutInflater inflater;
  /**
   * Kept by reference, so the caller's later changes to the list affect getCount and getView.
   */
  private final List items;
  /**
   * Holds only the button of the most recently bound row; every getView call overwrites it.
   */
  private Button lastButton;

  public ButtonListAdapter(
      LayoutInflater inflater, List items, Callback2 listener) {
    this.inflater = inflater;
    this.items = items;
    this.listener = listener;
  }

  @Override
  public int getCount() {
    return this.items.size();
  }

  @Override
  public Object getItem(int position) {
    return this.items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, so ids stay stable only while the list order is unchanged.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = this.inflater.inflate(R.layout.debug_option_item, parent, false);
    }

    // Every item must be an EventDispatcher holding a String label and an AudioFeature, or a
    // ClassCastException is thrown.
    EventDispatcher entry = (EventDispatcher) this.items.get(position);
    String label = (String) entry.owner;
    AudioFeature actionId = (AudioFeature) entry.listeners;

    this.lastButton = convertView.findViewById(R.id.debug_option_button);
    this.lastButton.setText(label);
    this.lastButton.setOnClickListener(
        new TutorialButtonListener(this, label, actionId, 1));

    return convertView;
  }
}
