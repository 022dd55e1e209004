/*
 * Wraps a store billing client in a process-wide singleton. initialize stores the listeners,
 * clears the SKU lists and asks to connect; the connection callbacks set the static isConnected
 * flag, and most other methods return silently until it is true. querySkuDetails fills purchases
 * with product info, which launchBillingFlow searches by id to start a purchase. Purchase updates
 * and the restore queries go to handlePurchase, which schedules a PurchaseVerifyTask one second
 * later. Its result returns through onVerified, which reports to purchaseListener and then
 * acknowledges or consumes the purchase.
 */
package com.evrilio.strikers_gg.payment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import unnamed.AcknowledgeListener;
import unnamed.AcknowledgeRequest;
import unnamed.ConnectionListener;
import unnamed.ConsumeListener;
import unnamed.ConsumeRequest;
import unnamed.PendingPurchaseOptions;
import unnamed.ProductInfo;
import unnamed.ProductInfoListener;
import unnamed.ProductInfoResult;
import unnamed.ProductQuery;
import unnamed.PurchaseFlowParams;
import unnamed.PurchaseListener;
import unnamed.PurchaseQuery;
import unnamed.PurchaseUpdateListener;
import unnamed.PurchaseVerifyListener;
import unnamed.PurchasesQueryListener;
import unnamed.StoreClient;
import unnamed.SubscriptionsCallback;

public class PaymentManager implements PurchaseUpdateListener, ConnectionListener, PurchaseVerifyListener {

    /**
     * Only checks that a purchase was given: the background step yields true for any non-null
     * purchase, and onPostExecute hands the result and the purchase to the listener on the main
     * thread.
     */
    public class PurchaseVerifyTask extends AsyncTask<Purchase, Void, Boolean> {
        public String sku = null;
        public PurchaseVerifyListener listener = null;
        public Purchase purchase = null;

        public PurchaseVerifyTask(PurchaseVerifyListener listener, String sku) {
            this.listener = listener;
            this.sku = sku;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(Purchase... purchases) {
            // Kept in a field so onPostExecute can pass it on; a null purchase leads to
            // onVerified(false, null).
            purchase = purchases[0];
            if (purchase == null) {
                return false;
            }
            return true;
        }

        // 监听器回调
        @Override
        public void onPostExecute(Boolean result) {
            if (listener != null) {
                listener.onVerified(result, purchase);
            }
        }
    }

    // 单例和上下文（Activity）缓存
    public static PaymentManager instance = null;
    /**
     * Static and overwritten by each constructor call; startPurchase uses it as the activity for
     * the purchase screen.
     */
    public static Activity activity = null;

    // 主线程Handler
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 关键变量
    public StoreClient billingClient;
    /**
     * Holds product info, not purchases. Both query callbacks append to it and only initialize
     * clears it, so querying twice stores duplicates, and launchBillingFlow uses the first match.
     */
    public List<ProductInfo> purchases;

    /**
     * isConnecting means initialize has requested a connection, and only endConnection clears it.
     * isConnected is set by a successful setup and cleared on disconnect or endConnection. Both
     * are static, so they outlive any one instance.
     */
    public static boolean isConnecting;
    public static boolean isConnected;

    public long  retryDelayMillis = 1000;

    // 消耗/确认响应处理
    public ConsumeListener  consumeResponseHandler;
    /**
     * Built in initialize and passed by onVerified to acknowledge or consume. Each forwards to the
     * public acknowledgeListener or consumeListener field when set, and reports a failure to
     * purchaseListener on a nonzero code.
     */
    public AcknowledgeListener  acknowledgeResponseHandler;

    // 监听器
    // 设置状态监听
    public ConnectionListener setupListener = null;
    // 消耗监听
    public ConsumeListener consumeListener = null;
    // 确认监听
    public AcknowledgeListener acknowledgeListener = null;
    // SKU信息监听
    public ProductInfoListener  skuDetailsListener = null;
    // 购买监听
    public PurchaseListener purchaseListener = null;

