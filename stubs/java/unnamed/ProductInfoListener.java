package unnamed;

import com.android.billingclient.api.BillingResult;

// Stand-in for a listener of the store billing library (not served here).
public interface ProductInfoListener {
	void onProductInfo(BillingResult billingResult, ProductInfoResult result);
}
