/*
 * Mutable settings (name and bin bounds) that build passes whole to the MelFilterBank constructor;
 * callback is fixed to Callbacks.DEFAULT.
 */
package unnamed;

public final class MelFilterBankParams {
   public String name;
   public int lowerBin;
   public int upperBin;
   public final Runnable callback = Callbacks.DEFAULT;

   public final MelFilterBank build() {
      return new MelFilterBank(this);
   }
}
