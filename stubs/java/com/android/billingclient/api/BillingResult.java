package com.android.billingclient.api;

/**
 * Stand-in for the billing library's BillingResult (billing is not served here): a response
 * code, 0 for OK, 1 for cancelled by the user, -1 for a lost connection, 7 already owned,
 * 8 not owned.
 */
public class BillingResult {
	public final int responseCode;

	public BillingResult(int responseCode) {
		this.responseCode = responseCode;
	}

	public int getResponseCode() {
		return responseCode;
	}
}
