/*
 * Mutable holder for one settings row, with every field zero or false by default.
 */
package unnamed;

public final class SettingsRowState {
    public boolean checked = false;
    public int value = 0;
    public int titleResId = 0;
    public int summaryResId = 0;
}
