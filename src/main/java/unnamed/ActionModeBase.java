/*
 * Abstract base for an action mode. Subclasses supply the menu and its inflater, the title and
 * subtitle (as text or as an int id), an optional custom view, and the finish and invalidate
 * steps. The base itself holds an arbitrary tag and a title-optional flag.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

public abstract class ActionModeBase {
    public Object tag;
    public boolean titleOptionalHint;

    public void setTitleOptionalHint(boolean titleOptional) {
        throw null;
    }

    public boolean getTitleOptionalHint() {
        throw null;
    }

    public abstract Menu getMenu();

    public abstract MenuInflater getMenuInflater();

    public abstract View getCustomView();

    public abstract CharSequence getSubtitle();

    public abstract CharSequence getTitle();

    public abstract void finish();

    public abstract void invalidate();

    public abstract void setCustomView(View view);

    public abstract void setSubtitle(int resId);

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract void setTitle(int resId);

    public abstract void setTitle(CharSequence title);
}
