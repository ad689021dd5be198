// Stand-in for the startup-metrics library's provider type (javax.inject.Provider as the library's
// inlined Dagger graph names it): gives a value on request.
package unnamed;

public interface ValueProvider {
  Object get();
}
