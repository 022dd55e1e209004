package unnamed;

import com.android.billingclient.api.Purchase;

// Told whether a purchase passed verification.
public interface PurchaseVerifyListener {
	void onVerified(boolean result, Purchase purchase);
}
