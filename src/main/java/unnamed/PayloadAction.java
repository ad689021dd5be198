/*
 * Carries one payload and a kind that selects the listener callback receiving it: kind 0 casts to
 * RuleList for onRulesChanged, and any other kind casts to OutputRoute for onRouteChanged.
 */
package unnamed;

/** Actions that contain extra fields. */
public final class PayloadAction implements Dispatchable {

  public final Object payload;
  private final int kind;

  public PayloadAction(Object payload, int kind) {
    this.kind = kind;
    this.payload = payload;
  }

  @Override
  public final void dispatch(Object target) {
    switch (kind) {
      case 0:
        ((AudioSessionListener) target).onRulesChanged((RuleList) payload);
        break;
      default:
        ((AudioSessionListener) target).onRouteChanged((OutputRoute) payload);
        break;
    }
  }

}
