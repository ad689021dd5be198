// Stand-in for the app-doctor library (startup self-repair): the registered fixes, which of them
// are active, the reports of fixes that could not run, and whether fixes are pending for a stage.
// No fix is registered for this app, so a start finds nothing to run; a failure reported for a
// stage leaves fixes pending for it until it is asked about.
package unnamed;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.EnumSet;
import java.util.Set;

public final class AppDoctor {
  private static final String TAG = "AppDoctor";
  private static final Set<Stage> pending = EnumSet.noneOf(Stage.class);

  /** Keys of the active fixes (an ImmutableSet of FixKey). */
  public final Object tasks;
  /** The configuration handed to each run (a DoctorConfig). */
  public final Object config;
  private final ImmutableMap<FixKey, Class<?>> fixClasses;

  AppDoctor(ImmutableMap<FixKey, Class<?>> fixClasses, ImmutableSet<FixKey> active, DoctorConfig config) {
    this.fixClasses = fixClasses;
    this.tasks = active;
    this.config = config;
  }

  public ImmutableMap<FixKey, Class<?>> fixClasses() {
    return fixClasses;
  }

  /** True once per reported failure of the stage. */
  public boolean hasPendingFixes(Application application, Stage stage) {
    synchronized (pending) {
      return pending.remove(stage);
    }
  }

  public void reportMissing(Context context, FixKey key, Stage stage) {
    Log.w(TAG, "no fix class for " + key.id() + " at " + stage);
  }

  public void reportUnavailable(Context context, FixKey key, Stage stage) {
    Log.w(TAG, "fix " + key.id() + " cannot be created at " + stage);
  }

  public void reportFailure(Application application, FixOutcome outcome, Stage stage) {
    Log.w(TAG, "fixes " + outcome + " at " + stage);
    synchronized (pending) {
      pending.add(stage);
    }
  }

  /** A new instance of the fix class, or absent when it has no public no-argument constructor. */
  public static Optional2 instantiate(Class fixClass) {
    try {
      return Optional2.of(fixClass.getDeclaredConstructor().newInstance());
    } catch (ReflectiveOperationException | RuntimeException e) {
      return AbsentOptional.ABSENT;
    }
  }
}
