// Stand-in for the app-doctor library's options of one run: where and at which stage it runs.
package unnamed;

import android.content.Context;

public final class RunOptions {
  public final Context context;
  public final Stage stage;
  public final DoctorConfig config;

  RunOptions(Context context, Stage stage, DoctorConfig config) {
    this.context = context;
    this.stage = stage;
    this.config = config;
  }
}
