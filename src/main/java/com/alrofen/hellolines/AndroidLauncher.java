/*
 * Hosts the libGDX game in an Android activity and answers the game's platform requests through a
 * GameCallback: in-app purchases, interstitial, rewarded and banner ads, sharing, store links,
 * wait and error dialogs, and database and cache paths. A purchase runs as a chain of asynchronous
 * steps: an optional remove-ads prompt, a fresh billing connection, a product-details query over a
 * fixed list of five SKUs, the billing flow, then onPurchasesUpdated, which either consumes and
 * grants a gem pack or, for remove_ads, turns ads off. The SKU being bought is kept in pendingSku
 * between those callbacks, and the failure paths end the connection, hide the wait dialog and show
 * an error. Dialog, toast and ad work is posted to the UI thread, while the two ad-show methods
 * block their caller for up to one second to learn whether an ad was shown. Dialogs and the game
 * view are kept in immersive mode with flags chosen from the screen's height-to-width ratio.
 */
package com.alrofen.hellolines;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.cmplay.hellolines.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.alrofen.hellolines.games.GameSettings;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's single game activity, which is also the billing client's purchase listener, so the
 * outcome of launchBillingFlow arrives in onPurchasesUpdated.
 */
public class AndroidLauncher extends HelloLinesActivity implements PurchasesUpdatedListener {
    /**
     * The libGDX view returned by initializeForView; applyImmersiveMode does nothing while it is
     * null, so system UI flags only apply once initGameView has run.
     */
    private View rootView;

    /**
     * When true, the game's showTestMessage calls appear as toasts; otherwise they are dropped.
     */
    public static boolean debugLogging;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Counts show attempts that found no loaded interstitial; it is not reset by a successful
     * show, only when showInterstitial forces a reload on the third miss.
     */
    int interstitialFailCount = 0;

    private Context context;
    private Toast toast;
    private AdView bannerAd;
    /**
     * Set by the banner's listener, true after a successful load and false after a failed one;
     * showBanner uses it to choose between showing and starting a load.
     */
    private boolean bannerLoaded = false;
    /**
     * Serves as the store id in the store and share links and as the FileProvider authority in
     * shareImage.
     */
    private String packageName = "com.cmplay.hellolines";
    /**
     * True only for the launcher that passed the task-root check in onCreate; onPause and onResume
     * skip ad work and onDestroy skips System.exit while it is false.
     */
    private boolean initialized = false;
    /**
     * Screen height divided by width, measured once in initGameView; it picks the flags in
     * systemUiFlags and is returned to the game by getAspectRatio.
     */
    private float screenHwRatio;

    /**
     * Request code and SKU of the purchase in progress, stored by startPurchaseFlow; pendingSku is
     * read by later billing callbacks to pick the matching product and purchase.
     */
    private int pendingRequestCode;
    private String pendingSku;

    /**
     * At most one wait dialog and one error dialog are open at a time: showing a new one dismisses
     * the old, and the hide methods dismiss and clear the field.
     */
    private AlertDialog progressDialog;
    private AlertDialog errorDialog;
    private InterstitialAd interstitialAd;
    /**
     * Index the game passed to showRewardVideo, handed back to grantVideoReward when onRewarded
     * fires.
     */
    private int pendingRewardIndex;

    /**
     * Set in onCreate only by the launcher that passed the task-root check.
     */
    public static AndroidLauncher instance;

    /**
     * Maps a billing response code to a localized message; codes 5 and 6 share one message, and
     * any code not listed, including 0, falls back to unknown_error. For example, 7 yields
     * goods_already_owned.
     */
    public String codeToMessage(int code) {
        Log.d("AndroidLauncher", "codeToMsg:" + code);
        String message = getString(R.string.unknown_error);
        switch (code) {
            case -1:
                message = getString(R.string.google_play_disconnect);
                break;
            case 1:
                message = getString(R.string.purchasses_canceled);
                break;
            case 2:
                message = getString(R.string.network_connection_is_down);
                break;
            case 3:
                message = getString(R.string.not_support);
                break;
            case 4:
                message = getString(R.string.goods_not_available);
                break;
            case 5:
            case 6:
                message = getString(R.string.purchases_fatal_error);
                break;
            case 7:
                message = getString(R.string.goods_already_owned);
                break;
            case 8:
                message = getString(R.string.goods_not_owne);
                break;
            default:
                break;
        }
        return message;
    }

