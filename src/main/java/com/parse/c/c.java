package com.parse.c;

import android.os.Handler;
import android.os.Message;

/**
 * An {@link android.os.Handler} dispatching task messages.
 */
class c extends Handler {
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		b result = (b) msg.obj;
		// what 1 finishes with b[0], 2 reports progress, 3 reports cancellation; other values are
		// ignored.
		switch (msg.what) {
			case 1:
				// There is only one result
				result.a.b(result.b[0]);
				break;
			case 2:
				result.a.b(result.b);
				break;
			case 3:
				result.a.b();
				break;
		}
	}
}
