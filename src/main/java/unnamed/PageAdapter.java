/*
 * Serves tutorial pages to a ViewPager, with each page's existing view acting as its own key.
 * instantiateItem adds the view to the container, destroyItem removes it, and isViewFromObject
 * matches by identity. getCount follows the list's current size.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public final class PageAdapter extends PagerAdapter {
    public final List pages;

    public PageAdapter(List pages) {
        this.pages = pages;
    }

    @Override
    public final int getCount() {
        return pages.size();
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = ((TutorialPage) pages.get(position)).view;
        container.removeView(view);
    }

    /** Attaches the view of the page at this position and returns it as the page's key. */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = ((TutorialPage) pages.get(position)).view;
        // Views are reused rather than inflated, so a page's view must have no parent when it is
        // added, or addView throws IllegalStateException.
        container.addView(view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
