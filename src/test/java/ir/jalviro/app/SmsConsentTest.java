/*
 * Covers the SmsConsent plugin's consent flow from start to outcome. Start's retrieve stands in
 * for the Play Services broadcast, and answer stands in for the user's reply on the consent sheet.
 * Every start either resolves with the message or resolves with an empty object. Each of stop, a
 * second start and activity teardown closes a pending start early.
 */
package ir.jalviro.app;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.getcapacitor.BridgeActivity;
import com.getcapacitor.PluginCall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SmsConsentTest {

  /**
   * The outcome of every start that ends without an approved message: declined, failed, missing,
   * stopped, replaced or torn down.
   */
  private static final String EMPTY = "resolve {}";

  private ActivityController<? extends BridgeActivity> controller;
  private BridgeActivity app;

  @Before
  public void launch() throws Exception {
    controller = Start.launch();
    app = controller.get();
  }

  private PluginCall call(final String method) throws Exception {
    return Start.call(app, "SmsConsent", method, "{}");
  }

  @Test
  public void anApprovedSmsResolvesItsMessage() throws Exception {
    final PluginCall start = call("start");
    Start.retrieve(0);
    Start.retrieve(0); // the receiver is gone after the first broadcast
    Start.answer(app, RESULT_OK, "code 1234");
    // Pops the consent sheet that answer left queued. The assertNull on the next line proves that
    // the second broadcast started no second sheet.
    shadowOf(app).getNextStartedActivity();
    assertNull(shadowOf(app).getNextStartedActivity());
    assertEquals("resolve {\"message\":\"code 1234\"}", start.getOutcome());
  }

  @Test
  public void declinedFailedOrMissingResolveEmpty() throws Exception {
    final PluginCall declined = call("start");
    Start.retrieve(0);
    Start.answer(app, RESULT_CANCELED, "code 1234");
    assertEquals(EMPTY, declined.getOutcome());
    final PluginCall failed = call("start");
    // The status is set and a consent intent is attached, yet the call still ends empty, because
    // the code is not 0.
    Start.retrieve(15); // TIMEOUT
    assertEquals(EMPTY, failed.getOutcome());
    final PluginCall missing = call("start");
    // A null code sends the broadcast with no extras at all.
    Start.retrieve(null);
    assertEquals(EMPTY, missing.getOutcome());
  }

  @Test
  public void stopResolvesThePendingStartThenItself() throws Exception {
    final PluginCall start = call("start");
    // Stop resolves plain, while the start it ends gets the empty object.
    assertEquals("resolve", call("stop").getOutcome());
    assertEquals(EMPTY, start.getOutcome());
  }

  @Test
  public void aLateResultAfterStopIsDropped() throws Exception {
    final PluginCall start = call("start");
    Start.retrieve(0);
    call("stop");
    // Any answer after stop leaves the start's outcome unchanged.
    Start.answer(app, RESULT_OK, "code 1234");
    assertEquals(EMPTY, start.getOutcome());
  }

  @Test
  public void aSecondStartResolvesTheFirstEmpty() throws Exception {
    final PluginCall first = call("start");
    final PluginCall second = call("start");
    assertEquals(EMPTY, first.getOutcome());
    // A null outcome means that the second start is still pending.
    assertNull(second.getOutcome());
  }

  @Test
  public void teardownResolvesThePendingStart() throws Exception {
    final PluginCall start = call("start");
    // Destroying the activity makes the host call handleOnDestroy on every plugin, which ends the
    // pending start.
    controller.pause().stop().destroy();
    assertEquals(EMPTY, start.getOutcome());
  }
}
