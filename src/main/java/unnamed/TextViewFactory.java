/*
 * Supplies the TextViews that a ViewSwitcher asks for when it needs children, styled as the
 * amplifier status title or subtitle.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.android.accessibility.soundamplifier.R;

public final class TextViewFactory implements ViewSwitcher.ViewFactory {
    private final int variant;
    public final Context context;

    public TextViewFactory(Context context, int variant) {
        this.variant = variant;
        this.context = context;
    }

    @Override // android.widget.ViewSwitcher.ViewFactory
    public final View makeView() {
        // Variant 0 gives the title style, and any other value, not only 1, gives the subtitle
        // style.
        if (variant != 0) {
            return new TextView(context, null, 0, R.style.AmplifierActiveCharactersSubtitle);
        }
        return new TextView(context, null, 0, R.style.AmplifierActiveCharactersTitle);
    }
}
