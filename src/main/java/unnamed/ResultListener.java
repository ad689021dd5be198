/*
 * Callback pair: onResult gets a set of results, and onComplete carries no data.
 */
package unnamed;

import java.util.Set;

public interface ResultListener {
   void onResult(Set results);

   void onComplete();
}
