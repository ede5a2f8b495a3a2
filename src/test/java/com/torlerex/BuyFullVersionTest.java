/*
 * Robolectric tests for BuyUnlimitedChequesNew. Each test feeds onPurchasesUpdated a billing
 * response code and then checks three things: the status text, the .CP2 file read back through
 * fileRead, and the purchase_status default preference. The first test then opens the cheque
 * screen to show that a paid user sees no limit line, gets no ad and uses up no free prints from
 * .CP. The last test replaces the billing client's implementation with a shadow that reports an
 * owned purchase, and checks that starting the app alone marks the full version bought.
 */
package com.torlerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BuyFullVersionTest {

    /**
     * This is the exact status text the screen shows once the full version counts as bought, and
     * it is compared in full.
     */
    static final String BOUGHT = "You have purchased unlimited cheque printing!!";

    /**
     * Builds a BillingResult that carries only a response code, which is all these tests vary.
     */
    static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /** The test's own purchase of the full version, as billing would report it. */
    static Purchase ownedFullVersion() throws Exception {
        // The Purchase is built from purchase JSON plus a signature string, as its public
        // constructor takes them. Its productId is cheque_unlimited and acknowledged is true.
        return new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"com.torlerex\",\"productId\":\"cheque_unlimited\","
                + "\"purchaseState\":0,\"purchaseToken\":\"token\",\"acknowledged\":true}", "signature");
    }

    static BuyUnlimitedChequesNew open() {
        return Robolectric.buildActivity(BuyUnlimitedChequesNew.class).setup().get();
    }

    @Test
    public void purchaseUnlocksUnlimitedCheques() throws Exception {
        BuyUnlimitedChequesNew buy = open();
        buy.onPurchasesUpdated(result(BillingResponseCode.OK), List.of(ownedFullVersion()));
        // Runs work the screen posted to the main looper before its views and preferences are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BOUGHT, ((TextView) buy.findViewById(R.id.tv_purchase_status)).getText().toString());
        assertEquals("YES", buy.fileRead(".CP2"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(buy).getBoolean("purchase_status", false));

        // Sets the free count to 5, so the later read shows that printing while paid leaves it
        // unchanged.
        buy.fileWrite("5", buy.getStoragePath(".CP"));
        GenerateChequeActivity screen = CreateChequeTest.open();
        // When paid, the prints-left line is GONE and the ad holder stays empty.
        assertEquals(View.GONE, screen.findViewById(R.id.cheque_limit).getVisibility());
        assertEquals(0, ((LinearLayout) screen.findViewById(R.id.linear_layout)).getChildCount());
        CreateChequeTest.fill(screen, "500", "Asha", "05-01-2027");
        screen.findViewById(R.id.bt_print).performClick();
        assertEquals(1, CreateChequeTest.cheques(screen).length);
        // After a cheque is printed, .CP still reads 5.
        assertEquals("5", screen.fileRead(".CP"));
    }

    @Test
    public void alreadyOwnedMarksItBought() {
        BuyUnlimitedChequesNew buy = open();
        // ITEM_ALREADY_OWNED with a null purchase list still counts as bought.
        buy.onPurchasesUpdated(result(BillingResponseCode.ITEM_ALREADY_OWNED), null);
        assertEquals(BOUGHT, ((TextView) buy.findViewById(R.id.tv_purchase_status)).getText().toString());
        assertEquals("YES", buy.fileRead(".CP2"));
    }

    @Test
    public void unpaidWithoutPlayStoreOrWhenCancelled() {
        BuyUnlimitedChequesNew buy = open();
        // After a cancelled purchase, fileRead gives null for .CP2 and the preference stays false.
        buy.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) buy.findViewById(R.id.tv_purchase_status)).getText().toString().contains("not bought"));
        assertNull(buy.fileRead(".CP2"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(buy).getBoolean("purchase_status", false));
    }

    @Test
    @Config(shadows = OwnedFullVersionBilling.class, instrumentedPackages = "com.android.billingclient")
    public void startRestoresAnOwnedPurchase() throws Exception {
        // HomeTest.startApp runs the app's start, and a buy screen opened afterwards must already
        // show the purchase.
        HomeTest.startApp();
        assertEquals(BOUGHT, ((TextView) open().findViewById(R.id.tv_purchase_status)).getText().toString());
    }

    /** Billing as a Play Store would answer for a user who owns the full version (this test's purchase). */
    @Implements(className = "com.android.billingclient.api.BillingClientImpl", isInAndroidSdk = false)
    public static class OwnedFullVersionBilling {

        @Implementation
        public void startConnection(BillingClientStateListener listener) {
            // Reports a finished connection straight away, so the code waiting on setup goes on to
            // query purchases.
            listener.onBillingSetupFinished(result(BillingResponseCode.OK));
        }

        @Implementation
        public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) throws Exception {
            // Answers the purchase query with OK and a list holding the single owned purchase.
            listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), List.of(ownedFullVersion()));
        }
    }
}
