/*
 * Wraps a Play Billing client for a single subscription: it connects on demand, reads existing
 * subscription purchases, launches the purchase flow and records the outcome in a static flag.
 * Every request goes through executeServiceRequest, which runs it at once when a connection is
 * marked live, or after startServiceConnection gets an OK setup result. Results from the purchase
 * query and from the purchase-update callback both pass through handlePurchased and
 * completePurchase. These set purchased, acknowledge each purchase, call the stored subscribe
 * listener and, when the flag flips, notify observers registered on the static BillingMonitor.
 */
package com.calrelin.skinsvr.data.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("Convert2Lambda")
public class BillingManager implements PurchasesUpdatedListener  {

	private final Activity activity;

	private static final String TAG = "BillingManager";

	private BillingClient billingClient;
	/**
	 * True only between an OK setup callback and a disconnect callback; while it is set,
	 * executeServiceRequest runs work without reconnecting.
	 */
	private boolean isServiceConnected = false;
	/**
	 * Set by destroy and cleared on a successful setup; it stops the delayed retry path in
	 * startServiceConnection.
	 */
	private boolean isDestroy = false;
	/**
	 * Static, so every BillingManager shares this subscription state and isPurchased reads it; it
	 * stays false until a purchase result sets it.
	 */
	public static boolean purchased;

	/**
	 * Shared by all instances, so observers registered through the static methods hear about flag
	 * changes made by any manager.
	 */
	private static final BillingMonitor billingMonitor = new BillingMonitor();

	/**
	 * Last listener passed to subscribe; it receives every later purchase result, including those
	 * from the constructor's purchase query.
	 */
	private IResponseListener<Boolean> subscribeListener;

	public BillingManager(Activity activity) {
		this.activity = activity;
		billingClient = BillingClient
				.newBuilder(this.activity)
				.setListener(this)
				.enablePendingPurchases()
				.build();

		// Connects at once and loads existing subscriptions, so purchased is refreshed soon after
		// construction without any subscribe call.
		notifyPurchases();
	}

	// <editor-fold defaultstate="collapsed" desc="Static methods">
	public static void registerObserver(BillingObserver observer) {
		billingMonitor.addObserver(observer);
	}

	public static void removeObserver(BillingObserver observer) {
		billingMonitor.deleteObserver(observer);
	}
	// </editor-fold>

	public void notifyPurchases() {
		executeServiceRequest(unused -> queryPurchases());
	}

	private void queryPurchases() {
		showInfo("queryPurchases");
		QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
				.setProductType("subs")
				.build();

		if (billingClient == null) return;
		billingClient.queryPurchasesAsync(params, this::handlePurchased);
	}

	private void queryProductDetails(String product, IResponseListener<ProductDetails> listener) {
		showInfo("queryProductDetails");

		// The query always asks for the premium subscription from BillingConstants, whatever
		// product is passed; product only filters the answer.
		QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
				.setProductList(buildProductList())
				.build();

		if (billingClient == null) return;
		billingClient.queryProductDetailsAsync(
				queryProductDetailsParams, (billingResult, productDetailsList) -> {
					// The listener runs only for a matching product id; with no match or an empty
					// list nothing is called back, so subscribe launches no flow. The billing
					// result code is not checked here.
					if (!productDetailsList.isEmpty()) {
						for (ProductDetails productDetails : productDetailsList) {
							if (product.equals(productDetails.getProductId())) {
								listener.invoke(productDetails);
								return;
							}
						}
						showInfo("your product not contains to productDetails");
					} else showInfo("onProductDetailsResponse: No products");
				}
		);
	}

	@Override
	public void onPurchasesUpdated(@NonNull BillingResult billingResult,
	                               @Nullable List<Purchase> purchases) {
		handlePurchased(billingResult, purchases);
	}

	private void handlePurchased(@NonNull BillingResult billingResult,
	                                   @Nullable List<Purchase> purchases) {
		// An OK result with an empty list runs no completePurchase and leaves purchased as it was.
		if ((billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) && (
				purchases != null)) {
			for (Purchase purchase : purchases) {
				completePurchase(purchase);
			}
		} else {
			// Any other response code, including a user cancel, clears purchased; observers are
			// not notified on this path.
			purchased = false;
			if (billingResult.getResponseCode()
					== BillingClient.BillingResponseCode.USER_CANCELED) showInfo(
					"purchase canceled");
			else
				showInfo("purchase error");
		}
	}

