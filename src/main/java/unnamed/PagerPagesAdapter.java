/*
 * Exposes a list of page holders to a pager. It counts pages by list size and removes a page by
 * detaching that holder's content view from the container.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class PagerPagesAdapter extends PageAdapter {
    public final List pages;

    public PagerPagesAdapter(List list) {
        this.pages = list;
    }

    @Override
    public final int getPageCount() {
        return this.pages.size();
    }

    @Override
    public final void removePage(ViewGroup viewGroup, int i) {
        viewGroup.removeView((View) ((PageHolder) this.pages.get(i)).content);
    }
}
