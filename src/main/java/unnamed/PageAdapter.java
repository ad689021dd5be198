package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class PageAdapter extends bmi {
    public final List pages;

    public PageAdapter(List pages) {
        this.pages = pages;
    }

    @Override
    public final int a() {
        // The list is kept by reference, so the page count follows later changes to it.
        return pages.size();
    }

    /**
     * Detaches the view of the page at this position, which must be a valid index into pages.
     */
    @Override
    public final void b(ViewGroup container, int position) {
        View view = (View) ((TutorialPage) pages.get(position)).view;
        container.removeView(view);
    }
}
