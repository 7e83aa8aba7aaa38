package ir.jalviro.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.core.content.ContextCompat;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.ActivityCallback;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Reads an incoming SMS through the SMS User Consent API (no SMS permission
 * needed; requires Google Play Services).
 *
 * start() waits for a matching SMS, Android shows a consent sheet, and
 * onConsent resolves the pending call with the approved message text, or
 * with no message if anything fails or the user declines.
 */
@CapacitorPlugin(name = "SmsConsent")
public class SmsConsentPlugin extends Plugin {

  /**
   * receiver and pending are both null whenever no consent request is active; finish() clears
   * both.
   */
  private BroadcastReceiver receiver;
  private PluginCall pending;

  @PluginMethod
  public void start(final PluginCall call) {
    // A fresh consent request replaces any still-pending one - resolve that
    // stale caller so its await can't hang.
    finish(null);
    pending = call;
    receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(final Context context, final Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
          return;
        }
        final Bundle extras = intent.getExtras();
        // A missing extras bundle leaves status and consent null, which ends in finish(null)
        // below.
        final Status status = extras == null ? null : (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        final Intent consent = extras == null ? null : extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
        // One-shot: tear the receiver down on every callback, success or
        // failure, so a later message can't fire again.
        unregister();
        // Any non-success status, missing consent intent or already cleared call resolves with no
        // message.
        if (status == null || status.getStatusCode() != CommonStatusCodes.SUCCESS || consent == null || pending == null) {
          finish(null);
          return;
        }
        try {
          // The consent result comes back through onConsent, keyed to this same pending call.
          startActivityForResult(pending, consent, "onConsent");
        } catch (final Exception e) {
          finish(null);
        }
      }
    };
    try {
      // SMS_RETRIEVED is broadcast by Play Services, so the receiver has to
      // be exported; the SEND permission limits who may send it.
      ContextCompat.registerReceiver(
          getContext(),
          receiver,
          new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
          "com.google.android.gms.auth.api.phone.permission.SEND",
          null,
          ContextCompat.RECEIVER_EXPORTED
      );
      // A null sender lets the consent sheet match a message from any sender; an async failure
      // resolves the call empty.
      SmsRetriever.getClient(getContext())
          .startSmsUserConsent(null)
          .addOnFailureListener(e -> finish(null));
    } catch (final Exception e) {
      // Registration or Play Services errors resolve the call empty instead of rejecting it.
      finish(null);
    }
  }

  @PluginMethod
  public void stop(final PluginCall call) {
    // Resolve the pending caller first so it can't hang.
    finish(null);
    call.resolve();
  }

  @ActivityCallback
  private void onConsent(final PluginCall call, final ActivityResult result) {
    String message = null;
    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
      message = result.getData().getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
    }
    // stop() may have resolved the pending call while the consent dialog was
    // still on screen; drop such a late result.
    if (pending == null) {
      return;
    }
    finish(message);
  }

  @Override
  protected void handleOnDestroy() {
    // Activity teardown resolves the pending call so the JS await still completes.
    finish(null);
  }

  private void unregister() {
    if (receiver == null) {
      return;
    }
    try {
      getContext().unregisterReceiver(receiver);
    } catch (final IllegalArgumentException ignore) {
    }
    receiver = null;
  }

  /** Tears down the receiver and resolves the pending call exactly once. */
  private void finish(String message) {
    unregister();
    final PluginCall call = pending;
    // Cleared before resolving, so any later finish() finds nothing left to resolve.
    pending = null;
    if (call == null) {
      return;
    }
    final JSObject result = new JSObject();
    // The call always resolves; a missing "message" key means failure, decline or cancellation.
    if (message != null) {
      result.put("message", message);
    }
    call.resolve(result);
  }
}
