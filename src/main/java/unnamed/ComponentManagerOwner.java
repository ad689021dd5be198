package unnamed;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

/** An Android entry point that owns its Hilt component manager. */
public interface ComponentManagerOwner extends GeneratedComponentManagerHolder {
}
