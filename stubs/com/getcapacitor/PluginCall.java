// Stand-in for Capacitor's PluginCall: a call from the web layer, its JSON data and its outcome.
package com.getcapacitor;

public class PluginCall {

  private final JSObject data;
  private String outcome;

  public PluginCall(final JSObject data) {
    this.data = data;
  }

  public String getString(final String name) {
    final Object value = data.opt(name);
    return value instanceof String ? (String) value : null;
  }

  /**
   * Capacitor sends the result to the web view. This stub only records it as text.
   */
  public void resolve() {
    outcome = "resolve";
  }

  public void resolve(final JSObject result) {
    outcome = "resolve " + result;
  }

  public void reject(final String message) {
    outcome = "reject " + message;
  }

  /** What the web side's promise got; null while the call is pending. */
  public String getOutcome() {
    return outcome;
  }
}
