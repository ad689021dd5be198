// Stand-in for the app-doctor library's run stage: when the doctor runs its fixes.
package unnamed;

public enum Stage {
  STARTUP
}
