package com.parse.async;

import android.os.Handler;
import android.os.Message;

/**
 * An {@link android.os.Handler} dispatching task messages.
 */
class TaskHandler extends Handler {
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		TaskResult result = (TaskResult) msg.obj;
		// what 1 finishes with data[0], 2 reports progress, 3 reports cancellation; other values are
		// ignored.
		switch (msg.what) {
			case 1:
				// There is only one result
				result.task.finish(result.data[0]);
				break;
			case 2:
				result.task.onProgressUpdate(result.data);
				break;
			case 3:
				result.task.onCancelled();
				break;
		}
	}
}
