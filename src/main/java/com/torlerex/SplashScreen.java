/*
 * Shows a splash layout, then after two seconds on a worker thread creates two marker files if
 * needed and opens MainNavDrawer, while Play Billing is queried for owned in-app purchases at the
 * same time. Marker files go through fileWrite, which stores SimpleCrypto.encrypt2 output at a
 * location chosen by getStoragePath. The first-run setup and the purchase lookup both write the
 * .CP2 file and the purchase_status flag in default shared preferences. Setup writes NO and false
 * only when .CP2 is absent. The lookup writes YES and true when a purchased cheque_unlimited item
 * is found. Nothing orders these two paths against each other.
 */
package com.torlerex;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.List;

public class SplashScreen extends AppCompatActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        // getSupportActionBar can return null when the theme has no action bar, so the hide call
        // is guarded.
        if (null != getSupportActionBar()) {
            getSupportActionBar().hide();
        }


        // The wait and file work run off the main thread so the layout set above can be drawn;
        // onCreate returns as soon as this thread starts.
        Thread splashTrd = new Thread() {
           @Override
            public void run() {

                // Duration For Splash Screen
                try {
                    int waited = 0;
                    // Twenty sleeps of 100 ms each take waited from 0 to 2000, so the pause is
                    // about two seconds. An interrupt jumps to the catch and skips both file setup
                    // and navigation.
                    while (waited < 2000) {
                        sleep(100);
                        waited += 100;
                    }

                    File file = getStoragePath(".CP");

                    // The file is written only when absent, so an existing .CP keeps its content
                    // across launches.
                    if (!file.exists()) {

                        fileWrite("30",file);

                    }


                    File file2 = getStoragePath(".CP2");

                    // A missing .CP2 is treated as a first run and the preference is reset to
                    // false; if .CP2 exists, neither the file nor the preference is touched.
                    if (!file2.exists()) {

                        fileWrite("NO",file2);
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("purchase_status", false);
                        // commit writes synchronously, which does not block the UI because this
                        // runs on the worker thread.
                        editor.commit();

                    }

                    Intent intent = new Intent(SplashScreen.this, MainNavDrawer.class);
                    startActivity(intent);
                    // finish removes the splash from the back stack, so Back from MainNavDrawer
                    // does not return here.
                    finish();
                } catch (InterruptedException e) {
                    // Do Nothing
                }

            }

        };
        splashTrd.start();

        try {
            // This runs on the main thread right after the splash thread starts, so billing setup
            // overlaps the two-second wait. Any exception thrown while building or connecting is
            // only logged.
            setUpBillingHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Encrypts the text and writes the result as the whole file content, replacing earlier content
     * because FileWriter is opened without append. Any failure, whether in encryption or I/O, is
     * printed and swallowed, so callers cannot tell whether the write happened.
     */
    public void fileWrite(String text, File file) {

        try {
            String encryptedPass = SimpleCrypto.encrypt2(text);

            // createNewFile returns false when the file already exists, and the FileWriter below
            // truncates it in either case.
            file.createNewFile();
            //write the encrypted text to the file
            BufferedWriter bw = new BufferedWriter(new FileWriter(file));
            bw.write(encryptedPass);


            bw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Picks the app-specific external files directory only when storage is mounted and, on API 23
     * or later, WRITE_EXTERNAL_STORAGE is granted. Otherwise it falls back to the internal
     * database path with the same name. For example, on an API 30 device without that permission,
     * .CP2 resolves under getDatabasePath. The choice depends on permission state at call time, so
     * one name can map to different files on different launches.
     */
    public File getStoragePath(String filename) {


        if (!isExternalStorageAvail() || ((Build.VERSION.SDK_INT >= 23) && (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(SplashScreen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)))) {
            return getDatabasePath(filename);
        } else {

            return new File(getApplication().getExternalFilesDir(""), filename);

        }
    }

    private boolean isExternalStorageAvail() {
        // "mounted" is the value of Environment.MEDIA_MOUNTED, meaning storage that can be both
        // read and written.
        return Environment.getExternalStorageState().equals("mounted");
    }


    /**
     * The billing client is a local variable captured by the listeners below rather than a field.
     * It is used only to restore the cheque_unlimited status and acknowledge purchases.
     */
    private void setUpBillingHistory() {

        // The builder needs a purchase listener; updates from new purchases are ignored here.
        PurchasesUpdatedListener purchaseUpdateListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {


            }
        };

        BillingClient billingClient = BillingClient.newBuilder(SplashScreen.this)
                .setListener(purchaseUpdateListener)
                .enablePendingPurchases()
                .build();

        // Establish connection to billing client
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {


                // Any other response code leaves the stored status unchanged, and no reconnect is
                // attempted.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    billingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                            new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {

                                    // For example, a purchase with SKUs [cheque_unlimited] in
                                    // state PURCHASED triggers writePurchaseStatus. A PENDING one
                                    // does not, but it still reaches acknowledgePurchase.
                                    if(purchases.size() > 0)
                                    {
                                        for (int i = 0; i < purchases.size(); i++) {
                                            Purchase purchase = purchases.get(i);

                                            for (int j = 0; j < purchase.getSkus().size(); j++) {

                                                if(purchase.getSkus().get(j).equals("cheque_unlimited")
                                                        && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                                                {
                                                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                                    boolean checkPurchase = preferences.getBoolean("purchase_status", false);

                                                    // Once the flag is true, this check stops .CP2 from
                                                    // being rewritten on every launch.
                                                    if(!checkPurchase)
                                                    {
                                                        writePurchaseStatus();
                                                    }

                                                }

                                            }


                                            // This runs for every returned purchase, whatever its
                                            // SKU or state.
                                            acknowledgePurchase(purchase);

                                        }
                                    }

                                }
                            }
                    );


                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }

            // Records the unlock in two places: .CP2 is set to YES, and purchase_status becomes
            // true through apply, which persists asynchronously.
            void writePurchaseStatus() {
                File file = getStoragePath(".CP2");
                fileWrite("YES", file);

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("purchase_status", true);
                editor.apply();



            }

            // Purchases that are already acknowledged are skipped; for the rest, the token is sent
            // to the billing client from a new thread.
            private void acknowledgePurchase(Purchase purchase) {
                new Thread(() -> {
                    if (!purchase.isAcknowledged()) {
                        billingClient.acknowledgePurchase(
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build(),
                                new AcknowledgePurchaseResponseListener() {
                                    @Override
                                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                                            for (int i = 0; i < purchase.getSkus().size(); i++) {

                                                if(purchase.getSkus().get(i).equals("cheque_unlimited"))
                                                {

                                                }

                                            }

                                        }
                                    }
                                });
                    }
                }).start();
            }

        });

    }

}
