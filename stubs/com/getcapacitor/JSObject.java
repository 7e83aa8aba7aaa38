// Stand-in for Capacitor's JSObject: a JSONObject whose put returns it and throws nothing.
package com.getcapacitor;

import org.json.JSONException;
import org.json.JSONObject;

public class JSObject extends JSONObject {

  public JSObject() {}

  public JSObject(final String json) throws JSONException {
    super(json);
  }

  public JSObject put(final String key, final String value) {
    try {
      super.put(key, value);
    } catch (final JSONException e) {
      // Thrown only for a null key.
    }
    return this;
  }
}
