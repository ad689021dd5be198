/*
 * Empty AnimatorCallback; subclasses override only the events they need.
 */
package unnamed;

public class NoOpAnimatorListener implements AnimatorCallback {
    @Override
    public void onEnd() { }

    @Override
    public void onStart() { }

    @Override
    public void onCancel() { }
}
