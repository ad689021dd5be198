/*
 * Declares the four callbacks an appcompat ActionMode drives: creating and preparing its menu,
 * handling a tapped item, and ending the mode.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

public interface ActionModeCallback {
    public abstract boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem);

    public abstract boolean onCreateActionMode(ActionMode actionMode, Menu menu);

    public abstract void onDestroyActionMode(ActionMode actionMode);

    public abstract void onPrepareActionMode(ActionMode actionMode, Menu menu);
}
