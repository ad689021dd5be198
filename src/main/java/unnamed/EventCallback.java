/*
 * Dispatches a no-argument SystemCallback notice chosen by kind: 0 calls onReset, 1 onDisabled,
 * and any other value onEnabled. The target passed to dispatch must be a SystemCallback.
 */
package unnamed;

public final class EventCallback implements Dispatchable {
    private final int kind;

    public EventCallback(int kind) {
        this.kind = kind;
    }

    @Override // unnamed.Dispatchable
    public final void dispatch(Object object) {
        SystemCallback systemChangeCallback = (SystemCallback) object;
        switch (this.kind) {
            case 0:
                systemChangeCallback.onReset();
                return;
            case 1:
                systemChangeCallback.onDisabled();
                return;
            default:
                systemChangeCallback.onEnabled();
                return;
        }
    }
}
