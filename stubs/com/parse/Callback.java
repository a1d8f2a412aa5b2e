// Stand-in for the Parse client's callback (the client's missing half): done(result, error) is
// what a finished task calls; a plain Callback hands the error on to onResult.
package com.parse;

public abstract class Callback {
	void done(Object result, CloudException error) {
		onResult(error);
	}

	public void onResult(CloudException error) {
	}
}
