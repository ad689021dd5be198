/*
 * One static provider, ezt.b applied to dwz.a, which AppComponent2 takes as defaultProvider.
 */
package unnamed;

public final class ProviderHolder {
    public static final ezu sharedProvider = ezt.b(dwz.a);
}
