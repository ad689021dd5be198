/*
 * BaseAdapter over a list of Analytics pairs, where first is the label text and second is an
 * AudioFeature. getView inflates a row when none is recycled, puts the label on the row's button
 * and attaches a settings-mode LandingPageClickListener carrying the label and feature. Item ids
 * are simply positions.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.List;

/**
 * Adapter that renders one button per list item.
 */
public final class SettingsListAdapter extends BaseAdapter  {

    public final LayoutInflater inflater;
    private final List items;
    private Button lastButton;
    public final SettingsCallback callback;

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

  @Override
  public final View getView(int i, View view, ViewGroup viewGroup) {
    // Recycled rows are reused; the text and listener are overwritten on every bind, so a reused
    // row never keeps the previous item's binding.
    if (view == null) {
      view = this.inflater.inflate(2131558437, viewGroup, false);
    }
    Object label = ((Analytics) this.items.get(i)).first;
    Object feature = ((Analytics) this.items.get(i)).second;
    // After each bind, lastButton refers to the button of the most recently bound row.
    this.lastButton = (Button)view.findViewById(2131361985);
    this.lastButton.setText((CharSequence) label);
    Button button = this.lastButton;
    AudioFeature audioFeature = (AudioFeature) feature;
    String a = (String) label;
    // A new listener is created on every bind, and option 1 selects its settings branch.
    LandingPageClickListener l6 = new LandingPageClickListener(this, a, audioFeature, 1);
    button.setOnClickListener(l6);
    return view;
  }

  public SettingsListAdapter(LayoutInflater inflater, List items, SettingsCallback callback) {
    this.inflater = inflater;
    this.items = items;
    this.callback = callback;
  }
}
