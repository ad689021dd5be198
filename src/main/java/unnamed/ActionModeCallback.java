package unnamed;

import android.view.Menu;
import android.view.MenuItem;

public interface ActionModeCallback {
    public abstract boolean onActionItemClicked(dx actionMode, MenuItem menuItem);

    public abstract boolean onCreateActionMode(dx actionMode, Menu menu);

    public abstract void onDestroyActionMode(dx actionMode);

    public abstract void onPrepareActionMode(dx actionMode, Menu menu);
}
