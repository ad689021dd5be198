// Stand-in for the startup-metrics library's component module: the application context, the
// configuration source and the eighteen optional configurations, in the order the application
// passes them.
package unnamed;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class AppGraph {
  public final Context context;
  public final ValueSource configSource;
  public final List<Optional2> options;

  public AppGraph(
      Context context,
      ValueSource configSource,
      Optional2 option1,
      Optional2 option2,
      Optional2 option3,
      Optional2 option4,
      Optional2 option5,
      Optional2 option6,
      Optional2 option7,
      Optional2 option8,
      Optional2 option9,
      Optional2 option10,
      Optional2 option11,
      Optional2 option12,
      Optional2 option13,
      Optional2 option14,
      Optional2 option15,
      Optional2 option16,
      Optional2 option17,
      Optional2 option18) {
    this.context = context;
    this.configSource = configSource;
    this.options =
        Collections.unmodifiableList(
            Arrays.asList(
                option1, option2, option3, option4, option5, option6, option7, option8, option9,
                option10, option11, option12, option13, option14, option15, option16, option17,
                option18));
  }
}
