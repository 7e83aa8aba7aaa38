// Stand-in for Play Services' SmsRetriever, a device service that these machines lack.
package com.google.android.gms.auth.api.phone;

import android.content.Context;

public final class SmsRetriever {

  public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
  public static final String EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS";
  public static final String EXTRA_CONSENT_INTENT = "com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT";
  public static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";

  private SmsRetriever() {}

  /**
   * Ignores the context and returns a new client that never contacts Play Services.
   */
  public static SmsRetrieverClient getClient(final Context context) {
    return new SmsRetrieverClient();
  }
}
