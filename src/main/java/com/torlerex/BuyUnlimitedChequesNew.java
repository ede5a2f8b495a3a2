/*
 * Sells a single in-app item that unlocks unlimited cheque printing and records locally that the
 * user owns it. onCreate builds and connects the billing client; when setup succeeds,
 * querySkuDetails caches the item's details and hides the progress bar. A button tap launches the
 * purchase flow only after those details have been cached. Results arrive in onPurchasesUpdated,
 * which passes each purchase to handlePurchase; that method acknowledges it on a background thread
 * and writes the purchased flag both to the encrypted file ".CP2" and to the default
 * SharedPreferences. hasUserPurchased reports a purchase only when both of these records say so.
 */
package com.torlerex;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Arrays;
import java.util.List;

public class BuyUnlimitedChequesNew extends BaseActivity implements PurchasesUpdatedListener {

    TextView purchaseStatus;
    static final String TAG = "TorleRex";

    // SKU for unlimited cheque printing
    static final String SKU_UNLIMITED_CHEQUES = "cheque_unlimited";
    // Does the user have the premium upgrade?
    boolean mIsUnlimited = false;
    /**
     * Created in initBillingClient and reused by the query, launch and acknowledge calls.
     */
    BillingClient billingClient =null ;
    /**
     * Stays null until a successful query returns the matching item, and launchPurchase does
     * nothing while it is null. As a result, a tap before the query finishes, or after it fails,
     * is ignored.
     */
    SkuDetails skuDetailsPro=null;
    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;
    ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_unlimited_cheques);

        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);


        supportActionBar.setTitle("Buy Full Version");
        progressBar = findViewById(R.id.progress_bar);
        purchaseStatus = findViewById(R.id.tv_purchase_status);

        // The connection completes asynchronously; the status check below does not wait for it and
        // reads only the local records.
        initBillingClient();

        Boolean isPurchaseDone = hasUserPurchased();
        if(isPurchaseDone)
        {
            purchaseStatus.setText("You have purchased unlimited cheque printing!!");
        }
    }

    public void onUpgradeAppButtonClicked(View view) {
        launchPurchase();
    }

    private void initBillingClient() {

        // Pending purchases are accepted by the client, but handlePurchase skips them until they
        // reach the PURCHASED state.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                // Only an OK setup response triggers the query; any other response leaves
                // skuDetailsPro null and the progress bar unchanged.
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d("RemoveAdd", "onBillingSetupFinished");
                    querySkuDetails();

                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d("RemoveAdd", "onBillingServiceDisconnected");
                // Hides the progress bar, but no reconnection is attempted, so later billing calls
                // use the disconnected client.
                showProgressbar(false);
            }

        });

    }

    private void querySkuDetails() {
        List<String> skuList = Arrays.asList(SKU_UNLIMITED_CHEQUES);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList)
                .setType(BillingClient.SkuType.INAPP);
        // The result is moved onto the UI thread because it updates the progress bar.
        billingClient.querySkuDetailsAsync(params.build(),
                (billingResult, skuDetailsList) ->
                        runOnUiThread(() -> {
                            if (billingResult.getResponseCode() == BillingClient
                                    .BillingResponseCode.OK) {
                                Log.d("RemoveAdd", "querySkuDetailsAsync OK");
                                if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                                    for (SkuDetails skuDetail : skuDetailsList) {
                                        // If several entries matched, the last one would be kept.
                                        if (skuDetail.getSku().equals(SKU_UNLIMITED_CHEQUES)) {
                                            skuDetailsPro = skuDetail;
                                        }

                                    }

                                }
                                showProgressbar(false);
                            }
                            else {
                                showProgressbar(false);
                                Log.d("RemoveAdd", "querySkuDetailsAsync failed " + billingResult.getResponseCode());
                            }

                        }));
    }

    private void showProgressbar(boolean show) {
        if (show)
            progressBar.setVisibility(ProgressBar.VISIBLE);
        else
            progressBar.setVisibility(ProgressBar.GONE);
    }

    public void launchPurchase() {

        if(skuDetailsPro!=null) {
            BillingFlowParams billingFlowParamsPro = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsPro).build();
            // The returned code is not used; the outcome of the flow arrives later in
            // onPurchasesUpdated.
            int responseCode = billingClient.launchBillingFlow(this, billingFlowParamsPro).getResponseCode();
        }

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // OK results handle each purchase, a user cancel is ignored, and ITEM_ALREADY_OWNED
        // records ownership directly without any acknowledgement.
        if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK &&purchases!=null){
            for (final Purchase purchase : purchases) {
                handlePurchase(purchase);

                }
        }
        else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            writePurchaseStatus();
            purchaseStatus.setText("You have purchased unlimited cheque printing!!");
        }
    }

    private void handlePurchase(Purchase purchase) {

        // Pending or unspecified purchases return here without being acknowledged or recorded.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        // Acknowledgement runs independently of the UI update below, so ownership is recorded even
        // if the acknowledgement later fails.
        acknowledgePurchase(purchase);
        runOnUiThread(() -> {
            // Ownership is written only when the purchase contains SKU_UNLIMITED_CHEQUES.
            for (int i = 0; i < purchase.getSkus().size(); i++) {
                if (purchase.getSkus().get(i).equals(SKU_UNLIMITED_CHEQUES)) {
                    writePurchaseStatus();
                    purchaseStatus.setText("You have purchased unlimited cheque printing!!");
                }
            }

        });
    }

    private void  acknowledgePurchase(Purchase purchase){
        // Each call starts its own thread just to submit the acknowledgement request.
        new Thread(() -> {
        // Purchases that are already acknowledged are skipped, so a repeated delivery does not
        // acknowledge them again.
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                    new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                for (int i = 0; i < purchase.getSkus().size(); i++) {
                                    purchase.getSkus().get(i).equals(SKU_UNLIMITED_CHEQUES);
                                }
                            }
                        }
                    });
        }

        }).start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d(TAG, "Destroying helper.");
    }

    // Logs the error and shows it in a dialog.
    void complain(String message) {
        // Logs the message at error level and then shows it in a dialog through alert.
        Log.e(TAG, "**** TrivialDrive Error: " + message);
        alert(message);
    }

    void alert(String message) {
        // The dialog has one neutral button with no listener, which simply dismisses it.
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }

    void writePurchaseStatus()
    {
        
        String yes = "YES";

        // "YES" goes through fileWrite, so it is stored encrypted at whatever location
        // getStoragePath chooses at this moment.
        fileWrite(yes,getStoragePath(".CP2"));

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor=sharedPreferences.edit();
        // apply() saves asynchronously, and a later read in this process already sees the new
        // value.
        editor.putBoolean("purchase_status",true);
        editor.apply();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // BaseActivity's handler, reached through super, also calls finish() for this same
            // item.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean hasUserPurchased()
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        boolean asd=false;

        asd = sharedPreferences.getBoolean("purchase_status",false);

        // A null result, from a missing or unreadable file, counts as not purchased.
        String file_state=fileRead(".CP2");

        // Both records must agree. For example, if the preference is true but ".CP2" now resolves
        // to another location that has no file, the result is false.
        if(asd & (file_state!=null && file_state.equals("YES")))
            return true;
        else
            return false;

    }
}
