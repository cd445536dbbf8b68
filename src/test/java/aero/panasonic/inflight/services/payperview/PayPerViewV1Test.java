/*
 * Tests the pay-per-view client from initialization up to the payment form. Each test binds the
 * in-process AOD service and initializes the client on the main looper. Purchase data comes from
 * feeding a 412 answer directly to a purchase-check request. Every listener appends to one result
 * list, which awaitResult drains front first while pumping the main looper. The form tests find
 * the WebView the client places inside the parent view and call its WebViewClient to act out page
 * navigation.
 */
package aero.panasonic.inflight.services.payperview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.ifeaodservice.IfeAodService;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay-per-view client up to the payment server. The server's purchase, payment and
 * transaction checks go to paths that the data service keeps hidden, so the server's answers
 * are given to the requests here as the server would send them.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPerViewV1Test {

    /**
     * A fully set-up activity, so the parent view set as its content is attached to a window.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout parentView = new FrameLayout(activity);
    /**
     * Holds callback values of mixed types (bundles, errors, booleans, lists), taken front first
     * by awaitResult.
     */
    private final List<Object> results = new ArrayList<>();
    private PayPerViewV1 payPerView;

    /**
     * One start listener serves every start, so both a started transaction and an error land in
     * results.
     */
    private final PayPerViewV1.StartPaymentTransactionListener startListener = new PayPerViewV1.StartPaymentTransactionListener() {
        @Override
        public void onPaymentTransactionStarted(PurchasableBundle purchasableBundle) {
            results.add(purchasableBundle);
        }

        @Override
        public void onPayPerViewError(PayPerViewV1.Error error) {
            results.add(error);
        }
    };

    /** As Android would, the in-process AOD service answers the bind; the data service is not bound. */
    @Before
    public void initService() {
        activity.setContentView(parentView);
        // Robolectric answers bindService for this intent, matched by action and package, with the
        // AOD service's binder.
        Intent aod = new Intent(IfeAodService.AOD_SERVICE_ACTION).setPackage(activity.getPackageName());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(aod,
                new ComponentName(activity, IfeAodService.class), Robolectric.setupService(IfeAodService.class).onBind(aod));
        // payPerView is assigned only in onInitServiceComplete; idling the main looper afterwards
        // lets that callback run before a test uses the client.
        PayPerViewV1.initService(activity, parentView, new IInFlightCallback() {
            @Override
            public void onInitServiceComplete(Object service, String serviceName) {
                payPerView = (PayPerViewV1) service;
            }

            @Override
            public void onInitServiceFailed(String serviceName, InFlight.Error error) {
                results.add(error);
            }
        }, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Object awaitResult() throws InterruptedException {
        // Polls every 20 ms for up to 10 s, idling the main looper each time so posted callbacks
        // can run; returns null if nothing arrives.
        for (long end = System.currentTimeMillis() + 10000; results.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results.isEmpty() ? null : results.remove(0);
    }

    /** The payment server's answer to the purchase check of an unpaid item: 412 with what can be bought. */
    private List<PurchasableBundle> checkUnpaidPurchase() throws InterruptedException {
        // Reads the client's private controller field by its name, so renaming that field breaks
        // these tests.
        PayPerViewController controller = ReflectionHelpers.getField(payPerView, "mPayPerViewController");
        RequestCheckPurchaseRequired request = new RequestCheckPurchaseRequired(controller, new PayPerViewV1.PurchaseInfoListener() {
            @Override
            public void itemPurchaseInfo(boolean success, List<PurchasableBundle> purchasableBundles) {
                results.add(success);
                results.add(purchasableBundles);
            }

            @Override
            public void onPayPerViewError(PayPerViewV1.Error error) {
                results.add(error);
            }
        });
        request.setMediaId("movie-1");
        Bundle answer = new Bundle();
        // Error code 412 with one purchasable bundle, bundle-1, priced 4.99 USD.
        answer.putString("data_response", "{\"error\":{\"code\":412,\"purchasable_media_uris\":[{\"media_uri\":\"bundle-1\","
                + "\"price\":[{\"amount\":\"4.99\",\"currency\":\"USD\"}]}]}}");
        request.onPayPerViewDataReceived(answer);
        // The listener adds the success flag before the list, so the two waits take them in that
        // order.
        assertEquals(true, awaitResult());
        return (List<PurchasableBundle>) awaitResult();
    }

    /**
     * The form is a WebView that is the first child of a ViewGroup added to parentView; null means
     * no form is shown.
     */
    private WebView shownForm() {
        for (int i = 0; i < parentView.getChildCount(); i++) {
            View child = parentView.getChildAt(i);
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildAt(0) instanceof WebView) {
                return (WebView) ((ViewGroup) child).getChildAt(0);
            }
        }
        return null;
    }

    @Test
    public void anUnpaidItemIsReportedAsPurchaseRequiredWithItsBundles() throws Exception {
        List<PurchasableBundle> bundles = checkUnpaidPurchase();
        assertEquals(1, bundles.size());
        assertEquals("bundle-1", bundles.get(0).getBundleId());
        assertEquals(PayPerViewV1.PaymentStatus.PAYMENT_REQUIRED, bundles.get(0).getPaymentStatus());
        assertEquals("4.99", bundles.get(0).getPrice().get(0).getAmount());
    }

    @Test
    public void startingAPaymentShowsTheServersFormAndRefusesASecondStart() throws Exception {
        PurchasableBundle bundle = checkUnpaidPurchase().get(0);
        // The language set here appears as the lang query parameter of the form URL.
        payPerView.setFormLanguage("en");
        payPerView.startPaymentTransaction(bundle, startListener);
        shadowOf(Looper.getMainLooper()).idle();
        String url = shadowOf(shownForm()).getLastLoadedUrl();
        // form_id may be any integer, negative included; ppv_token and theme_id are expected
        // empty.
        assertTrue(url, url.matches("https://airservices\\.example/inflight/services/payment/v1/form\\?form_id=-?\\d+"
                + "&app_id=ppv&ppv_token=&lang=en&theme_id="));

        // The first transaction is still open, so the second start is refused through the start
        // listener.
        payPerView.startPaymentTransaction(bundle, startListener);
        assertEquals(PayPerViewV1.Error.ERROR_PAYMENT_TRANSACTION_ALREADY_IN_PROGRESS, awaitResult());
    }

    @Test
    public void aFormThatLeavesItsPageIsFinishedAndTakenOffTheScreen() throws Exception {
        PurchasableBundle bundle = checkUnpaidPurchase().get(0);
        payPerView.startPaymentTransaction(bundle, startListener);
        shadowOf(Looper.getMainLooper()).idle();
        WebView form = shownForm();
        // A page start on the form's own path keeps the form on screen.
        shadowOf(form).getWebViewClient().onPageStarted(form, "https://airservices.example/inflight/services/payment/v1/form?form_id=1", null);
        assertEquals(form, shownForm());

        // Navigating to a different path ends the transaction and removes the form's container
        // from parentView.
        shadowOf(form).getWebViewClient().onPageStarted(form, "https://airservices.example/inflight/services/payment/v1/closed?form_id=1", null);
        assertNull(shownForm());
        // the form no longer shows, so a new payment may start
        payPerView.startPaymentTransaction(bundle, startListener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(form, shownForm());
        // This start succeeded without adding anything to results, so the list is still empty.
        assertTrue(results.isEmpty());
    }

    @Test
    public void aPaymentThatWasNotInitiatedIsNotCompleted() throws Exception {
        // The transaction has only been started, not carried through the form, so completing it is
        // declined.
        payPerView.startPaymentTransaction(checkUnpaidPurchase().get(0), startListener);
        payPerView.completePaymentTransaction(new PayPerViewV1.CompletePaymentTransactionListener() {
            @Override
            public void onPaymentCompleted(PurchasableBundle purchasableBundle) {
                results.add(purchasableBundle);
            }

            @Override
            public void onPayPerViewError(PayPerViewV1.Error error) {
                results.add(error);
            }
        });
        assertEquals(PayPerViewV1.Error.ERROR_PURCHASE_DECLINED, awaitResult());
    }
}
