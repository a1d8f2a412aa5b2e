// Stand-in for the analytics tracker library, which can't be had here: it logs each hit and
// holds the hits until dispatch() sends them, which here only clears them.
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
	private static GoogleAnalyticsTracker instance;
	private final List<String> hits = new ArrayList<String>();
	private String accountId;

	public static GoogleAnalyticsTracker getInstance() {
		if (instance == null)
			instance = new GoogleAnalyticsTracker();
		return instance;
	}

	public void startNewSession(String accountId, Context context) {
		this.accountId = accountId;
	}

	public void trackPageView(String path) {
		hit("page " + path);
	}

	public void trackEvent(String category, String action, String label, int value) {
		hit("event " + category + "/" + action + "/" + label + "/" + value);
	}

	public void dispatch() {
		Log.d("RETRO", "tracker " + accountId + " dispatches " + hits.size() + " hits");
		hits.clear();
	}

	private void hit(String hit) {
		Log.d("RETRO", "tracker " + hit);
		hits.add(hit);
	}
}
