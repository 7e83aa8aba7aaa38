// Stand-in for Capacitor's Plugin: the base of a native plugin that BridgeActivity loads.
package com.getcapacitor;

import android.content.Context;
import android.content.Intent;

import com.getcapacitor.annotation.ActivityCallback;

public class Plugin {

  BridgeActivity bridge;

  public Context getContext() {
    return bridge;
  }

  /** The result goes to this plugin's @ActivityCallback method callbackName. */
  public void startActivityForResult(final PluginCall call, final Intent intent, final String callbackName) {
    bridge.resultCallbacks.add(result -> BridgeActivity.invoke(this, ActivityCallback.class, callbackName, call, result));
    bridge.startActivityForResult(intent, bridge.resultCallbacks.size() - 1);
  }

  protected void handleOnDestroy() {}
}
