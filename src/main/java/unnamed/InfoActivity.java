/*
 * Abstract base for info screens. Subclasses supply a layout id and a help id. onCreate shows the
 * layout with top and bottom scroll indicators and reveals the secondary button. The view-taking
 * handlers either finish the screen or open help for getInfoId and log the help click.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

/** Base class for the InfoActivities. */
public abstract class InfoActivity extends LibraryInitDelegate
{
    static
    {
        InfoActivity.class.getSimpleName();
    }

    public void finishActivity(View button)
    {
        finish();
    }

    public abstract int getInfoId();

    public abstract int getLayoutId();

    public void launchMoreInfoActivity(View view)
    {
        HelpUtils.launchHelp(this, getInfoId());
        AnalyticsLogger.getInstance().logHelpClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ((ScrollView)findViewById(R.id.settings_scroll)).setScrollIndicators(
                View.SCROLL_INDICATOR_TOP | View.SCROLL_INDICATOR_BOTTOM,
                View.SCROLL_INDICATOR_TOP | View.SCROLL_INDICATOR_BOTTOM);
        findViewById(R.id.secondary_button).setVisibility(View.VISIBLE);
    }
}
