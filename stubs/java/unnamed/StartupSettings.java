// Stand-in for the startup-metrics library's startup-metric configuration, built by its builder.
// The application builds it with the defaults: the startup metric is recorded.
package unnamed;

public final class StartupSettings {
  public final boolean enabled;

  private StartupSettings(Builder builder) {
    this.enabled = builder.enabled;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  /** Builds the configuration; nothing the application calls changes the defaults. */
  public static final class Builder {
    private boolean enabled = true;

    private Builder() {}

    public StartupSettings build() {
      return new StartupSettings(this);
    }
  }
}
