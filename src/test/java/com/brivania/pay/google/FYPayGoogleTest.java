/*
 * Drives FYPayGoogle against BillingClient's static products and purchases and a local server:
 * each test resets the pay singleton and the client, registers one product, then calls doInit
 * before any purchase or price query. Results come back through the FYPayCallback given in doInit,
 * which appends them to two lists. The pay code posts its work, so every step idles the main
 * looper before the lists are read. The tests cover a purchase that is delivered and then
 * consumed, failing purchases, a purchase left unconsumed before init, and local price queries.
 */
package com.brivania.pay.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.brivania.core.manager.FYCUrlService;
import com.brivania.pay.google.model.FYPayInfo;
import com.brivania.pay.google.model.FYPayInitInfo;
import com.brivania.pay.google.model.FYPayLocalProductInfo;
import com.brivania.pay.google.model.FYPayLocalProductResponse;
import com.brivania.pay.google.model.FYPayResponse;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Google pay through FYPayGoogle, as FYCombineContainer calls it, on the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FYPayGoogleTest {

    /**
     * Every iabCallback result in arrival order; iab() empties it before each purchase, while a
     * report made during doInit stays until then.
     */
    private final List<FYPayResponse> payResults = new ArrayList<>();
    /**
     * One entry per queryLocalProducts answer, read by index in the order the queries were made.
     */
    private final List<FYPayLocalProductResponse> productResults = new ArrayList<>();
    private FYPayGoogle pay;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Clears FYPayGoogle's static instance field by reflection so getInstance() below builds a
        // new object; without it, the init state and callback of an earlier test would carry over.
        Field instance = FYPayGoogle.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = StandInServer.start();
        // Only the trace URL key is mapped here, to the server's /mt path.
        FYCUrlService.getInstance().setDevURLMap(Map.of("FY_LOG_TRACE_URL", server.url("/mt")));
        BillingClient.reset();
        // The price is given as 4990000, and the last test expects getPrice() to read 4.99, that
        // is 4990000 divided by one million, with US$4.99 as the formatted text.
        BillingClient.registerProduct(new ProductDetails("gem_60", "60 Gems", "A pile of gems",
                4990000L, "US$4.99", "USD"));
        Robolectric.buildActivity(Activity.class).setup();
        pay = FYPayGoogle.getInstance();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void doInit() {
        FYPayInitInfo info = new FYPayInitInfo();
        info.setAppId("1001");
        pay.doInit(info, new FYPayGoogle.FYPayCallback() {
            @Override
            public void iabCallback(FYPayResponse payResponse) {
                payResults.add(payResponse);
            }

            @Override
            public void queryLocalProductsCallback(FYPayLocalProductResponse localProductInfos) {
                productResults.add(localProductInfos);
            }
        });
        // Runs the work doInit posted, so an unconsumed purchase is already reported when doInit()
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private FYPayResponse iab(String productId) {
        FYPayInfo payInfo = new FYPayInfo();
        payInfo.setProductId(productId);
        payInfo.setOrderId("order-1");
        payResults.clear();
        pay.iab(payInfo);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one answer per purchase: no answer, or a second one, fails the test.
        assertEquals(1, payResults.size());
        return payResults.get(0);
    }

    @Test
    public void purchaseIsDeliveredAndConsumed() {
        doInit();
        // Queues the purchase the next billing flow returns; the long is its purchase time in
        // milliseconds, which the response gives back as a decimal string under the time key.
        BillingClient.setNextPurchase(new Purchase("GPA.1", "gem_60", "token-1", 1700000000000L));

        FYPayResponse response = iab("gem_60");

        assertEquals(0, response.getStatus());
        assertEquals("GPA.1", response.getDataValue("orderId"));
        assertEquals("gem_60", response.getDataValue("productId"));
        assertEquals("token-1", response.getDataValue("token"));
        assertEquals("1700000000000", response.getDataValue("time"));
        // An empty owned list shows the purchase was consumed after it was delivered.
        assertTrue(BillingClient.getOwnedPurchases().isEmpty());
    }

    @Test
    public void unpaidUnknownAndEmptyProductsFail() {
        doInit();
        // No purchase was queued, so the flow for a registered product ends with status -2, while
        // an unknown id gives -1.
        assertEquals(-2, iab("gem_60").getStatus());
        assertEquals(-1, iab("no_such_product").getStatus());
        // An empty id is refused with -1 and the message productId empty.
        FYPayResponse empty = iab("");
        assertEquals(-1, empty.getStatus());
        assertEquals("productId empty", empty.getMessage());
    }

    @Test
    public void unconsumedPurchaseIsReportedAtInitOnce() {
        // Owned before init, so this purchase is the one doInit has to report.
        BillingClient.addOwnedPurchase(new Purchase("GPA.7", "gem_60", "token-7", 1700000000000L));

        doInit();

        // Exactly one report, with status 0 and the purchase's order id, after which the purchase
        // is consumed.
        assertEquals(1, payResults.size());
        assertEquals(0, payResults.get(0).getStatus());
        assertEquals("GPA.7", payResults.get(0).getDataValue("orderId"));
        assertTrue(BillingClient.getOwnedPurchases().isEmpty());
    }

    @Test
    public void localProductPricesComeFromRegisteredDetails() {
        doInit();
        // The first query mixes a registered id with an unknown one and gets only the registered
        // product back; the second has no known id and gets status -1.
        pay.queryLocalProducts(Arrays.asList("gem_60", "no_such_product"));
        pay.queryLocalProducts(Arrays.asList("no_such_product"));
        // Both answers arrive only after this idle.
        shadowOf(Looper.getMainLooper()).idle();

        List<FYPayLocalProductInfo> infos = (List<FYPayLocalProductInfo>) productResults.get(0).getDataValue("localProductInfos");
        assertEquals(0, productResults.get(0).getStatus());
        assertEquals(1, infos.size());
        FYPayLocalProductInfo info = infos.get(0);
        assertEquals("gem_60", info.getProductId());
        assertEquals("60 Gems", info.getTitle());
        assertEquals("A pile of gems", info.getDesc());
        assertEquals("4.99", info.getPrice());
        assertEquals("US$4.99", info.getFormatPrice());
        assertEquals("USD", info.getCurrencyCode());
        assertEquals(-1, productResults.get(1).getStatus());
    }
}
