/*
 * Completes an unsubscribe: on success it removes the key from both registry maps and resets any
 * tracked object via parseJson(null), then forwards the outcome to the wrapped callback.
 */
package com.parse;

import com.parse.json.JsonConvertible;

class UnsubscribeCallback extends Callback {

    final SubscriptionRegistry owner;
    private final String key;
    private final Callback callback;

    UnsubscribeCallback(SubscriptionRegistry owner, String key, Callback callback) {
        this.owner = owner;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void onResult(CloudException e) {
        // An error leaves the registry untouched but is still passed on, with a null result.
        if (e == null) {
            owner.subscriptions.remove(key);
            owner.subscriptionData.remove(key);
            if (SubscriptionRegistry.trackedObjects.containsKey(key)) {
                ((JsonConvertible) SubscriptionRegistry.trackedObjects.get(key)).parseJson(null);
            }
        }
        if (callback != null) {
            callback.done(null, e);
        }
    }
}
