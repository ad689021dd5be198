package unnamed;

/**
 * Mutable staging for a Command. Only type is fixed; payload fields left unset stay 0, false or
 * null.
 */
public final class CommandBuilder {
  public final int type;
  public float volume;
  public boolean enabled;
  public String path;
  public int mode;
  public PlayerCallback listener;
  public PlayerListener phoneCallListener;
  public Audiogram audioMode;
  public PlaybackLoopMode playbackType;
  public AudioRoute effectParams;
  public VideoFrame videoFrame;
  public AudioFeature noiseReductionParams;

  public CommandBuilder(int type) {
    this.type = type;
  }
}
