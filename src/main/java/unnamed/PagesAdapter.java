/*
 * Pager adapter whose page count is the size of the supplied list; it removes a page by detaching
 * the view held in that position's PageEntry.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter backed by a list of page entries.
 */
public final class PagesAdapter extends PageAdapterBase {
    
    public final List pages;

    @Override 
    public final int getPageCount() {
        return this.pages.size();
    }

    @Override
    public final void removePage(ViewGroup viewGroup, int i) {   
        List list = this.pages;
        Object page =  ((PageEntry) list.get(i)).view;

        View view = (View) page;

        viewGroup.removeView(view);
    }

    /**
     * The list is kept by reference, so later changes to it change what getPageCount returns.
     */
    public  PagesAdapter(List list) {
        this.pages = list;
    }
}
