/*
 * Turns each session-listener callback into an action object and posts it to the dispatcher, so
 * the callback is replayed later when that action's dispatch is called on a listener target.
 */
package unnamed;

/**
 * Forwards {@link AudioSessionListener} callbacks to an {@link AudioServiceManager} as
 * dispatchable actions.
 */
public final class ActionForwarder implements AudioSessionListener {
  final AudioServiceManager dispatcher;

  @Override
  public final void onPlay() {
    dispatcher.post(PlaybackAction.PLAY);
  }

  @Override
  public final void onPause() {
    dispatcher.post(PlaybackAction.PAUSE);
  }

  @Override
  public final void onRouteChanged(OutputRoute route) {
    // Kind 1 makes PayloadAction.dispatch call onRouteChanged; the kind 0 used for rules selects
    // onRulesChanged instead.
    dispatcher.post(new PayloadAction(route, 1));
  }

  @Override
  public final void onRulesChanged(RuleList rules) {
    dispatcher.post(new PayloadAction(rules, 0));
  }

  @Override
  public final void onClose() {
    dispatcher.post(PlaybackAction.CLOSE);
  }

  public ActionForwarder(AudioServiceManager dispatcher) {
    this.dispatcher = dispatcher;
  }
}
