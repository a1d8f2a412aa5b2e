// Stand-in for the Parse client's background save (the client's missing half), used by
// CloudRecord.saveInBackground.
package com.parse;

class SaveTask extends ParseAsyncTask {
	private final CloudRecord record;

	SaveTask(CloudRecord record, Callback callback) {
		super(callback);
		this.record = record;
	}

	@Override
	public Object performRequest() throws CloudException {
		record.save();
		return null;
	}
}
