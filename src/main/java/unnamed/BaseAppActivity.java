/*
 * Calls AppSingletons.instance.init() once, during static class initialization, before any
 * instance exists.
 */
package unnamed;

public class BaseAppActivity extends LifecycleActivity {
  static {
    AppSingletons.instance.init();
  }
}
