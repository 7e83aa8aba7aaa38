/*
 * Starts the Capacitor host activity with the app's plugins registered.
 */
package ir.jalviro.app;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    // Register plugins before super.onCreate() creates the Bridge.
    registerPlugin(SmsConsentPlugin.class);
    registerPlugin(JalviroNativePlugin.class);
    // Flavor-specific plugins, also added before the Bridge exists.
    FlavorPlugins.register(this);
    super.onCreate(savedInstanceState);
  }

}