    // SKU列表
    public List<String> inAppSkus;
    /**
     * A purchased product whose id is in this list is acknowledged; any other is consumed (see
     * onVerified).
     */
    public List<String> consumableSkus;
    public List<String> subsSkus;

    // 单例构造初始化函数
    public PaymentManager(Activity activity) {
        // 变量初始化
        inAppSkus = new ArrayList<String>();
        consumableSkus = new ArrayList<String>();
        subsSkus = new ArrayList<String>();
        purchases = new ArrayList<ProductInfo>();

        PaymentManager.activity = activity;
        // The client reports purchase updates to this instance and allows pending purchases;
        // nothing connects until startConnection.
        billingClient = StoreClient.newBuilder(PaymentManager.activity)
                .setListener(this)
                .setPendingPurchases(PendingPurchaseOptions.newBuilder().enable().build())
                .build();
    }

    // 单例获取实例
    public synchronized static PaymentManager getInstance(Activity activity) {
        // synchronized so concurrent first calls build a single instance. Once one exists, the
        // activity argument is ignored and the static activity is not updated.
        if(instance == null) {
            instance = new PaymentManager(activity);
        }

        return instance;
    }

    // 验证任务完成后的回调
    @Override
    public void onVerified(boolean result, Purchase purchase) {
        // On success purchaseListener hears onPurchased first, and then the token is acknowledged
        // or consumed; on failure it hears onPurchaseFailed. For example, with consumableSkus
        // ["a"], a purchase of products ["b"] is consumed, while one of ["a"] is acknowledged
        // unless it already is. The response handlers are set in initialize, so that call must
        // come first.
        if(result) {
            if(purchaseListener != null) {
                purchaseListener.onPurchased(purchase);
            }

            // 判断购买的SKU是否在consumableSkus列表中
            boolean flag = false;

            for(String tempSku : consumableSkus) {
                // Stops both loops at the first product id found in consumableSkus.
                for (String sku_ : (List<String>) purchase.getProducts()) {
                    if(sku_.equals(tempSku)) {
                        flag = true;
                        break;
                    }
                }
                // 退出SKU循环
                if(flag) {
                    break;
                }
            }

            if(flag) {
                // 列表中的SKU：未确认时进行确认
                if (!purchase.isAcknowledged()) {
                    AcknowledgeRequest acknowledgePurchaseParams =
                            AcknowledgeRequest.newBuilder()
                                    .setToken(purchase.getPurchaseToken())
                                    .build();
                    billingClient.acknowledge(acknowledgePurchaseParams, acknowledgeResponseHandler);
                }
            } else {
                // 其他SKU：进行消耗
                ConsumeRequest consumeParams =
                        ConsumeRequest.newBuilder()
                                .setToken(purchase.getPurchaseToken())
                                .build();
                billingClient.consume(consumeParams, consumeResponseHandler);
            }
        } else {
            if(purchaseListener != null) {
                purchaseListener.onPurchaseFailed();
            }
        }
    }

    // 购买结果更新回调
    @Override
    public void onPurchaseUpdate(BillingResult billingResult, List list) {
        // Code 0 with a list sends each purchase to handlePurchase, and code 7 is ignored with no
        // callback. A null result, codes 1 and -1, and any other code report onPurchaseFailed.
        // Code 0 with a null list also falls through to the last branch and reports a failure.
        if(billingResult == null) {
            if(purchaseListener != null) {
                purchaseListener.onPurchaseFailed();
            }
        } else if(billingResult.getResponseCode() == 0
                && list != null) {
            // 逐个处理购买
            for(Purchase item : (List<Purchase>) list) {
                handlePurchase(item);
            }
        } else if(billingResult.getResponseCode() == 1) {
            // отмена пользователем
            if(purchaseListener != null) {
                purchaseListener.onPurchaseFailed();
            }
        } else if(billingResult.getResponseCode() == -1) {
            // потеря соединения
            if(purchaseListener != null) {
                purchaseListener.onPurchaseFailed();
            }
        } else if(billingResult.getResponseCode() == 7) {
            // дублирование покупки
        } else {
            // другое
            if(purchaseListener != null) {
                purchaseListener.onPurchaseFailed();
            }
        }
    }

