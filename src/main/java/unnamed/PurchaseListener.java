package unnamed;

import com.android.billingclient.api.Purchase;

// Told how a purchase ended: verified and bought, or failed or cancelled.
public interface PurchaseListener {
	void onPurchased(Purchase purchase);

	void onPurchaseFailed();
}
