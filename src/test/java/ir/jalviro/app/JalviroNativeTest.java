/*
 * Drives the JalviroNative plugin through the host that Start launches under Robolectric. Each
 * test compares the plugin call's recorded outcome string and, for openExternal, the intent the
 * activity started.
 */
package ir.jalviro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.getcapacitor.BridgeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JalviroNativeTest {

  private BridgeActivity app;

  @Before
  public void launch() throws Exception {
    app = Start.launch().get();
  }

  private String call(final String method, final String json) throws Exception {
    return Start.call(app, "JalviroNative", method, json).getOutcome();
  }

  @Test
  public void infoResolvesTheStore() throws Exception {
    // With an empty argument object, info resolves with a single store field whose value is
    // "direct".
    assertEquals("resolve {\"store\":\"direct\"}", call("info", "{}"));
  }

  @Test
  public void openExternalOpensHttpsInTheBrowser() throws Exception {
    assertEquals("resolve", call("openExternal", "{\"url\":\"https://jalviro.ir/a\"}"));
    final Intent started = shadowOf(app).getNextStartedActivity();
    // The expected text joins the action, data, category set and flags into one string, so a
    // change to any of them fails this check.
    assertEquals("android.intent.action.VIEW https://jalviro.ir/a {android.intent.category.BROWSABLE} 268435456",
        started.getAction() + " " + started.getDataString() + " " + started.getCategories() + " " + started.getFlags());
  }

  @Test
  public void openExternalRejects() throws Exception {
    // A missing url, a plain http URL and an intent: scheme all get the same rejection.
    assertEquals("reject https only", call("openExternal", "{}"));
    assertEquals("reject https only", call("openExternal", "{\"url\":\"http://jalviro.ir\"}"));
    assertEquals("reject https only", call("openExternal", "{\"url\":\"intent://jalviro.ir\"}"));
    // No rejected URL may reach the activity stack.
    assertNull(shadowOf(app).getNextStartedActivity());
    // With checking on, Robolectric's startActivity throws when no activity resolves the intent,
    // so a valid https URL now takes the "no browser" path.
    shadowOf(app.getApplication()).checkActivities(true);
    assertEquals("reject no browser", call("openExternal", "{\"url\":\"https://jalviro.ir\"}"));
  }
}
