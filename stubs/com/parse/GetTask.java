// Stand-in for the Parse client's GetTask (the client's missing half): gets one record in the
// background for ParseQuery.getInBackground.
package com.parse;

class GetTask extends ParseAsyncTask {
	private final ParseQuery query;
	private final String objectId;

	GetTask(ParseQuery query, TypedOperation callback, String objectId) {
		super(callback);
		this.query = query;
		this.objectId = objectId;
	}

	@Override
	public Object performRequest() throws CloudException {
		// getInBackground has already claimed the query.
		return query.getObject(objectId, false);
	}
}
