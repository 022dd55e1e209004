/*
 * Launches the game with Start.launch against the stub store, then drives core.doCharge and the
 * PaymentManager callbacks directly and checks the outcome through getIsPremiumItemCodeUser: 1
 * after a charge that went through, 2 after a refusal or failure. Tests set that value to 0
 * beforehand, so a 0 afterwards means the step changed nothing. The store's held list and pays
 * flag are statics shared with every launch, so each test depends on the reset after the test
 * before it.
 */
package com.evrilio.strikers_gg;

import static com.evrilio.strikers_gg.Start.launch;
import static com.evrilio.strikers_gg.Start.nativeOutput;
import static com.evrilio.strikers_gg.Start.runMainLooperUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.evrilio.strikers_gg.payment.PaymentManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

import unnamed.StoreClient;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	/**
	 * A paid flag or leftover purchase would carry into the next launch, whose start-up query
	 * restores whatever is held.
	 */
	@After
	public void emptyTheStore() {
		StoreClient.setPays(false);
		StoreClient.held.clear();
	}

	/**
	 * The "purchased" flag that the tests read lives in this preferences file.
	 */
	static SharedPreferences premium(MainActivity main) {
		return main.getSharedPreferences("premium", Context.MODE_PRIVATE);
	}

	/**
	 * The token is unique for each product and state pair, for example "token-s1pack11", so the
	 * store's lookup by token finds exactly this purchase.
	 */
	static Purchase held(String product, int state) {
		Purchase purchase = new Purchase(Collections.singletonList(product), state, "token-" + product + state);
		StoreClient.held.add(purchase);
		return purchase;
	}

	@Test
	public void storeReadiesWithTheSixPrices() {
		MainActivity[] main = new MainActivity[1];
		String out = nativeOutput(() -> main[0] = launch().get());
		assertTrue(out, out.contains("s1945: setChargePrices $2.99|$4.99|$9.99|$49.99|$99.99|$5.99\n"));
		assertTrue(main[0].storeReady);
		assertEquals(6, PaymentManager.instance.purchases.size());
		// No active subscription: the stored flag says not bought.
		assertFalse(premium(main[0]).getBoolean("purchased", true));
	}

	@Test
	public void chargeIsRefusedUnpaidOrOutOfRange() {
		MainActivity main = launch().get();
		Methods core = main.mainView.renderer.core;
		// Code 0 reaches the store, which answers cancelled because pays is still false; 6 and -1
		// are out of range. Idling the looper delivers the posted answer before the check.
		for (int code : new int[] {0, 6, -1}) {
			core.setIsPremiumItemCodeUser(0);
			core.doCharge(code);
			ShadowLooper.idleMainLooper();
			assertEquals(2, core.getIsPremiumItemCodeUser());
		}
		// A paying store still ends at 2, and held stays empty, so the purchase flow was never
		// started while the store was not ready.
		main.storeReady = false;
		core.setIsPremiumItemCodeUser(0);
		StoreClient.setPays(true);
		core.doCharge(1);
		ShadowLooper.idleMainLooper();
		assertEquals(2, core.getIsPremiumItemCodeUser());
		assertTrue(StoreClient.held.isEmpty());
	}

	@Test
	public void paidChargeIsVerifiedConsumedAndStored() {
		MainActivity main = launch().get();
		Methods core = main.mainView.renderer.core;
		StoreClient.setPays(true);
		core.doCharge(0);
		// Several posted steps come in turn (update, verify, consume), so the test waits until the
		// purchase is both granted and consumed out of held.
		runMainLooperUntil(() -> core.getIsPremiumItemCodeUser() == 1 && StoreClient.held.isEmpty());
		assertEquals(1, core.getIsPremiumItemCodeUser());
		assertTrue(StoreClient.held.isEmpty());
		assertTrue(premium(main).getBoolean("purchased", false));
	}

	@Test
	public void heldPurchaseIsRestoredAtStart() {
		// The purchase is held before launch, so only the start-up purchases query can find and
		// grant it.
		held("s1r500", 1);
		MainActivity main = launch().get();
		runMainLooperUntil(() -> StoreClient.held.isEmpty());
		assertEquals(1, main.mainView.renderer.core.getIsPremiumItemCodeUser());
	}

	@Test
	public void purchaseUpdateCodesFailAllButOkAndAlreadyOwned() {
		MainActivity main = launch().get();
		Methods core = main.mainView.renderer.core;
		PaymentManager payment = PaymentManager.instance;
		// Every one of these codes fails when no purchases come with it, code 0 included.
		for (int code : new int[] {1, -1, 6, 0}) {
			core.setIsPremiumItemCodeUser(0);
			payment.onPurchaseUpdate(new BillingResult(code), null);
			assertEquals("code " + code, 2, core.getIsPremiumItemCodeUser());
		}
		core.setIsPremiumItemCodeUser(0);
		payment.onPurchaseUpdate(null, null);
		assertEquals(2, core.getIsPremiumItemCodeUser());
		core.setIsPremiumItemCodeUser(0);
		// Code 7 (already owned) leaves the value untouched; the failed verification below is what
		// sets it to 2.
		payment.onPurchaseUpdate(new BillingResult(7), null);
		assertEquals(0, core.getIsPremiumItemCodeUser());
		payment.onVerified(false, null);
		assertEquals(2, core.getIsPremiumItemCodeUser());
	}

	@Test
	public void listedProductIsAcknowledgedOnceAndOthersConsumed() {
		MainActivity main = launch().get();
		Methods core = main.mainView.renderer.core;
		PaymentManager payment = PaymentManager.instance;
		// A product in consumableSkus is acknowledged and stays held. The pending purchase is left
		// alone, so held keeps both.
		payment.consumableSkus.add("s1pack1");
		Purchase pack = held("s1pack1", 1);
		Purchase pending = held("s1r300", 2);
		payment.onPurchaseUpdate(new BillingResult(0), Arrays.asList(pack, pending));
		runMainLooperUntil(() -> pack.isAcknowledged());
		assertTrue(pack.isAcknowledged());
		assertEquals(2, StoreClient.held.size());
		assertEquals(1, core.getIsPremiumItemCodeUser());

		core.setIsPremiumItemCodeUser(0);
		// Handling the already acknowledged purchase a second time changes nothing.
		payment.handlePurchase(pack);
		ShadowLooper.idleMainLooper();
		assertEquals(0, core.getIsPremiumItemCodeUser());

		// A token the store does not hold fails to consume or acknowledge.
		payment.onVerified(true, new Purchase(Collections.singletonList("s1r300"), 1, "unknown"));
		// The first token goes the consume way and the second, listed one goes the acknowledge
		// way, so both "not owned" answers are covered.
		runMainLooperUntil(() -> core.getIsPremiumItemCodeUser() == 2);
		assertEquals(2, core.getIsPremiumItemCodeUser());
		core.setIsPremiumItemCodeUser(0);
		payment.onVerified(true, new Purchase(Collections.singletonList("s1pack1"), 1, "unknown"));
		runMainLooperUntil(() -> core.getIsPremiumItemCodeUser() == 2);
		assertEquals(2, core.getIsPremiumItemCodeUser());
	}
}
