package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the billing library's Purchase: the products bought, the state (1 purchased,
 * 2 pending), the token that consumes or acknowledges it, and whether it is acknowledged.
 */
public class Purchase {
	public final List<String> products;
	public final int state;
	public final String token;
	public boolean acknowledged;

	public Purchase(List<String> products, int state, String token) {
		this.products = products;
		this.state = state;
		this.token = token;
	}

	public List<String> getProducts() {
		return products;
	}

	public int getPurchaseState() {
		return state;
	}

	public String getPurchaseToken() {
		return token;
	}

	public boolean isAcknowledged() {
		return acknowledged;
	}
}
