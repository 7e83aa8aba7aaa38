/*
 * Runs the real app's launcher activity under Robolectric and plays the two outside actors, Play
 * Services and the user. Its static helpers are shared by the plugin tests: launch, then call,
 * then optionally retrieve and answer. Every helper idles the main looper before it returns, so
 * any work the step posted has already run. run is a hand-driven example, set up through the
 * "call" and "sms" system properties, that prints the started intents and the outcome.
 */
package ir.jalviro.app;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.getcapacitor.BridgeActivity;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

// The start example, not a test: the host's part under Robolectric. See the README.
@RunWith(RobolectricTestRunner.class)
public class Start {

  @Test
  public void run() throws Exception {
    // The split keeps at most three parts, so the JSON may contain spaces. For example,
    // "SmsConsent start" gives two parts, and "{}" is used for the JSON.
    final String[] call = System.getProperty("call", "JalviroNative info {}").split(" ", 3);
    final BridgeActivity app = launch().get();
    final PluginCall result = call(app, call[0], call[1], call.length > 2 ? call[2] : "{}");
    if (System.getProperty("sms") != null) {
      retrieve(0);
      answer(app, Activity.RESULT_OK, System.getProperty("sms"));
    }
    // Drains the queue of started activities, printing each one in order.
    for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
      System.out.println("started " + started);
    }
    System.out.println(call[0] + "." + call[1] + ": " + result.getOutcome());
  }

  static ActivityController<? extends BridgeActivity> launch() throws Exception {
    // The manifest's launch intent names the activity class. It is loaded by reflection and must
    // be a BridgeActivity subclass. setup then takes the activity through creation and resume,
    // which is when the host loads its plugins.
    final Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("ir.jalviro.app");
    return Robolectric.buildActivity(
        Class.forName(intent.getComponent().getClassName()).asSubclass(BridgeActivity.class), intent).setup();
  }

  static PluginCall call(final BridgeActivity app, final String plugin, final String method, final String json) throws Exception {
    final PluginCall call = new PluginCall(new JSObject(json));
    app.callPluginMethod(plugin, method, call);
    // Idling runs any work the plugin posted, so the outcome is final when this returns. A null
    // outcome still means that the call is pending.
    shadowOf(getMainLooper()).idle();
    return call;
  }

  /** Plays Play Services: SMS_RETRIEVED with a status (0: success) and a consent intent, or with no extras for a null code. */
  static void retrieve(final Integer statusCode) {
    final Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
    if (statusCode != null) {
      sms.putExtra(SmsRetriever.EXTRA_STATUS, new Status(statusCode))
          .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, new Intent("SMS_USER_CONSENT"));
    }
    // The second argument is the receiver permission. Idling then delivers the broadcast to any
    // receiver that is registered.
    RuntimeEnvironment.getApplication().sendBroadcast(sms, "com.google.android.gms.auth.api.phone.permission.SEND");
    shadowOf(getMainLooper()).idle();
  }

  /** Plays the user: answers the consent sheet. */
  static void answer(final BridgeActivity app, final int resultCode, final String sms) {
    // Peek leaves the consent intent queued so that a test can still pop it. receiveResult looks
    // up the request code of that started intent and passes it to onActivityResult, together with
    // a result that carries the SMS text.
    shadowOf(app).receiveResult(shadowOf(app).peekNextStartedActivity(), resultCode,
        new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, sms));
    shadowOf(getMainLooper()).idle();
  }
}
