package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

// Receives the active subscriptions that the store holds.
public interface SubscriptionsCallback {
	void onSubscriptions(BillingResult billingResult, List<Purchase> purchases);
}