    // 连接建立完成回调
    @Override
    public void onSetupFinished(BillingResult billingResult) {
        // Only code 0 marks the client connected, but any result is still forwarded. isConnecting
        // stays true, so initialize returns early while a direct startConnection call can try
        // again.
        if(billingResult.getResponseCode() == 0) {
            retryDelayMillis = 1000;
            isConnected = true;
        }

        if(setupListener != null) {
            setupListener.onSetupFinished(billingResult);
        }
    }

    // 连接断开回调
    @Override
    public void onDisconnected() {
        if(setupListener != null) {
            setupListener.onDisconnected();
        }
        // Cleared after the listener runs, so during onDisconnected isConnected still reads its
        // earlier value.
        isConnected = false;
    }

    // 未连接且已请求连接时建立连接
    public final void startConnection() {
        // Connects only when initialize has requested it, no connection is up and the client is
        // not ready. Once endConnection has cleared isConnecting, this does nothing until
        // initialize runs again.
        if (!isConnected && isConnecting) {
            if(!billingClient.isReady()) {
                billingClient.connect(this);
            }
        }
    }

    // конец подключения
    public void endConnection() {
        if (instance != null) {
            // The flags are reset only when the client was ready; otherwise isConnecting and
            // isConnected keep their values.
            if(billingClient.isReady()) {
                billingClient.disconnect();
                isConnecting = false;
                isConnected = false;
            }
        }
    }

    // 查询商品详情
    public void querySkuDetails() {
        // Sends one product query for in-app SKUs and a separate one for subscriptions, skipping
        // empty lists. Each callback first hands the raw result, failures included, to
        // skuDetailsListener. It then appends the products to purchases only when the code is 0
        // and the result is present.
        if (!isConnected) {
            return;
        }

        if(inAppSkus != null && !inAppSkus.isEmpty()) {
            List<ProductQuery.Product> params = new ArrayList<>();
            for (String sku : inAppSkus) {
                ProductQuery.Product p = ProductQuery.Product.newBuilder()
                        .setId(sku)
                        .setType("inapp")
                        .build();
                params.add(p);
            }

            ProductQuery.Builder skuParams = ProductQuery.newBuilder();
            skuParams.setProducts(params);

            billingClient.queryProducts(skuParams.build(), new ProductInfoListener() {
                @Override
                public void onProductInfo(BillingResult billingResult, ProductInfoResult list) {
                    if(getSkuDetailsListener(PaymentManager.this) != null) {
                        getSkuDetailsListener(PaymentManager.this).onProductInfo(billingResult, list);
                    }

                    if(billingResult == null
                            || billingResult.getResponseCode() != 0
                            || list == null) {
                        return;
                    }

                    // обновление SKU details
                    PaymentManager.this.purchases.addAll(list.getProducts());
                }
            });
        }

        if(subsSkus != null && !subsSkus.isEmpty()) {
            List<ProductQuery.Product> params = new ArrayList<>();
            for(String sku : subsSkus) {
                ProductQuery.Product p = ProductQuery.Product.newBuilder()
                        .setId(sku)
                        .setType("subs")
                        .build();
                params.add(p);
            }

            ProductQuery.Builder skuParams = ProductQuery.newBuilder();
            skuParams.setProducts(params);

            billingClient.queryProducts(skuParams.build(), new ProductInfoListener() {
                @Override
                public void onProductInfo(BillingResult billingResult, ProductInfoResult list) {

                    if(getSkuDetailsListener(PaymentManager.this) != null) {
                        getSkuDetailsListener(PaymentManager.this).onProductInfo(billingResult, list);
                    }

                    if(billingResult == null
                            || billingResult.getResponseCode() != 0
                            || list == null) {
                        return;
                    }

                    // обновление SKU details
                    PaymentManager.this.purchases.addAll(list.getProducts());
                }
            });
        }
    }

