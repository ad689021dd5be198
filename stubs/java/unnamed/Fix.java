// Stand-in for the app-doctor library's fix: one repair the doctor can run at a stage. It returns
// whether it changed anything.
package unnamed;

import android.content.Context;

public interface Fix {
  boolean apply(Context context, Stage stage) throws Exception;
}
