// Stand-in for the app-doctor library's queued fix: its task name, key, description, the fix and
// the keys it must run after (EMPTY: none).
package unnamed;

import com.google.common.collect.ImmutableSet;

public final class FixTask {
  public static final ImmutableSet<FixKey> EMPTY = ImmutableSet.of();

  public final String name;
  public final FixKey key;
  public final Object description;
  public final Fix fix;
  public final ImmutableSet<FixKey> after;

  public FixTask(String name, FixKey key, Object description, Fix fix, ImmutableSet<FixKey> after) {
    this.name = name;
    this.key = key;
    this.description = description;
    this.fix = fix;
    this.after = after;
  }
}