    // Получение информации о подписке
    public void queryActiveSubscriptions(SubscriptionsCallback callback) {
        if (!isConnected) {
            return;
        }

        PurchaseQuery sClient = PurchaseQuery.newBuilder().setType("subs").build();

        billingClient.queryPurchases(sClient, new PurchasesQueryListener() {
            @Override
            public void onPurchases(BillingResult billingResult, List list) {
                // Results with a nonzero code are dropped, and the callback is not called for
                // them.
                if(billingResult.getResponseCode() != 0) {
                    return;
                }

                callback.onSubscriptions(billingResult, list);
            }
        });
    }

    public void handlePurchase(Purchase purchase) {
        // Purchase state 1 is treated as purchased, and other states are ignored. Each product id
        // gets its own verify task, so a purchase with two ids reaches onVerified twice; ids in
        // consumableSkus whose purchase is already acknowledged are skipped.
        if (!isConnected) {
            return;
        }

        // Purchased
        if (purchase.getPurchaseState() == 1) {
            for (String sku_ : (List<String>) purchase.getProducts()) {
                // 列表内且已确认的SKU跳过
                if (consumableSkus.contains(sku_) && purchase.isAcknowledged()) {
                    continue;
                }

                final Purchase purchase_ = purchase;
                final PurchaseVerifyTask task = new PurchaseVerifyTask(this, sku_);

                // Posted to the main looper after 1000 ms, since AsyncTask.execute must be called
                // from the main thread.
                mainHandler.postDelayed(() -> task.execute(purchase_), 1000);
            }
        }
    }

        /**
         * Uses the static activity stored by the most recent constructor call.
         */
        public void startPurchase(final String sku) {
            launchBillingFlow(sku, activity);

        }
        // 启动购买流程
        public final void launchBillingFlow(final String sku, Activity activity) {
            // Needs both flags set, then looks the id up in purchases, so querySkuDetails must
            // have completed for this SKU first. An unknown id is logged and nothing is launched.
            if (!isConnected || !isConnecting) {
                return;
            }

            if (purchases == null) {
                return;
            }

            ProductInfo skuDetails = null;

            for (int i = 0; i < purchases.size(); i++) {
                final ProductInfo skuDetails_ = purchases.get(i);
                if (skuDetails_.getId().equals(sku)) {
                    skuDetails = skuDetails_;
                    break;
                }
            }

            if (skuDetails == null) {
                Log.d("PaymentManager", "SKU is null. " + sku);
                return;
            }

            String offerToken = "";
            // A SKU in subsSkus takes the token of its first offer, and the token stays empty if
            // the offer list is null. Only a product whose type is subs gets a token attached.
            if (subsSkus.contains(skuDetails.getId())) {
                List<ProductInfo.Offer> offerDetails = skuDetails.getOffers();
                if(offerDetails != null) {
                    offerToken = offerDetails.get(0).getOfferToken();
                }
            }

            List<PurchaseFlowParams.ProductParams> productDetailsParamsList = new ArrayList<>();
            if (skuDetails.getType().equals("subs")) {
                // 订阅需要offerToken
                productDetailsParamsList.add(
                        PurchaseFlowParams.ProductParams.newBuilder()
                                .setProduct(skuDetails)
                                .setOfferToken(offerToken)
                                .build()
                );
            } else {
                productDetailsParamsList.add(
                        PurchaseFlowParams.ProductParams.newBuilder()
                                .setProduct(skuDetails)
                                .build()
                );
            }

            PurchaseFlowParams billingFlowParams = PurchaseFlowParams.newBuilder()
                    .setProductParams(productDetailsParamsList)
                    .build();

            billingClient.launchPurchaseFlow(activity, billingFlowParams);
        }

        // 恢复应用内购买
    public void restoreInAppPurchases() {
            // Fetches owned in-app purchases and sends those in state 1 to handlePurchase, which
            // verifies them again; acknowledged ones in consumableSkus are skipped there.
            if(!isConnected) {
                return;
            }

        PurchaseQuery params = PurchaseQuery.newBuilder()
                .setType("inapp")
                .build();

        billingClient.queryPurchases(params, new PurchasesQueryListener() {
            @Override
            public void onPurchases(BillingResult billingResult, List list) {
                if (billingResult == null
                        || billingResult.getResponseCode() != 0
                        || list == null) {
                    return;
                }

                for (int i = 0; i < list.size(); i++) {
                    Purchase purchase = (Purchase) list.get(i);
                    if (purchase.getPurchaseState() == 1) {
                        handlePurchase(purchase);
                    }
                }
            }
        });
    }

