/*
 * Mutable holder of command parameters. type is fixed at construction, every other field is
 * optional, and callers set the fields directly before the builder goes to
 * SoundAmpManager.enqueue.
 */
package unnamed;

public final class CommandBuilder {
  public final int type;
  public float volume;
  public boolean enabled;
  public String path;
  public int mode;
  public PlayerCallback listener;
  public PlayerListener phoneCallListener;
  public Audiogram audiogram;
  public PlaybackLoopMode playbackType;
  public AudioRoute route;
  public VideoFrame videoFrame;
  public AudioFeature feature;

  public CommandBuilder(int type) {
    this.type = type;
  }
}
