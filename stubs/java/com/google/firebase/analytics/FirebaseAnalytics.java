package com.google.firebase.analytics;

import android.content.Context;

// Stand-in for Firebase Analytics (not served here): one instance that sends nothing.
public class FirebaseAnalytics {
	public static FirebaseAnalytics instance;

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) instance = new FirebaseAnalytics();
		return instance;
	}
}