	private List<QueryProductDetailsParams.Product> buildProductList() {
		return Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
						.setProductId(BillingConstants.PREMIUM_SUB)
						.setProductType(BillingConstants.PRODUCT_TYPE)
						.build());
	}


	public void subscribe(String product, IResponseListener<Boolean> subscribeListener) {
		showInfo("on change subscribe product");
		// Stored before the early return so that later purchase updates also reach this listener.
		this.subscribeListener = subscribeListener;

		// Already subscribed: the listener gets true at once and the billing service is not
		// contacted.
		if (isPurchased()) {
			showInfo("your product is subscribed");
			subscribeListener.invoke(isPurchased());
			return;
		}
		executeServiceRequest(unused -> queryProductDetails(product, productDetails -> {
			// Picks the offer containing the lowest-priced phase, for example one that starts with
			// a free trial phase.
			String offerToken = leastPricedOfferToken(productDetails.getSubscriptionOfferDetails());
			List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = Collections.singletonList(
					BillingFlowParams.ProductDetailsParams.newBuilder()
							.setProductDetails(productDetails)
							.setOfferToken(offerToken)
							.build()
			);

			BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
			if (billingClient == null) return;
			// The result does not return here; it arrives later through onPurchasesUpdated.
			billingClient.launchBillingFlow(activity, billingFlowParams);
		}));
	}

	private void completePurchase(Purchase item) {
		boolean lastPurchased = purchased;
		// With several purchases in one callback, each call overwrites the flag, so the last
		// purchase decides; a pending purchase sets it to false.
		purchased = item.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
		showInfo("completePurchase purchased= $purchased");

		// An acknowledgement is requested for every purchase passed in, whatever its state.
		acknowledgePurchase(item);
		// Observers fire only on an actual change, e.g. false to true after a first purchase, not
		// on repeated true results.
		if (lastPurchased != purchased) {
			billingMonitor.onBillingStateUpdated();
		}

		if (subscribeListener != null) subscribeListener.invoke(purchased);
	}

	private void acknowledgePurchase(Purchase item) {
		AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(item.getPurchaseToken()).build();
		if (billingClient == null) return;
		billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
			if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
				// After a successful acknowledgement the listener is called a second time with the
				// current flag, so listeners should tolerate repeated calls.
				if (subscribeListener != null) subscribeListener.invoke(purchased);
				showInfo("acknowledgePurchase response= ok");
			}
		});
	}

	private void startServiceConnection(IResponseListener<Object> onExecute) {
		// A null or not-ready client starts a new connection; the queued work runs only on an OK
		// setup result and is dropped on any other result.
		if (!hasClientReady()) {
			showInfo("startServiceConnection");
			billingClient.startConnection(new BillingClientStateListener() {
				@Override
				public void onBillingSetupFinished(BillingResult billingResult) {
					if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
						showInfo("service is connected");
						isServiceConnected = true;
						isDestroy = false;
						onExecute.invoke(null);
					}
				}

				@Override
				public void onBillingServiceDisconnected() {
					showInfo("service is disconnected");
					isServiceConnected = false;
				}
			});
		} else {
			// Reached when the client reports ready but isServiceConnected is false, for example
			// after a disconnect; unless destroyed, the check is retried after a delay.
			if (isDestroy) return;
			reconnect(onExecute);
		}
	}

	private void reconnect(IResponseListener<Object> onExecute) {
		showInfo("on new startServiceConnection");
		// Retries on the main thread after 500 ms; each retry takes the same branch again while
		// the client stays ready but unmarked.
		new Handler(Looper.getMainLooper()).postDelayed(
				() -> startServiceConnection(onExecute),
				500
		);
	}

	private boolean hasClientReady() {
		return billingClient != null && billingClient.isReady();
	}

	private void executeServiceRequest(IResponseListener<Object> onExecute) {
		if (isServiceConnected) onExecute.invoke(null);
		else startServiceConnection(onExecute);
	}


	public void destroy() {
		subscribeListener = null;
		isDestroy = true;
		// endConnection and clearing the client happen only when the client reports ready.
		if (hasClientReady()) {
			billingClient.endConnection();
			billingClient = null;
			showInfo("endConnection");
		}
		showInfo("destroy");
	}

	public boolean isPurchased() {
		return purchased;
	}


	/**
	 * Scans every pricing phase of every offer and keeps the token of the offer holding the lowest
	 * priceAmountMicros; on a tie the first one seen is kept. Example: offer A with phases 0 and
	 * 4990000 beats offer B with 3990000, because 0 is lowest. A null or empty list returns the
	 * empty starting token.
	 */
	private String leastPricedOfferToken(List<ProductDetails.SubscriptionOfferDetails> offerDetails) {
		String offerToken = "";
		if ((offerDetails == null) || offerDetails.isEmpty()) {
			return offerToken;
		}

		int leastPricedValue = Integer.MAX_VALUE;
		for (ProductDetails.SubscriptionOfferDetails offerDetail : offerDetails) {
			List<ProductDetails.PricingPhase> pricingPhaseList = offerDetail.getPricingPhases().getPricingPhaseList();
			for (ProductDetails.PricingPhase pricingPhase : pricingPhaseList) {
				long priceValue = pricingPhase.getPriceAmountMicros();
				if (priceValue < leastPricedValue) {
					leastPricedValue = (int) priceValue;
					offerToken = offerDetail.getOfferToken();
				}
			}
		}
		return offerToken;
	}

	private void showInfo(String message) {
	}


	/**
	 * One-method callback used both for request results and for work deferred until the connection
	 * is ready.
	 */
	public interface IResponseListener<T> {
		void invoke(T t);
	}
}
