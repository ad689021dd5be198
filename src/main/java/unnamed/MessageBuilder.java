package unnamed;

/**
 * Accumulates the fields of an {@link AudioCommand} before it is created.
 */
public final class MessageBuilder {

  public final int what;
  public FeedbackListener listener;
  public PlaybackMode stopMode;
  public int level;
  public VideoFrame profile;
  public EffectConfig effect;
  public String filePath;
  public float volume;
  public boolean enabled;
  public AudioSessionListener callback;
  public AudioStrategy strategy;
  public OutputRoute payload;
  public int mode;

  /**
   * Fields left unset keep Java defaults (null, 0, false) and are copied into AudioCommand as they
   * are.
   */
  public MessageBuilder(int message) {
    this.what = message;
  }
}
