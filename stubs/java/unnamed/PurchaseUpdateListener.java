package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

// Stand-in for a listener of the store billing library (not served here).
public interface PurchaseUpdateListener {
	void onPurchaseUpdate(BillingResult billingResult, List<Purchase> purchases);
}
