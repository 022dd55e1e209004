/*
 * Purchases live in the static held list, which every client shares and which lasts across tests
 * until something clears it. consume removes the held purchase with the given token and
 * acknowledge marks it acknowledged; each answers 8 when no held purchase has that token,
 * otherwise 0. The catalogue resource is read again on each product query and each typeOf call.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the store billing library's client (billing is not served here). It answers on
 * the main thread from its own catalogue (catalogue.tsv: id, type, formatted price) and from the
 * purchases it holds. A purchase flow answers unpaid (cancelled by the user) unless a test's own
 * call to setPays(true) lets it pay; then the store holds the new purchase until it is consumed.
 */
public class StoreClient {
	public static final List<Purchase> held = new ArrayList<>();
	static boolean pays = false;

	public final PurchaseUpdateListener listener;
	public final Handler main = new Handler(Looper.getMainLooper());
	public boolean ready;

	public StoreClient(PurchaseUpdateListener listener) {
		this.listener = listener;
	}

	public static void setPays(boolean pay) {
		pays = pay;
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public static class Builder {
		public PurchaseUpdateListener listener;

		public Builder setListener(PurchaseUpdateListener listener) { this.listener = listener; return this; }

		public Builder setPendingPurchases(PendingPurchaseOptions options) { return this; }

		public StoreClient build() { return new StoreClient(listener); }
	}

	public static List<ProductInfo> catalogue() {
		List<ProductInfo> products = new ArrayList<>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				StoreClient.class.getResourceAsStream("catalogue.tsv"), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] f = line.split("\t");
				products.add(new ProductInfo(f[0], f[1], f[2]));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return products;
	}

	public static String typeOf(String id) {
		for (ProductInfo product : catalogue()) {
			if (product.getId().equals(id)) return product.getType();
		}
		return null;
	}

	public static Purchase heldPurchase(String token) {
		for (Purchase purchase : held) {
			if (purchase.getPurchaseToken().equals(token)) return purchase;
		}
		return null;
	}

	public void connect(ConnectionListener connectionListener) {
		main.post(() -> {
			ready = true;
			connectionListener.onSetupFinished(new BillingResult(0));
		});
	}

	public boolean isReady() {
		return ready;
	}

	public void disconnect() {
		ready = false;
	}

	public void queryProducts(ProductQuery query, ProductInfoListener infoListener) {
		List<ProductInfo> found = new ArrayList<>();
		for (ProductQuery.Product asked : query.products) {
			for (ProductInfo product : catalogue()) {
				if (product.getId().equals(asked.id) && product.getType().equals(asked.type)) found.add(product);
			}
		}
		main.post(() -> infoListener.onProductInfo(new BillingResult(0), new ProductInfoResult(found)));
	}

	public void queryPurchases(PurchaseQuery query, PurchasesQueryListener queryListener) {
		List<Purchase> found = new ArrayList<>();
		for (Purchase purchase : held) {
			if (query.type.equals(typeOf(purchase.getProducts().get(0)))) found.add(purchase);
		}
		main.post(() -> queryListener.onPurchases(new BillingResult(0), found));
	}

	public void launchPurchaseFlow(Activity activity, PurchaseFlowParams params) {
		if (!pays) {
			main.post(() -> listener.onPurchaseUpdate(new BillingResult(1), null));
			return;
		}
		String id = params.productParams.get(0).product.getId();
		Purchase purchase = new Purchase(Collections.singletonList(id), 1, UUID.randomUUID().toString());
		held.add(purchase);
		main.post(() -> listener.onPurchaseUpdate(new BillingResult(0), Collections.singletonList(purchase)));
	}

	public void consume(ConsumeRequest request, ConsumeListener consumeListener) {
		boolean owned = held.remove(heldPurchase(request.token));
		main.post(() -> consumeListener.onConsumed(new BillingResult(owned ? 0 : 8), request.token));
	}

	public void acknowledge(AcknowledgeRequest request, AcknowledgeListener acknowledgeListener) {
		Purchase purchase = heldPurchase(request.token);
		if (purchase != null) purchase.acknowledged = true;
		main.post(() -> acknowledgeListener.onAcknowledged(new BillingResult(purchase != null ? 0 : 8)));
	}
}
