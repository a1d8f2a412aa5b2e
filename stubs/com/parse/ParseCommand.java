// Stand-in for the Parse client's ParseCommand (the client's missing half): a Callback that
// hands both the result and the error to execute.
package com.parse;

public abstract class ParseCommand extends Callback {
	abstract void execute(Object result, CloudException error);

	@Override
	void done(Object result, CloudException error) {
		execute(result, error);
	}
}
