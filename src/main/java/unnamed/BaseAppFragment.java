/*
 * Calls AppSingletons.instance.init() when this class is first initialized, ahead of any instance.
 */
package unnamed;

public class BaseAppFragment extends LifecycleActivity {
  static {
    AppSingletons.instance.init();
  }
}