    /**
     * Called on the UI thread by the game's purchase callback; remove_ads first asks the user
     * through a dialog, all other SKUs go straight to the purchase flow.
     */
    private void buySku(final int requestCode, final String sku) {
        if (sku.equals("remove_ads")) {
            showRemoveAdsPrompt(requestCode, sku);
        } else {
            startPurchaseFlow(requestCode, sku);
        }
    }

    /**
     * Only the positive button continues to startPurchaseFlow; the negative button just closes the
     * dialog, and because it is not cancelable the user must pick one of the two.
     */
    private void showRemoveAdsPrompt(final int requestCode, final String sku) {
        showDialog(new AlertDialog.Builder(this)
                .setIcon(R.drawable.remove_ad_sorry)
                .setTitle(R.string.remove_ad_title)
                .setMessage(R.string.remove_ad_msg)
                .setCancelable(false)
                .setPositiveButton(R.string.remove_ad_sponsor, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        startPurchaseFlow(requestCode, sku);
                    }
                })
                .setNegativeButton(R.string.remove_ad_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create()
        );
    }

    /**
     * Records what is being bought before connecting, because the billing callbacks that follow
     * read pendingSku to find both the product details and the matching purchase.
     */
    private void startPurchaseFlow(int requestCode, String sku) {
        pendingRequestCode = requestCode;
        pendingSku = sku;
        purchaseType = GameSettings.isBuyer() ? 2 : 1;
        startBillingConnection();
    }

    /**
     * Replaces any open wait dialog with a non-cancelable one showing the message; skipped once
     * the activity is finishing so no dialog is attached to a closing window.
     */
    private void showProgress(final String message) {
        if (isFinishing()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) progressDialog.dismiss();
                progressDialog = new AlertDialog.Builder(AndroidLauncher.this)
                        .setMessage(message)
                        .setCancelable(false)
                        .create();
                showDialog(progressDialog);
            }
        });
    }

    /**
     * Shared cleanup for the billing failure paths: ends the current connection and removes the
     * wait dialog.
     */
    private void resetBillingState(String sku) {
        endBillingConnection();
        hideProgress();
    }


    /**
     * Posted to the UI thread because billing and game callbacks call it; nulling the field lets
     * showProgress and later calls see that nothing is open.
     */
    private void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }

    /**
     * Replaces any open error dialog with a non-cancelable message that only the OK button closes;
     * skipped while the activity is finishing.
     */
    private void showError(final String message) {
        if (isFinishing()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (errorDialog != null) errorDialog.dismiss();
                errorDialog = new AlertDialog.Builder(AndroidLauncher.this)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .create();
                showDialog(errorDialog);
            }
        });
    }


    /**
     * Called from onDestroy so the error dialog does not outlive the activity.
     */
    private void hideError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (errorDialog != null) {
                    errorDialog.dismiss();
                    errorDialog = null;
                }
            }
        });
    }

    /**
     * Replaced on each purchase attempt by startBillingConnection and null before the first one,
     * which is why endBillingConnection checks it.
     */
    private BillingClient billingClient;

    /**
     * Calls a() on the current client when one exists; it runs before each new client is built and
     * from the purchase's success and failure paths.
     */
    private void endBillingConnection() {
        if (billingClient != null) {
            billingClient.a();
        }
    }

    /**
     * Starts a purchase attempt: shows the wait dialog, releases any earlier client, builds a new
     * one with this activity as purchase listener and connects. Only setup code 0 moves on to
     * querySkuDetails; other codes and a disconnect end the attempt with an error.
     */
    private void startBillingConnection() {
        Log.d("AndroidLauncher", "startConnection");
        showProgress(getString(R.string.please_wait));
        endBillingConnection();
        billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .a();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponseCode) {
                Log.d("AndroidLauncher", "onBillingSetupFinished>>billingResponseCode:" + billingResponseCode);
                if (billingResponseCode == 0) {
                    querySkuDetails();
                } else {
                    // A failed setup shows its message twice, as an error dialog and as a toast.
                    String message = codeToMessage(billingResponseCode);
                    resetBillingState(null);
                    showError(message);
                    showToast(message);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                resetBillingState(null);
                showError(getString(R.string.google_play_disconnect));
                Log.d("AndroidLauncher", "onBillingServiceDisconnected");
            }
        });
    }

    /**
     * Requests details for all five in-app SKUs rather than only pendingSku;
     * launchBillingFlowForSku then picks the pending one from the answer.
     */
    private void querySkuDetails() {
        Log.d("AndroidLauncher", "querySkuDetailsAsync");
        List<String> skuList = new ArrayList<>();
        skuList.add("gem_a");
        skuList.add("gem_b");
        skuList.add("gem_c");
        skuList.add("gem_d");
        skuList.add("remove_ads");
        SkuDetailsParams.Builder params = SkuDetailsParams.c();
        params.setSkusList(skuList).setType("inapp");
        billingClient.querySkuDetailsAsync(params.a(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                Log.d("AndroidLauncher", "onSkuDetailsResponse>>responseCode:" + responseCode);
                // A code of 0 with a null or empty list still counts as failure, and
                // codeToMessage(0) then gives unknown_error.
                if (responseCode == 0 && skuDetailsList != null && skuDetailsList.size() > 0) {
                    launchBillingFlowForSku(skuDetailsList);
                } else {
                    resetBillingState(null);
                    String message = codeToMessage(responseCode);
                    showError(message);
                }
            }
        });
    }

    /**
     * Logs each returned product, then takes the first whose a() equals pendingSku; if none
     * matches, p stays null and launchBillingFlow reports the item as missing.
     */
    private void launchBillingFlowForSku(List<SkuDetails> skuDetails) {
        for (SkuDetails d : skuDetails) {
            Log.d("AndroidLauncher", "launchBillingFlow: sku:" + d.a() + ", price:" + d.c());
        }
        SkuDetails p = null;
        for (SkuDetails skuDetail : skuDetails) {
            if (skuDetail.a().equals(pendingSku)) {
                p = skuDetail;
                break;
            }
        }
        launchBillingFlow(p);
    }

    /**
     * Opens the purchase screen on the UI thread; its result arrives later in onPurchasesUpdated.
     * An exception from launchBillingFlow is handled like a lost connection.
     */
    private void launchBillingFlow(final SkuDetails skuDetails) {
        if (skuDetails == null) {
            resetBillingState(null);
            showError(getString(R.string.goods_not_exists));
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BillingFlowParams params = BillingFlowParams.i().setSkuDetails(skuDetails).a();
                try {
                    int code = billingClient.launchBillingFlow(AndroidLauncher.this, params);
                    Log.d("AndroidLauncher", "launchBillingFlow responseCode:" + code);
                } catch (Exception e) {
                    e.printStackTrace();
                    resetBillingState(null);
                    showError(getString(R.string.google_play_disconnect));
                    Log.d("AndroidLauncher", "onBillingServiceDisconnected caused by error!!!");
                }
            }
        });
    }

    /**
     * Set on each attempt by startPurchaseFlow: 2 when GameSettings reports a buyer, otherwise 1.
     */
    private int purchaseType;

    /**
     * Code 0 with a list goes to handleRestoredPurchases; code 7 looks the item up in the purchase
     * history; any other code, or 0 with a null list, ends the attempt with an error.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, final List<Purchase> purchases) {
        Log.d("AndroidLauncher", "onPurchasesUpdated:" + responseCode);
        if (responseCode == 0 && purchases != null) {
            handleRestoredPurchases(purchases);
        } else if (responseCode == 7) {
            // Item already owned: look it up in the purchase history and restore it
            billingClient.queryPurchaseHistoryAsync("inapp", new PurchaseHistoryResponseListener() {
                @Override
                public void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesList) {
                    if (responseCode == 0) {
                        if (purchasesList != null) {
                            // Tells the user the item is being restored, then the same matching as
                            // for a new purchase runs on the history list.
                            showToast(getString(R.string.goods_restore));
                            handleRestoredPurchases(purchasesList);
                        }
                    } else {
                        String sku = null;
                        if (purchases != null && purchases.size() > 0) {
                            sku = purchases.get(0).a();
                        }
                        resetBillingState(sku);
                        String message = codeToMessage(responseCode);
                        showError(message);
                    }
                }
            });
        } else {
            resetBillingState(null);
            showError(codeToMessage(responseCode));
        }
    }

    /**
     * Looks for the purchase whose b() equals pendingSku, so a list holding other items, such as a
     * history of earlier purchases, grants only the one asked for. With no match or a null list
     * the attempt ends with error_goods_not_available.
     */
    private void handleRestoredPurchases(List<Purchase> purchases) {
        Purchase target = null;
        if (purchases != null) {
            for (Purchase p : purchases) {
                if (p.b().equals(pendingSku)) {
                    target = p;
                    break;
                }
            }
        }
        if (target != null && target.b() != null) {
            handlePurchase(target);
        } else {
            String sku = null;
            if (purchases != null && purchases.size() > 0) sku = purchases.get(0).a();
            resetBillingState(sku);
            showError(getString(R.string.error_goods_not_available));
        }
    }

    /**
     * remove_ads is never consumed, so it stays owned; other SKUs are consumed first and granted
     * only once consumption returns 0, so a failed consume grants nothing and a consumed pack can
     * be bought again.
     */
    private void handlePurchase(final Purchase purchase) {
        Log.d("AndroidLauncher", "handlePurchase:" + purchase);
        if (purchase.b().equals("remove_ads")) {
            onAdsRemoved();
            GameSettings.markBuyer();
            endBillingConnection();
        } else {
            billingClient.consumeAsync(purchase.c(), new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(int responseCode, String purchaseToken) {
                    if (responseCode == 0) {
                        hideProgress();
                        showToast(getString(R.string.purchase_done));
                        HelloLinesGame.instance.grantGemPack(purchase.b());
                        // After the toast, the same confirmation also appears as a dialog the user
                        // must close.
                        showError(getString(R.string.purchase_done));
                        GameSettings.markBuyer();
                        endBillingConnection();
                    } else {
                        resetBillingState(purchase.a());
                        String message = codeToMessage(responseCode);
                        showError(message);
                    }
                }
            });
        }
    }

    /**
     * Turns ads off in the game, clears the wait dialog and confirms with a toast; handlePurchase
     * then records the buyer and ends the connection.
     */
    private void onAdsRemoved() {
        Log.d("AndroidLauncher", "Remove ADs successful");
        HelloLinesGame.instance.removeAds();
        hideProgress();
        showToast(getString(R.string.ads_removed));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launcher that is not the root of its task closes at once, before instance, initialized
        // or any view is set, so only one launcher hosts the game; ads are initialized before the
        // game view is built.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        instance = this;
        initialized = true;
        context = this;
        initAds();
        initGameView();
    }

    /**
     * Measures the display to set screenHwRatio, configures libGDX with a wakelock and 4 samples,
     * then builds a RelativeLayout with the game view filling it and a smart banner pinned to the
     * bottom centre.
     */
    private void initGameView() {
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point p = new Point();
        display.getSize(p);
        // For a 1080 by 2160 display this gives 2160 / 1080 = 2.0, above the 1.8 threshold in
        // systemUiFlags.
        screenHwRatio = p.y / (float) p.x;
        Log.d("AndroidLauncher", "w:" + p.x + ", h:" + p.y + ", hwRatio:" + screenHwRatio);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.disableAudio = false;
        config.useGL30 = false;
        config.useWakelock = true;
        config.numSamples = 4;
        // The game's bridge to the platform; purchase posts buySku to the UI thread, and the
        // dialog, toast, banner and ad helpers post their own view work there.
        GameCallback gameCallback = new GameCallback() {
            @Override
            public String prepareDatabase(final String namePath) {
                String name = namePath;
                File fullPathFile = getDatabasePath(namePath);
                String path = fullPathFile.getPath();
                if (AssetCopier.copyAssetToFile(context, "db/", name, path)) {
                    Gdx.app.log("AndroidLauncher", "getDatabase>>copyToFile OK");
                } else {
                    Gdx.app.log("AndroidLauncher", "getDatabase>>copyToFile Error!");
                }
                return name;
            }

            @Override
            public String getDatabaseFilePath(String nameOrPath) {
                return getDatabasePath(nameOrPath).getPath();
            }

            @Override
            public String getCachePath(String namePath) {
                // Only builds the path under the app's cache directory; no file is created.
                File file = new File(getCacheDir(), namePath);
                return file.getAbsolutePath();
            }

            @Override
            public void showMessage(String message) {
                showToast(message);
            }

            @Override
            public void showTestMessage(String message) {
                if (debugLogging) showToast(message);
            }

            @Override
            public boolean exitsOnEscapeKey() {
                return false;
            }

            @Override
            public void share() {
                shareGame();
            }

            @Override
            public void sharePicture(String filePath) {
                if (filePath != null) shareImage(filePath);
            }

            @Override
            public void purchase(final int code, final String sku) {
                Gdx.app.log("AndroidLauncher", "buy sku:" + sku);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        buySku(code, sku);
                    }
                });
            }

            @Override
            public boolean showInterstitialAd(int code) {
                return showInterstitial(code);
            }

            // Stores the index before trying to show, because onRewarded reads it later; when no
            // ad was shown the user also gets the ad_not_loaded toast.
            @Override
            public boolean showRewardVideo(int index) {
                pendingRewardIndex = index;
                if (showRewardedVideo()) return true;
                showToast(getString(R.string.ad_not_loaded));
                return false;
            }

            @Override
            public void openStorePage() {
                openPlayStore();
            }

            // The type argument is ignored, since there is one banner for every type.
            @Override
            public void showBannerAd(int type) {
                showBanner();
            }

            @Override
            public void submitScore(int levelId, int score) {

            }

            @Override
            public void showLoading() {
                showProgress(getString(R.string.please_wait));
            }

            @Override
            public void hideLoading() {
                hideProgress();
            }

            @Override
            public void hideBannerAd() {
                hideBanner();
            }

            @Override
            public float getAspectRatio() {
                return screenHwRatio;
            }

            @Override
            public void trackLevel(int type, int levelId, int value, int duration) {

            }

            @Override
            public void logEvent(int type, int code, int id, int x, int y, String data) {

            }
        };

        // The banner is added after the game view, so it is drawn over the game along the bottom
        // edge.
        HelloLinesGame helloLinesGame = new HelloLinesGame(gameCallback);
        RelativeLayout layout = new RelativeLayout(this);
        rootView = initializeForView(helloLinesGame, config);
        layout.addView(rootView);
        bannerAd = new AdView(this);
        bannerAd.setAdSize(AdSize.SMART_BANNER);
        bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                bannerLoaded = false;
            }

            @Override
            public void onAdLoaded() {
                bannerLoaded = true;
            }
        });
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(bannerAd, bannerParams);
        setContentView(layout);
    }

    /**
     * A loaded banner is made visible; otherwise a load starts unless one is already running, so
     * repeated calls do not stack requests.
     */
    private void showBanner() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerAd != null) {
                    if (bannerLoaded) {
                        bannerAd.setVisibility(View.VISIBLE);
                    } else if (!bannerAd.isLoading()) {
                        AdRequest bannerRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
                        bannerAd.loadAd(bannerRequest);
                    }
                }
            }
        });
    }

    /**
     * INVISIBLE keeps the banner's place in the layout, and bannerLoaded stays true, so the next
     * showBanner only makes it visible again.
     */
    private void hideBanner() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerAd != null) {
                    bannerAd.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    /**
     * Immersive flags are reapplied each time the window regains focus, such as when a dialog or
     * another app gives focus back.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) applyImmersiveMode();
    }


    /**
     * Does nothing before the game view exists or when getVersion() reports below 19; the flags
     * are set through reflection, and any failure is logged instead of thrown.
     */
    public void applyImmersiveMode() {
        if (rootView == null) return;
        final int sdk = getVersion();
        if (sdk < 19) return;
        try {
            Method m = View.class.getMethod("setSystemUiVisibility", int.class);
            int flags = systemUiFlags();
            m.invoke(rootView, flags);
        } catch (Exception e) {
            log("AndroidApplication", "Failed to setup immersive mode, a throwable has occurred.", e);
        }
    }

    public void showDialog(AlertDialog alertDialog) {
        // Show the dialog without focus first so it does not drop the immersive mode
        alertDialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        );
        alertDialog.show();
        // Copying the activity's flags onto the dialog's own decor view keeps the bars hidden
        // while it is open; focus is given back afterwards so its buttons still respond.
        int flags = systemUiFlags();
        alertDialog.getWindow().getDecorView().setSystemUiVisibility(flags);
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Screens with a ratio above 1.8 get only hidden navigation with sticky immersive; others also
     * get the stable and fullscreen layout flags and a hidden status bar. For example, 2160 / 1080
     * = 2.0 takes the first set and 1920 / 1080 ≈ 1.78 the second.
     */
    private int systemUiFlags() {
        return (screenHwRatio > 1.8f)
                ? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                : View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }

    /**
     * Tries the market: URI first and falls back to the web page when no activity handles it; a
     * toast reports when neither opens.
     */
    private void openPlayStore() {
        final Intent google = new Intent(Intent.ACTION_VIEW);
        google.setData(Uri.parse("market://details?id=" + packageName));
        boolean succeed = startActivitySafely(google);
        if (!succeed) {
            google.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            succeed = startActivitySafely(google);
            if (!succeed) showToast(getString(R.string.can_not_open_google_play));
        }
    }

    /**
     * Shares the share_value text, with packageName filled in, through the system chooser.
     */
    private void shareGame() {
        String shareTitle = getString(R.string.share_title);
        String website = getString(R.string.share_value, packageName);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        intent.putExtra(Intent.EXTRA_TEXT, website);
        startActivity(Intent.createChooser(intent, shareTitle));
    }

    /**
     * Turns only ActivityNotFoundException into false so openPlayStore can try its fallback; other
     * exceptions still propagate.
     */
    private boolean startActivitySafely(Intent intent) {
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Wraps the file in a content URI from the FileProvider registered under packageName and lets
     * the receiving app read it; unlike shareGame, no chooser is shown.
     */
    public void shareImage(String path) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        Uri uri = FileProvider.getUriForFile(this, packageName, new File(path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(intent);
    }


    /**
     * Initializes the ads SDK, sets up the interstitial and the rewarded video with listeners that
     * load replacements, and starts the first load of each.
     */
    private void initAds() {
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("AndroidLauncher", "onAdFailedToLoad:" + errorCode);
                // A failed interstitial load retries at once, and keeps retrying for as long as
                // loads fail.
                loadInterstitial();
            }

            @Override
            public void onAdOpened() {
                Log.d("AndroidLauncher", "onAdOpened");
                // The next interstitial starts loading as soon as one opens, so one may be ready
                // for the following request.
                loadInterstitial();
            }
        });
        loadInterstitial();
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.d("AndroidLauncher", "onRewardedVideoAdLoaded");
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Log.d("AndroidLauncher", "onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoStarted() {
                Log.d("AndroidLauncher", "onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                Log.d("AndroidLauncher", "onRewardedVideoAdClosed");
                loadRewardedVideo();
            }

            @Override
            public void onRewarded(RewardItem item) {
                Log.d("AndroidLauncher", "onRewarded:" + item.getAmount());
                // Rewards the index stored by showRewardVideo; the amount in the item only goes to
                // the log.
                HelloLinesGame.instance.grantVideoReward(pendingRewardIndex);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                Log.d("AndroidLauncher", "onRewardedVideoAdLeftApplication");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                Log.d("AndroidLauncher", "onRewardedVideoAdFailedToLoad:" + errorCode);
                // Waits 3000 ms before retrying, unlike the interstitial, which retries at once.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadRewardedVideo();
                    }
                }, 3000);
            }

            @Override
            public void onRewardedVideoCompleted() {
                Log.d("AndroidLauncher", "onRewardedVideoCompleted");
            }
        });
        loadRewardedVideo();
    }

    private void loadInterstitial() {
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
    }

    private void loadRewardedVideo() {
        Log.d("AndroidLauncher", "loadRewardedVideoAd start");
        rewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
    }

    /**
     * Blocks the caller for up to 1000 ms while the UI thread checks for a loaded ad: result[0]
     * stays 0 until it writes 1 for shown or 2 for not loaded, and a timeout or interrupt leaves
     * 0, so false. On the UI thread, runOnUiThread runs the check at once and no wait happens.
     */
    public boolean showRewardedVideo() {
        final int[] result = new int[1];
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
                    // The result is published before show() so the waiting caller is released
                    // without waiting for the ad to open.
                    synchronized (result) {
                        result[0] = 1;
                        result.notifyAll();
                    }
                    rewardedVideoAd.show();
                } else {
                    synchronized (result) {
                        result[0] = 2;
                        result.notifyAll();
                    }
                    Log.d("AndroidLauncher", "The Rewarded Video Ad wasn't loaded yet.");
                }
            }
        });

        // Wait up to a second for the UI thread to report whether the ad was shown
        synchronized (result) {
            // Checking under the lock before waiting means a result written earlier is not missed,
            // since its notifyAll would have fired with nobody waiting.
            if (result[0] == 0) {
                try {
                    result.wait(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return result[0] == 1;
    }

    /**
     * Works like showRewardedVideo, with the same 1000 ms wait and the same result values.
     */
    public boolean showInterstitial(final int code) {
        final int[] result = new int[1];
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    synchronized (result) {
                        result[0] = 1;
                        result.notifyAll();
                    }
                    interstitialAd.show();
                } else {
                    synchronized (result) {
                        result[0] = 2;
                        result.notifyAll();
                    }
                    Log.d("AndroidLauncher", "The interstitial wasn't loaded yet.");
                    // Each miss raises the count; on the third miss since the last reset, counts
                    // 1, 2, 3, it goes back to 0 and a fresh load is forced.
                    interstitialFailCount++;
                    if (interstitialFailCount > 2) {
                        interstitialFailCount = 0;
                        loadInterstitial();
                    }
                }
            }
        });

        // Wait up to a second for the UI thread to report whether the ad was shown
        synchronized (result) {
            if (result[0] == 0) {
                try {
                    result.wait(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return result[0] == 1;
    }


    /**
     * Cancels the previous toast before showing the new one, so quick messages replace each other
     * instead of queueing.
     */
    private void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }
                toast = Toast.makeText(AndroidLauncher.this, message, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // A launcher that closed in onCreate never set up ads, so its pause and resume skip this.
        if (!initialized) return;
        if (rewardedVideoAd != null) rewardedVideoAd.pause(this);
        if (bannerAd != null) bannerAd.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!initialized) return;
        if (rewardedVideoAd != null) rewardedVideoAd.resume(this);
        if (bannerAd != null) bannerAd.resume();
    }

    @Override
    public void onBackPressed() {
        // Back does nothing unless the game reports it can exit, in which case the libGDX app is
        // closed instead of the default back handling.
        if (HelloLinesGame.instance.canExit()) {
            Gdx.app.exit();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the ads and dismisses open dialogs; then the launcher that hosted the game ends
        // the process, so no game state outlives it.
        super.onDestroy();
        if (bannerAd != null) bannerAd.destroy();
        if (rewardedVideoAd != null) rewardedVideoAd.destroy(this);
        hideProgress();
        hideError();
        // Only the launcher that set up the game ends the process
        if (initialized) System.exit(0);
    }
}
