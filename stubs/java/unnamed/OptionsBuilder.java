// Stand-in for the app-doctor library's builder of RunOptions.
package unnamed;

import android.content.Context;

public final class OptionsBuilder {
  public Context context;
  public Stage stage;
  public DoctorConfig config;

  public RunOptions build() {
    if (context == null || stage == null || config == null) {
      throw new IllegalStateException("context, stage and config must be set");
    }
    return new RunOptions(context, stage, config);
  }
}
