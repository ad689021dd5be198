/*
 * Three shared, payload-free actions whose dispatch calls one AudioSessionListener callback on the
 * target: kind 0 closes, 1 pauses, and any other kind, used only by PLAY, plays.
 */
package unnamed;

/** Actions that involve no extra fields. */
public final class PlaybackAction implements Dispatchable {

  public static final PlaybackAction PLAY = new PlaybackAction(2);

  public static final PlaybackAction PAUSE = new PlaybackAction(1);

  public static final PlaybackAction CLOSE = new PlaybackAction(0);

  private final int kind;

  private PlaybackAction(int kind) {
    this.kind = kind;
  }

  @Override
  public final void dispatch(Object target) {
    switch (kind) {
      case 0:
        ((AudioSessionListener) target).onClose();
        break;
      case 1:
        ((AudioSessionListener) target).onPause();
        break;
      default:
        ((AudioSessionListener) target).onPlay();
        break;
    }
  }
}
