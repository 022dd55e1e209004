package unnamed;

import com.android.billingclient.api.BillingResult;

// Stand-in for a listener of the store billing library (not served here).
public interface AcknowledgeListener {
	void onAcknowledged(BillingResult billingResult);
}
