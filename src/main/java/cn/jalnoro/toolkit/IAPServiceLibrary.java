/*
 * Connects Google Play Billing to native game code, keeping all state in static fields. init
 * records the product ids, and start builds one BillingClient on the UI thread and connects it.
 * Once connected, product details for in-app and subscription ids are queried separately; each
 * response caches details and formatted prices, then queries the purchases the user already owns.
 * Owned and newly bought purchases all pass through handlePurchase, which consumes consumables and
 * acknowledges everything else. Results reach the native side through the native methods, always
 * posted with runOnGLThread. init must run before start, and purchaseProduct does nothing until
 * setup has succeeded.
 */
package cn.jalnoro.toolkit;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.cocos2dx.cpp.AppActivity;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IAPServiceLibrary {
    /**
     * Counts reconnect attempts made from onBillingServiceDisconnected. It is never reset, so the
     * MAX_RELOAD_TIMES limit applies over the life of the process, not to each start call.
     */
    private static int mReloadTimes;
    /**
     * Holds true for each non-consumable or subscription product confirmed as owned. Consumables
     * are never entered, so isProductPurchased reports false for them even right after a
     * successful buy.
     */
    private static Map<String, Boolean> mSKUPurchaseMap;
    /**
     * Maps a product id to the formatted price of its one-time offer. Only detail responses fill
     * it, and getPrice reads it.
     */
    private static Map<String, String> mSKUPriceMap;
    private static BillingClient mBillingClient;  // handles all the interactions with Play Store
    /**
     * Details for both in-app and subscription products, appended by every details response;
     * purchaseProduct searches it by product id to build the billing flow.
     */
    private static List<ProductDetails> mSkuDetailsList;
    private static List<String> mINAPPSkuList;  //In-app product ids, both consumable and non-consumable.
    private static List<String> mNonConsumeSkuList; //The user can only buy it once and will not be able to buy it again and again.
    private static List<String> mSUBSSkuList;   //Subscription product ids.
    /**
     * Only setIsBuying changes this flag. purchaseProduct reads it to refuse a second purchase but
     * never sets it.
     */
    private static boolean mIsBuying;  // is a purchase in progress?
    private static AppActivity mAppActivity;
    /**
     * Set by the first details response when subscriptions exist, or by the only response
     * otherwise. Once true, startConnection returns early and purchaseProduct is allowed to
     * proceed.
     */
    private static boolean mIapReady;
    /**
     * Guards start against re-entry. Every setup failure path clears it so that start can be
     * called again.
     */
    private static boolean mIsStarted;
    /**
     * Becomes true once every owned purchase counted by the purchase queries has been consumed or
     * acknowledged, or when the queries found none. It is never set back to false.
     */
    private static boolean mIsPurchaseSyncCompleted;
    /**
     * Number of purchases whose consume or acknowledge finished while sync was pending. Compared
     * with mMaxPurchaseSynCount after each one.
     */
    private static int mCurPurchaseSynCount;
    /**
     * Sum of the purchase counts returned by the INAPP and SUBS purchase queries. For example, 2
     * owned in-app items and 1 subscription give 3, and sync completes when the third finishes.
     */
    private static int mMaxPurchaseSynCount;
    private static final int MAX_RELOAD_TIMES = 2;
    /**
     * Receives the result of billing flows launched by purchaseProduct. On success each purchase
     * goes to handlePurchase. Cancellation and every other code report failure under the literal
     * id "All_Purchase", because this callback is not told which product was requested.
     */
    private static final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult,
                                       List<Purchase> purchases) {
            Log.e("Hello Billing", "onPurchasesUpdated!");
            // An OK code with a null purchase list falls through to the final else branch and is
            // reported as a failure.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                Log.e("Hello Billing", "BillingClient Success!");
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                Log.e("Hello Billing", "BillingClient UserCanceled!");
                mAppActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        onPurchaseCompleted("All_Purchase", false);
                    }
                });
            } else {
                Log.e("Hello Billing", "BillingClient Other Error!");
                mAppActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        onPurchaseCompleted("All_Purchase", false);
                    }
                });
            }
        }
    };

    /**
     * Puts consumable and non-consumable ids together in mINAPPSkuList, since both are queried as
     * INAPP products. Non-consumables are also kept apart so handlePurchase can tell them from
     * consumables. A null or empty argument leaves its field unchanged, while the maps and the
     * details list are replaced on every call.
     */
    public static void init(AppActivity activity, List<String> skuList, List<String> skuNoConsumeList, List<String> skuSubsList) {
        //Consumable products: the user can buy them again and again.
        if (skuList != null && skuList.size() > 0) {
            mINAPPSkuList = new ArrayList<>();
            mINAPPSkuList.addAll(skuList);
        }
        //The user can only buy it once and will not be able to buy it again and again.
        if (skuNoConsumeList != null && skuNoConsumeList.size() > 0) {
            // Needed when no consumables were passed, because the list is not created above in
            // that case.
            if (mINAPPSkuList == null) {
                mINAPPSkuList = new ArrayList<>();
            }
            mINAPPSkuList.addAll(skuNoConsumeList);
            mNonConsumeSkuList = new ArrayList<>();
            mNonConsumeSkuList.addAll(skuNoConsumeList);
        }
        //Subscription products
        if (skuSubsList != null && skuSubsList.size() > 0) {
            mSUBSSkuList = new ArrayList<>();
            mSUBSSkuList.addAll(skuSubsList);
        }

        mSKUPurchaseMap = new HashMap<>();
        mSKUPriceMap = new HashMap<>();
        mSkuDetailsList = new ArrayList<>();
        mAppActivity = activity;
    }

    //start querying the Google Play Store.
    public static void start() {
        Log.e("Hello Billing", "start");
        // Calls made while setup is running or already done are ignored.
        if (mIsStarted) return;
        mIsStarted = true;
        // initialize, including construction of the BillingClient, runs on the UI thread.
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initialize();
            }
        });
    }

    private static void initialize() {
        // When this check fails, no client is built. mIsStarted is cleared so start can be
        // retried, and setup failure is reported to the native side.
        if (!FunctionLibrary.isGooglePlayServiceAvailable()) { //has google or not
            mIsStarted = false;
            mAppActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    onIAPSetupCompleted(false);
                }
            });
            return;
        }

        // The single client built here routes every purchase update to purchasesUpdatedListener.
        // enablePendingPurchases lets PENDING purchases arrive; handlePurchase only logs them.
        mBillingClient = BillingClient
                .newBuilder(mAppActivity)
                .enablePendingPurchases()
                .setListener(purchasesUpdatedListener)
                .build();

        startConnection();
    }

    public static void startConnection() {
        // Returns when no client exists or setup already succeeded, so a reconnect from the
        // disconnect handler cannot repeat a finished setup.
        if (mBillingClient == null) return;
        if (mIapReady) return;

        Log.e("Hello Billing", "startConnection!");
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    //Get in-app product details
                    Log.e("Hello Billing", "onBillingSetupFinished! mINAPPSkuList:" + mINAPPSkuList);
                    // The in-app and subscription detail queries run independently. Each response
                    // goes to onSkuDetailsResponseCallBack, which counts the responses to decide
                    // when setup is complete.
                    if (mINAPPSkuList != null && mINAPPSkuList.size() > 0) {
                        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                        for (String skuId : mINAPPSkuList) {
                            Log.d("Hello Billing", "mINAPPSkuList  = " + skuId);
                            productList.add(QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(skuId)
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build());
                        }

                        Log.e("Hello Billing", "onBillingSetupFinished! productList:" + productList);
                        QueryProductDetailsParams queryProductDetailsParams =
                                QueryProductDetailsParams.newBuilder()
                                        .setProductList(productList)
                                        .build();
                        Log.e("Hello Billing", "onBillingSetupFinished! params:" + queryProductDetailsParams);
                        mBillingClient.queryProductDetailsAsync(
                                queryProductDetailsParams,
                                new ProductDetailsResponseListener() {
                                    @Override
                                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                                        Log.e("Hello Billing", "querySkuDetailsAsync INAPP!");
                                        onSkuDetailsResponseCallBack(billingResult, productDetailsList, false);
                                    }
                                });
                    }

                    //Get subscription product details
                    if (mSUBSSkuList != null && mSUBSSkuList.size() > 0) {
                        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                        for (String skuId : mSUBSSkuList) {
                            Log.d("Hello Billing", "mSUBSSkuList  = " + skuId);
                            productList.add(QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(skuId)
                                    .setProductType(BillingClient.ProductType.SUBS)
                                    .build());
                        }

                        QueryProductDetailsParams queryProductDetailsParams =
                                QueryProductDetailsParams.newBuilder()
                                        .setProductList(productList)
                                        .build();
                        mBillingClient.queryProductDetailsAsync(
                                queryProductDetailsParams,
                                new ProductDetailsResponseListener() {
                                    @Override
                                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                                        Log.e("Hello Billing", "querySkuDetailsAsync SUBS!");
                                        onSkuDetailsResponseCallBack(billingResult, productDetailsList, true);
                                    }
                                });
                    }
                } else {
                    Log.e("Hello Billing", "billingResult.getResponseCode() = " + billingResult.getResponseCode());
                    // Failure is reported and mIsStarted is cleared together, inside the same
                    // GL-thread task.
                    mAppActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            onIAPSetupCompleted(false);
                            mIsStarted = false;
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.e("Hello Billing", "onBillingServiceDisconnected!");
                // With MAX_RELOAD_TIMES at 2, the first two disconnects reconnect, raising
                // mReloadTimes to 1 and then 2. The third disconnect reports setup failure and
                // clears mIsStarted.
                if (mReloadTimes < MAX_RELOAD_TIMES) {
                    //Retry the connection, you can try 2 times
                    mReloadTimes++;
                    startConnection();
                } else {
                    Log.e("Hello Billing", "Problem setting up in-app billing: ");
                    mAppActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            onIAPSetupCompleted(false);
                            mIsStarted = false;
                        }
                    });
                }
            }
        });
    }

    //Callback for setup process. Retrieve subscription info.
    private static void onSkuDetailsResponseCallBack(final BillingResult billingResult, final List<ProductDetails> skuDetailsList, boolean isSubScription) {
        // Runs once per details query. The result code is not checked, so only a null list skips
        // caching; the purchase query and the readiness logic below run in every case.
        Log.d("Hello Billing", "onSkuDetailsResponseCallBack  = " + skuDetailsList);
        if (skuDetailsList != null) {
            // Process the result.
            for (ProductDetails skuDetails : skuDetailsList) {
                if (skuDetails == null) continue;

                // Entries with an empty product id are dropped. Only products with a one-time
                // offer get a price, so subscription entries are added to mSkuDetailsList but
                // normally not to mSKUPriceMap.
                if (!skuDetails.getProductId().equals("")) {
                    mSkuDetailsList.add(skuDetails);
                    String skuId = skuDetails.getProductId();
                    final ProductDetails.OneTimePurchaseOfferDetails offerDetails = skuDetails.getOneTimePurchaseOfferDetails();
                    if (offerDetails != null) {
                        mSKUPriceMap.put(skuId, offerDetails.getFormattedPrice());
                    }
                    Log.d("Hello Billing", "mSkuDetailsList  = " + skuId);
                }
            }
        }

        // Owned purchases of the same type as this response are queried only after that type's
        // details are cached.
        if (!isSubScription) {
            queryPurchasesINAPP();
        } else {
            queryPurchasesSUBS();
        }

        // With subscriptions configured, two responses are expected. The first only sets
        // mIapReady, and the second, finding it already set, reports success. For example, if the
        // INAPP response arrives first it sets the flag; the SUBS response then posts
        // onIAPSetupCompleted(true) followed by onPriceInit. Without subscriptions, the single
        // INAPP response does both at once.
        if (mSUBSSkuList != null && mSUBSSkuList.size() > 0) {
            //onIAPSetupCompleted can only be triggered once when both are completed!!!
            if (mIapReady) {
                mAppActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("Hello Billing", "onIAPSetupCompleted 1 !!");
                        onIAPSetupCompleted(true);
                        onPriceInit();
                    }
                });
            } else {
                mIapReady = true;
            }
        } else {
            mIapReady = true;
            mAppActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("Hello Billing", "onIAPSetupCompleted 2 !!");
                    onIAPSetupCompleted(true);
                    onPriceInit();
                }
            });
        }
    }

    //Callback for query purchases. Restore purchases INAPP
    public static void queryPurchasesINAPP() {
        // Asks for in-app purchases the user currently owns and passes each one to handlePurchase;
        // restored consumables that were never consumed get consumed and reported through
        // onPurchaseCompleted.
        Log.e("Hello Billing", "queryPurchasesINAPP Hello! ");
        mBillingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // The target count is raised before any purchase is handled. This
                            // matters because an already-acknowledged purchase is counted
                            // synchronously inside handlePurchase.
                            mMaxPurchaseSynCount += purchases.size();
                            for (Purchase purchase : purchases) {
                                handlePurchase(purchase);
                            }
                            // With no owned purchases, nothing would ever advance the counter, so
                            // sync is marked complete here. onProductsSyncCompleted is not called
                            // at this point; the native side learns of it through
                            // syncProductsStatus. The total is shared by both queries, so a later
                            // empty response still sees the earlier count.
                            if (mIapReady && mMaxPurchaseSynCount == 0) {
                                //No purchases to sync, so syncing is complete.
                                mIsPurchaseSyncCompleted = true;
                                Log.d("Hello Billing", "queryPurchasesINAPP No Purchase History! ");
                            }
                        }
                    }
                });
    }

    //Query Subscription
    public static void queryPurchasesSUBS() {
        // Mirrors queryPurchasesINAPP for subscriptions and adds to the same shared sync counter.
        Log.e("Hello Billing", "queryPurchasesSUBS Hello! ");
        mBillingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            mMaxPurchaseSynCount += purchases.size();
                            for (Purchase purchase : purchases) {
                                handlePurchase(purchase);
                            }
                            if (mIapReady && mMaxPurchaseSynCount == 0) {
                                //No purchases to sync, so syncing is complete.
                                mIsPurchaseSyncCompleted = true;
                                Log.d("Hello Billing", "queryPurchasesSUBS No Purchase History! ");
                            }
                        }
                    }
                });
    }

    //Query Purchase History; the results are ignored.
   public static void queryPurchaseHistory() {
       // Sends separate INAPP and SUBS history requests; both listeners have empty bodies, so no
       // state changes.
       mBillingClient.queryPurchaseHistoryAsync(
               QueryPurchaseHistoryParams.newBuilder()
               .setProductType(BillingClient.ProductType.INAPP)
               .build(),
               new PurchaseHistoryResponseListener() {
                   @Override
                   public void onPurchaseHistoryResponse(
                           BillingResult billingResult,
                           List<PurchaseHistoryRecord> purchasesList) {
                   }
               });

       mBillingClient.queryPurchaseHistoryAsync(
               QueryPurchaseHistoryParams.newBuilder()
                       .setProductType(BillingClient.ProductType.SUBS)
                       .build(),
               new PurchaseHistoryResponseListener() {
                   @Override
                   public void onPurchaseHistoryResponse(
                           BillingResult billingResult,
                           List<PurchaseHistoryRecord> purchasesList) {
                   }
               });
   }

    //Method to purchase a product. Queries the mSkuDetailsList to get a productdetails object and launches the billing flow for it.
    public static void purchaseProduct(final String skuName, boolean enableSubScription) {
        // Membership in mSUBSSkuList decides between the subscription and one-time flows. The
        // outcome of a launched flow arrives later in purchasesUpdatedListener, while a failed
        // launch is reported right here.
        Log.e("Hello Billing", "purchaseProduct !!   skuName:" + skuName);
        if (mAppActivity == null) return;
        if (!mIapReady) return;
        if (mIsBuying) return;
        boolean isSubs = false;
        if (mSUBSSkuList != null && mSUBSSkuList.size() > 0) {
            for (String sku : mSUBSSkuList) {
                if (skuName.equals(sku)) {
                    isSubs = true;
                    break;
                }
            }
        }

        if (isSubs) {
            //Subscription
            mAppActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Tracks whether any cached detail matched, so an unknown subscription id
                    // still produces a failure callback.
                    boolean is_match = false;

                    if (mSkuDetailsList != null) {
                        for (ProductDetails skuDetails : mSkuDetailsList) {
                            if (skuDetails == null) continue;

                            if (skuDetails.getProductId().equals(skuName)) {
                                Log.e("Hello Billing", "BillingFlowParams SUBS !");
                                ///打开支付界面
                                is_match = true;
                                String offer_token = "";
                                //Use the first subscription offer's token when there is one.
                                List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = skuDetails.getSubscriptionOfferDetails();
                                // Only the first offer's token is used. If the details list no
                                // offers, the flow below is built without a token.
                                if (offerDetailsList != null && offerDetailsList.size() >= 1) {
                                    offer_token = offerDetailsList.get(0).getOfferToken();
                                    Log.e("Hello Billing", "BillingFlowParams offerToken = " + offer_token + "  size = " + offerDetailsList.size());
                                }

                                BillingFlowParams billingFlowParams;
                                if (!offer_token.equals("")) {
                                    ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.of(
                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                    // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                                    .setProductDetails(skuDetails)
                                                    // to get an offer token, call ProductDetails.getSubscriptionOfferDetails()
                                                    // for a list of offers that are available to the user
                                                    .setOfferToken(offer_token)
                                                    .build()
                                    );

                                    billingFlowParams =
                                            BillingFlowParams.newBuilder()
                                                    .setProductDetailsParamsList(productDetailsParamsList)
                                                    .build();
                                } else {
                                    ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.of(
                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                    // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                                   .setProductDetails(skuDetails)
                                                   .build()
                                    );
                                    billingFlowParams =
                                            BillingFlowParams.newBuilder()
                                                    .setProductDetailsParamsList(productDetailsParamsList)
                                                    .build();

                                }

                                // Runs on the UI thread because this whole block was posted with
                                // runOnUiThread.
                                BillingResult billingResult = mBillingClient.launchBillingFlow(mAppActivity, billingFlowParams);
                                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                    // Handle error
                                    Log.e("Hello Billing", "Error launching purchase flow isSetupDone." + billingResult.getResponseCode());
                                    mAppActivity.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            onPurchaseCompleted(skuName, false);
                                        }
                                    });
                                }

                                // Stops at the first matching entry, so a product cached more than
                                // once launches only one flow.
                                break;
                            }
                        }

                        if (!is_match) {
                            Log.e("Hello Billing", "No purchaseProduct !");
                            mAppActivity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    onPurchaseCompleted(skuName, false);
                                }
                            });
                        }
                    }
                }
            });

        } else {
            //product
            mAppActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The one-time flow sets no offer token; everything else matches the
                    // subscription path.
                    if (mSkuDetailsList != null) {
                        for (ProductDetails skuDetails : mSkuDetailsList) {
                            if (skuDetails == null) continue;
                            if (skuDetails.getProductId().equals(skuName)) {
                                ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.of(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                            // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                            .setProductDetails(skuDetails)
                                            .build()
                                );

                                BillingFlowParams billingFlowParams =
                                        BillingFlowParams.newBuilder()
                                                .setProductDetailsParamsList(productDetailsParamsList)
                                                .build();

                                BillingResult billingResult = mBillingClient.launchBillingFlow(mAppActivity, billingFlowParams);
                                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                    // Handle error
                                    Log.e("Hello Billing", "Error launching purchase flow isSetupDone." + billingResult.getResponseCode());
                                    mAppActivity.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            onPurchaseCompleted(skuName, false);
                                        }
                                    });
                                }
                                break;
                            }
                        }
                    }
                }
            });
        }
    }

    //Decide if the purchase should be consumed or acknowledged, start the async task to do that, and asynchronously notify the client.
    public static void handlePurchase(Purchase purchase) {
        // Only PURCHASED purchases are acted on. PENDING ones are just logged, and any other state
        // is ignored.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Only the first product id of a purchase is used to classify it.
            String skuName = purchase.getProducts().get(0);

            boolean is_subscription = false;
            //Is it a subscription?
            if (mSUBSSkuList != null && mSUBSSkuList.size() > 0) {
                for (String sku : mSUBSSkuList) {
                    if (skuName.equals(sku)) {
                        is_subscription = true;
                        break;
                    }
                }
            }

            boolean is_non_consume = false;
            if (mNonConsumeSkuList != null && mNonConsumeSkuList.size() > 0) {
                for (String sku : mNonConsumeSkuList) {
                    if (skuName.equals(sku)) {
                        is_non_consume = true;
                        break;
                    }
                }
            }

            // Anything that is neither a listed subscription nor a listed non-consumable is
            // treated as consumable. This includes ids that were never passed to init but are
            // returned by a purchase query.
            if (!is_subscription && !is_non_consume) {   //INAPP consumption
                Log.d("Hello Billing", "consumeAsync: " + skuName);

                //If it is a consumable item, consume it, and the user can buy it again.
                ConsumeResponseListener listener = new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String outToken) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // Handle the success of the consume operation.
                            if (mAppActivity != null) {
                                mAppActivity.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onPurchaseCompleted(skuName, true);
                                        Log.d("Hello Billing", "onConsumeResponse Completed !");
                                        // While sync is pending, each finished purchase counts
                                        // toward it. With a target of 3, the third completion
                                        // fires onProductsSyncCompleted. After that, new purchases
                                        // only trigger onPurchaseCompleted.
                                        if (!mIsPurchaseSyncCompleted) {
                                            mCurPurchaseSynCount++;
                                            if (mCurPurchaseSynCount >= mMaxPurchaseSynCount) {
                                                mIsPurchaseSyncCompleted = true;
                                                onProductsSyncCompleted();
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                };

                ConsumeParams params = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                mBillingClient.consumeAsync(params, listener);
            } else {    //non-consumable
                if (is_subscription) {
                    Log.d("Hello Billing", "订阅: " + skuName);
                } else {
                    Log.d("Hello Billing", "一次性消费: " + skuName);
                }

                // Acknowledge purchase and grant the item to the user
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                if (mAppActivity != null) {
                                    mAppActivity.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mSKUPurchaseMap.put(skuName, true);
                                            onPurchaseCompleted(skuName, true);
                                            Log.d("Hello Billing", "onAcknowledgePurchaseResponse Completed !");

                                            if (!mIsPurchaseSyncCompleted) {
                                                mCurPurchaseSynCount++;
                                                if (mCurPurchaseSynCount >= mMaxPurchaseSynCount) {
                                                    mIsPurchaseSyncCompleted = true;
                                                    onProductsSyncCompleted();
                                                }
                                            }
                                        }
                                    });
                                }

                            }
                        }
                    };

                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
                    mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                } else {
                    //Already acknowledged: mark it as purchased
                    Log.d("Hello Billing", "isAcknowledged = true !");
                    // An already-acknowledged purchase is marked as owned with no new
                    // onPurchaseCompleted. The counting happens on the calling thread; only the
                    // native sync callback is posted to the GL thread.
                    mSKUPurchaseMap.put(skuName, true);
                    if (!mIsPurchaseSyncCompleted) {
                        mCurPurchaseSynCount++;
                        if (mCurPurchaseSynCount >= mMaxPurchaseSynCount) {
                            mIsPurchaseSyncCompleted = true;

                            if (mAppActivity != null) {
                                mAppActivity.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onProductsSyncCompleted();
                                    }
                                });
                            }
                        }
                    }
                }
            }
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            // Here you can confirm to the user that they've started the pending
            // purchase, and to complete it, they should follow instructions that are
            // given to them. You can also choose to remind the user in the
            // future to complete the purchase if you detect that it is still
            // pending.
            Log.d("Hello Billing", "handlePurchase PENDING: " + purchase.getPurchaseToken());
        }
    }

    //Sync products status
    public static void syncProductsStatus() {
        // Does nothing before init.
        if(mAppActivity == null) return;
        Log.i("Hello Billing", "syncProductsStatus ! mIsPurchaseSyncCompleted:" + mIsPurchaseSyncCompleted);
        // If sync is still pending, nothing is sent now, because the purchase that completes sync
        // fires onProductsSyncCompleted itself. In the no-purchases case the flag is set with no
        // callback, so this call is the only way the native side hears of it.
        if (mIsPurchaseSyncCompleted) {
            mAppActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    onProductsSyncCompleted();
                }
            });

        }
    }

    //Check the product has been bought or not.
    public static boolean isProductPurchased(String skuName) {
        // The map is null before init and after destroy.
        if (mSKUPurchaseMap == null) {
            Log.d("Hello Billing", "isProductPurchased: " + skuName + "  null");
            return false;
        }

        Boolean purchased = mSKUPurchaseMap.get(skuName);
        Log.d("Hello Billing", "isProductPurchased: " + skuName + "  " + (purchased == null ? false : purchased));
        // A missing entry counts as not purchased.
        return purchased == null ? false : purchased;
    }

    //Get formated product price
    public static String getPrice(String skuName) {
        // Returns an empty string before init, after destroy, or for ids that have no one-time
        // price.
        if (mSKUPriceMap == null) return "";
        String formatted_price = mSKUPriceMap.get(skuName);
        if (formatted_price == null) return "";

        Log.e("Hello Billing", "skuinfo price: " + formatted_price);
        return formatted_price;
    }

    //check purchase working or not.
    public static boolean getIsBuying() {
        Log.e("Hello Billing", "getIsBuying: " + mIsBuying);
        return mIsBuying;
    }

    public static void setIsBuying(boolean isBuying) {
        mIsBuying = isBuying;
        Log.e("Hello Billing", "setIsBuying: " + mIsBuying);
    }

    /**
     * Releases the id lists, cached details, prices and ownership, and ends the billing
     * connection. mNonConsumeSkuList, mIsStarted, mIapReady, mReloadTimes and the sync counters
     * keep their values. Any exception raised during cleanup is ignored.
     */
    public static void destroy() {
        try {
            if(mSUBSSkuList != null) {
                mSUBSSkuList.clear();
                mSUBSSkuList = null;
            }

            if(mINAPPSkuList != null) {
                mINAPPSkuList.clear();
                mINAPPSkuList = null;
            }

            if(mSkuDetailsList != null) {
                mSkuDetailsList.clear();
                mSkuDetailsList = null;
            }

            if(mSKUPurchaseMap != null) {
                mSKUPurchaseMap.clear();
                mSKUPurchaseMap = null;
            }

            if(mSKUPriceMap != null) {
                mSKUPriceMap.clear();
                mSKUPriceMap = null;
            }

            if(mBillingClient != null) {
                mBillingClient.endConnection();
                mBillingClient = null;
            }

        } catch (Exception e) {

        }

    }

    /**
     * Implemented in native code through JNI. Fires once, when the owned purchases found during
     * setup have all been processed, or again whenever syncProductsStatus runs after that.
     */
    public static native void onProductsSyncCompleted();

    /**
     * Posted right after onIAPSetupCompleted(true), when prices are in mSKUPriceMap and getPrice
     * can return them.
     */
    public static native void onPriceInit();

    /**
     * couldProvide is true after a successful consume or acknowledge. It is false for launch
     * failures, unknown subscription ids, and cancelled or failed flows, the last two under
     * "All_Purchase".
     */
    public static native void onPurchaseCompleted(String skuName, boolean couldProvide);

    /**
     * Receives false when the Play services check fails, setup returns an error, or reconnects run
     * out. It receives true once the expected detail responses have arrived.
     */
    public static native void onIAPSetupCompleted(boolean couldProvide);
}
