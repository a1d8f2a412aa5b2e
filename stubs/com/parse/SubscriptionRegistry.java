// Stand-in for the Parse client's record of push subscriptions (the client's missing half): the
// subscribed channels with their data, and the objects tracked for each.
package com.parse;

import java.util.HashMap;

class SubscriptionRegistry {
	static final HashMap trackedObjects = new HashMap();
	final HashMap subscriptions = new HashMap();
	final HashMap subscriptionData = new HashMap();
}
