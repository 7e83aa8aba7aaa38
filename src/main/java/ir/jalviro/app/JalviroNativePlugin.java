/*
 * Exposes two JavaScript-callable methods over the Capacitor bridge, each settling its PluginCall
 * exactly once, with no state kept between calls.
 */
package ir.jalviro.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

// Reports which store this build is for and opens https links in the
// system browser.
@CapacitorPlugin(name = "JalviroNative")
public class JalviroNativePlugin extends Plugin {

  @PluginMethod
  public void info(final PluginCall call) {
    JSObject ret = new JSObject();
    ret.put("store", BuildConfig.JALVIRO_STORE);
    call.resolve(ret);
  }

  @PluginMethod
  public void openExternal(final PluginCall call) {
    final String url = call.getString("url");
    if (url == null || !url.startsWith("https://")) {
      call.reject("https only");
      return;
    }
    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    // BROWSABLE limits matches to activities that accept links from a browser.
    intent.addCategory(Intent.CATEGORY_BROWSABLE);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      getContext().startActivity(intent);
      call.resolve();
    } catch (final ActivityNotFoundException e) {
      // No installed app handles the link, so reject instead of leaving the call pending.
      call.reject("no browser");
    }
  }

}
