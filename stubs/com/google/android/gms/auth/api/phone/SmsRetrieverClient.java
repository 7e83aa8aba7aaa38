// Stand-in for Play Services' SmsRetrieverClient: a consent request always starts.
package com.google.android.gms.auth.api.phone;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SmsRetrieverClient {

  /**
   * Ignores senderPhoneNumber, and nothing listens for SMS afterwards.
   */
  public Task<Void> startSmsUserConsent(final String senderPhoneNumber) {
    return Tasks.forResult(null);
  }
}
