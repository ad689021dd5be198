package unnamed;

import androidx.lifecycle.LifecycleService;

/** The lifecycle-aware service base of the amplifier service (androidx LifecycleService). */
public class BaseService extends LifecycleService {
}