        // Восстановление подписки
    public void restoreSubscriptions() {
            // Same as restoreInAppPurchases, but for subscriptions.
            if(!isConnected) {
                return;
            }

        PurchaseQuery params = PurchaseQuery.newBuilder()
                .setType("subs")
                .build();

        billingClient.queryPurchases(params, new PurchasesQueryListener() {
            @Override
            public void onPurchases(BillingResult billingResult, List list) {
                if (billingResult == null
                        ||  billingResult.getResponseCode() != 0
                        ||  list == null) {
                    return;
                }

                for (int i = 0; i < list.size(); i++) {
                    Purchase purchase = (Purchase) list.get(i);
                    if (purchase.getPurchaseState() == 1) {
                        handlePurchase(purchase);
                    }
                }
            }
        });
    }

    /**
     * A null list is ignored; otherwise the contents are replaced. initialize clears this list, so
     * call this after initialize and before querySkuDetails.
     */
    public void setInAppSkus(List<String> skus) {
        if(skus == null) {
            return;
        }

        inAppSkus.clear();
        inAppSkus.addAll(skus);
    }

    public void initialize(final ConnectionListener setupListener,
                            final ProductInfoListener      skuDetailsListener,
                            final PurchaseListener    purchaseListener) {
        // Returns at once while connecting or connected, so a second call does not replace the
        // listeners or clear the lists.
        if(isConnected || isConnecting) {
            return;
        }

        // Set before startConnection runs at the end of this method, which needs it in order to
        // connect.
        isConnecting = true;
        purchases.clear();
        inAppSkus.clear();
        consumableSkus.clear();
        subsSkus.clear();

        // Установить слушателя
        this.setupListener = setupListener;
        this.skuDetailsListener = skuDetailsListener;
        this.purchaseListener = purchaseListener;

        consumeResponseHandler = new ConsumeListener() {
            @Override
            public void onConsumed(BillingResult billingResult, String purchaseToken) {
                if(getConsumeListener(PaymentManager.this) != null) {
                    getConsumeListener(PaymentManager.this).onConsumed(billingResult, purchaseToken);
                }

                  if(billingResult.getResponseCode() != 0) {
                    if(getPurchaseListener(PaymentManager.this) != null) {
                        getPurchaseListener(PaymentManager.this).onPurchaseFailed();
                    }
                }
            }
        };

        acknowledgeResponseHandler = new AcknowledgeListener() {
            @Override
            public void onAcknowledged(BillingResult billingResult) {
                if(getAcknowledgeListener(PaymentManager.this) != null) {
                    getAcknowledgeListener(PaymentManager.this).onAcknowledged(billingResult);
                }

                if(billingResult.getResponseCode() != 0) {
                    if(getPurchaseListener(PaymentManager.this) != null) {
                        getPurchaseListener(PaymentManager.this).onPurchaseFailed();
                    }
                }
            }
        };

        // 开始连接
        startConnection();
    }

    /**
     * The anonymous callbacks read listeners through these static accessors when they fire, so a
     * listener replaced after a request was made is the one that gets called.
     */
    public static PurchaseListener getPurchaseListener(PaymentManager paymentManager) {
        return paymentManager.purchaseListener;
    }

    public static ProductInfoListener getSkuDetailsListener(PaymentManager paymentManager) {
        return paymentManager.skuDetailsListener;
    }

    public static AcknowledgeListener getAcknowledgeListener(PaymentManager paymentManager) {
        return paymentManager.acknowledgeListener;
    }

    public static ConsumeListener getConsumeListener(PaymentManager paymentManager) {
        return paymentManager.consumeListener;
    }
}
