// Stand-in for the startup-metrics library's supplier type that its component graph takes for the
// configuration (the base provider, wrapped by ProviderWrapper).
package unnamed;

public interface ValueSource {
  Object get();
}
