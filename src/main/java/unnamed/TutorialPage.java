package unnamed;

import android.view.View;

/** One page of the tutorial carousel: its title, illustration, pagination dot and description. */
public final class TutorialPage {
    public final CharSequence title;
    public final View view;
    public final View indicator;
    public final CharSequence description;

    public TutorialPage(CharSequence title, View view, View indicator, CharSequence description) {
        this.title = title;
        this.view = view;
        this.indicator = indicator;
        this.description = description;
    }
}
