package ir.jalviro.app;

import com.getcapacitor.BridgeActivity;

// Flavor-specific plugin hook: the direct flavor registers nothing extra.
final class FlavorPlugins {

  /**
   * Static hook only; never instantiated.
   */
  private FlavorPlugins() {}

  /**
   * Runs before super.onCreate(), so plugins registered here still reach the Bridge.
   */
  static void register(final BridgeActivity activity) {}

}
