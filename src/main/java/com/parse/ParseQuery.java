package com.parse;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a remote database query.
 */
public class ParseQuery {

	/** The name of an object class to be retrieved */
	private String className;

	/** The maximum number of objects we want returned. -1 means no limit. */
	private int limit;

	/** The offset to use for the first object retrieved */
	private int skip;

	/** Map of field names to expected values */
	private HashMap whereConditions;

	/** Field to order the results by. Used for the "order" parameter */
	private String order;

	/** List of fields to fetch results for */
	private ArrayList includes;

	/** Where to get results from */
	private CachePolicy cachePolicy;

	/** Task that may be pending in the background. Only one per ParseQuery. */
	private ParseAsyncTask pendingTask = null;

	/**
	 * The request in flight. The find, count and get paths set it, and reset() clears it.
	 */
	ParseRequest currentRequest = null;
	private Boolean busy = false;

	/**
	 * Starts with no limit, no skip, no order and IGNORE_CACHE, so a plain find() goes to the
	 * network and stores nothing in the cache.
	 */
	public ParseQuery(String className) {
		this.className = className;
		this.limit = -1;
		this.skip = 0;
		this.whereConditions = new HashMap();
		this.includes = new ArrayList();
		this.cachePolicy = CachePolicy.IGNORE_CACHE;
	}

	private void checkIdle() {
		checkBusy(false);
	}

	/**
	 * Throws if a call is already outstanding. With setBusy true it also claims the query, so a
	 * second find, count or get fails until reset() runs.
	 */
	private void checkBusy(boolean setBusy) {
		synchronized (this.busy) {
			if (this.busy) {
				throw new RuntimeException(
						"This query has an outstanding network connection. You have to wait until it's done.");
			} else if (setBusy) {
				this.busy = true;
			}
		}
	}

	/**
	 * Releases the query after a call ends, whether the call returned or threw.
	 */
	private void reset() {
		synchronized (this.busy) {
			this.busy = false;
			this.pendingTask = null;
			this.currentRequest = null;
		}
	}

	/**
	 * Constructs the REST API commands to find the objects requested here.
	 * 
	 * @return A ParseRequest that can be used to query the server.
	 */
	private ParseRequest buildFindRequest() {
		// Built fresh from the current settings on every call. findFromCache depends on this to
		// compute the same cache key the network path used.
		ParseRequest request = new ParseRequest("find");
		request.addParam("classname", this.className);
		try {
			JSONObject whereCondition = new JSONObject();
			Iterator it = this.whereConditions.keySet().iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				whereCondition.put(key, JsonUtils.toJson(this.whereConditions.get(key)));
			}
			request.addParam("data", whereCondition);

			// A limit of 0 is still sent. Only negative values, such as the default -1, are left
			// out.
			if (this.limit >= 0) {
				request.addParam("limit", this.limit);
			}

			// A skip of 0 or below is not sent.
			if (this.skip > 0) {
				request.addParam("skip", this.skip);
			}

			if (this.order != null) {
				request.addParam("order", this.order);
			}

			// Included fields go out as one comma-separated string, e.g. "author" and "comments"
			// become "author,comments".
			if (!this.includes.isEmpty()) {
				String includeString = JsonUtils.join(this.includes, ",");
				request.addParam("include", includeString);
			}

			return request;
		} catch (JSONException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Converts the "results" array of a find response into objects.
	 * 
	 * @param response
	 *            The JSON response of a find request.
	 */
	private ArrayList parseResults(JSONObject response) throws JSONException {

		ArrayList objects = new ArrayList();
		JSONArray results = response.getJSONArray("results");
		if (results == null) {
			Log.d("com.parse.ParseQuery", "null results in find response");
		} else {
			// Each result becomes a CloudRecord of this query's class, kept in server order.
			for (int i = 0; i < results.length(); i++) {
				/* Convert each JSON response into CloudRecord objects */
				CloudRecord obj = CloudRecord.create(this.className);
				obj.applyJson(results.getJSONObject(i), false);
				objects.add(obj);
			}
		}
		return objects;
	}

	/**
	 * Finds the objects meeting the requirements of this ParseQuery, using the
	 * given cache policy.
	 * 
	 * @return List of objects matching this ParseQuery
	 * @throws CloudException
	 *             If the query failed.
	 */
	private ArrayList findWithPolicy(CachePolicy policy) throws CloudException {
		ArrayList objects;

		switch (policy) {
		case IGNORE_CACHE:
		case NETWORK_ONLY:
			objects = this.findFromNetwork(true /* clearCache */);
			break;
		case CACHE_ONLY:
			objects = this.findFromCache();
			break;
		// Any cache failure falls through to the network. findFromCache raises code 120 for a
		// miss, a wrong type or bad JSON.
		case CACHE_ELSE_NETWORK:
			try {
				objects = this.findFromCache();
			} catch (CloudException e) {
				objects = this.findFromNetwork(true /* clearCache */);
			}
			break;
		case NETWORK_ELSE_CACHE:
			try {
				// The cache entry is kept here so the fallback below still has something to read.
				objects = this.findFromNetwork(false /* clearCache */);
			} catch (CloudException e) {
				// Only code 100 falls back to the cache. Every other error reaches the caller.
				if (e.getCode() == 100) {
					/* retry with cache */
					objects = this.findFromCache();
				} else {
					/* give up */
					throw e;
				}
			}
			break;
		case CACHE_THEN_NETWORK:
			// find() rejects this policy with an unchecked exception.
			throw new RuntimeException("You cannot use the cache policy " + CachePolicy.CACHE_THEN_NETWORK
					+ " with find()");
		default:
			throw new RuntimeException("Unknown cache policy: " + this.cachePolicy);
		}

		return objects;
	}

	/**
	 * Finds the objects meeting the requirements of this ParseQuery. This call
	 * is blocking.
	 * 
	 * @return List of objects matching this ParseQuery
	 * @throws CloudException
	 *             If the query failed.
	 */
	public ArrayList find() throws CloudException {

		// Claims the query before running. The finally releases it even when findWithPolicy
		// throws.
		this.checkBusy(true);

		try {
			return this.findWithPolicy(this.cachePolicy);
		} finally {
			this.reset();
		}
	}

	/**
	 * Find objects matching this ParseQuery, but always sending the query to
	 * the server, never to the cache.
	 * 
	 * @return Parsed list of results sent by the server.
	 * @throws CloudException
	 *             Parse exception which occurs if sending the query failed for
	 *             any reason.
	 */
	private ArrayList findFromNetwork(boolean clearCache) throws CloudException {

		this.currentRequest = this.buildFindRequest();
		if (clearCache) {
			this.currentRequest.clearCache();
		}
		ArrayList objects = new ArrayList();
		if (this.currentRequest != null) {
			// Every policy except IGNORE_CACHE stores the response, so NETWORK_ONLY still fills
			// the cache for later cache reads.
			boolean cacheResult = (this.cachePolicy != CachePolicy.IGNORE_CACHE);
			JSONObject response = (JSONObject) this.currentRequest.executeWithCaching(cacheResult);
			try {
				objects = this.parseResults(response);
			} catch (JSONException e) {
				throw new RuntimeException(e.getMessage());
			}
		}
		return objects;
	}

	/**
	 * Reads the response stored under this query's cache key. Every failure becomes code 120,
	 * which the CACHE_ELSE_NETWORK branch catches.
	 */
	private ArrayList findFromCache() throws CloudException {
		ParseRequest request = this.buildFindRequest();
		Object response = JsonUtils.loadFromCache(request.getCacheKey());
		if (response == null) {
			throw new CloudException(120, "results not cached");
		} else if (!(response instanceof JSONObject)) {
			throw new CloudException(120, "the cache contains the wrong datatype");
		}
		JSONObject cachedJSON = (JSONObject) response;
		try {
			return this.parseResults(cachedJSON);
		} catch (JSONException e) {
			throw new CloudException(120, "the cache contains corrupted json");
		}
	}

	/**
	 * Counts objects matching this query. This call is blocking: you should not
	 * call it from the UI thread unless you know what you're doing!
	 * 
	 * @return The number of objects matching this query.
	 * @throws CloudException
	 *             If sending the count request failed.
	 */
	public int count() throws CloudException {
		return this.countObjects(true /* reset */);
	}

	/**
	 * Counts objects matching this query.
	 * 
	 * @param reset
	 *            True to mark this query busy before counting.
	 * @return The number of objects matching this query.
	 * @throws CloudException
	 *             If sending the count request failed.
	 */
	protected int countObjects(boolean reset) throws CloudException {
		// With reset false the query is not claimed here, but the finally still releases it.
		if (reset) {
			this.checkBusy(true);
		}
		try {
			this.currentRequest = this.buildFindRequest();

			// Limit 0 with count 1 asks for the total without rows. A response without "count"
			// yields 0 through optInt.
			this.currentRequest.addParam("limit", 0);
			this.currentRequest.addParam("count", 1);
			JSONObject response = (JSONObject) this.currentRequest.execute();
			return response.optInt("count");

		} finally {
			this.reset();
		}
	}

	/**
	 * Finds an object in this class with the specified objectId. This call is
	 * synchronous: the caller will block for a (probably short) network fetch;
	 * you should not call it from the UI thread unless you know what you're
	 * doing! To fetch objects in the background, use getInBackground.
	 * 
	 * @param objectId
	 *            The id of the object that you are looking for.
	 * @return The object that is being looked for.
	 * @throws CloudException
	 *             If loading the object failed.
	 */
	public CloudRecord get(String objectId) throws CloudException {
		return this.getObject(objectId, true /* reset */);
	}

	/**
	 * Finds an object in this class with the specified objectId.
	 * 
	 * @param objectId
	 *            The id of the object that you are looking for.
	 * @param reset
	 *            True to mark this query busy before fetching.
	 * @return The object that is being looked for.
	 * @throws CloudException
	 *             If loading the object failed.
	 */
	protected CloudRecord getObject(String objectId, boolean reset) throws CloudException {
		// With reset false the query is not claimed here, but the finally still releases it.
		if (reset) {
			this.checkBusy(true);
		}
		try {
			CloudRecord obj = CloudRecord.create(this.className);
			this.currentRequest = new ParseRequest("get");
			this.currentRequest.clearCache();
			this.currentRequest.addParam("classname", this.className);
			JSONObject whereCondition = new JSONObject();
			try {
				whereCondition.put("objectId", objectId);
			} catch (JSONException e) {
				throw new RuntimeException(e.getMessage());
			}
			this.currentRequest.addParam("data", whereCondition);

			JSONObject response = (JSONObject) this.currentRequest.execute();
			/* Convert the JSON response into a CloudRecord object */
			obj.applyJson(response, false);
			return obj;
		} finally {
			this.reset();
		}
	}

	/**
	 * Finds an object in this class with the specified objectId in the
	 * background. On completion, invokes the specified callback.
	 * 
	 * @param objectId
	 *            The id of the object being looked up.
	 * @param callback
	 *            Callback that is called when the get is complete.
	 */
	public void getInBackground(String objectId, TypedOperation callback) {

		// The query is claimed on the caller's thread, so a second call fails at once instead of
		// racing the task.
		this.checkBusy(true);

		this.pendingTask = new GetTask(this, callback, objectId);

		ParseAsyncTask.startTask(this.pendingTask);
	}

	/**
	 * Adds an field name to include results for.
	 * 
	 * @param field
	 *            The name of the field to include results for
	 */
	public void include(String field) {
		// Setters throw while a call is outstanding, so settings cannot change under a running
		// request.
		this.checkIdle();
		this.includes.add(field);
	}

	/**
	 * Sort the results in ascending order with the given key.
	 * 
	 * @param key
	 *            The key to order by.
	 */
	public ParseQuery orderBy(String key) {
		this.checkIdle();
		this.order = key;
		return this;
	}

	/**
	 * Sort the results in descending order with the given key.
	 * 
	 * @param key
	 *            The key to order by.
	 */
	public ParseQuery orderByDescending(String key) {
		this.checkIdle();
		// Descending order is the key with a leading minus, e.g. "score" becomes "-score".
		this.order = "-" + key;
		return this;
	}

	/**
	 * Limit the number of results returned by find. The default is -1, which
	 * means no limit.
	 * 
	 * @param newLimit
	 *            The new limit to use
	 */
	public void setLimit(int newLimit) {
		this.checkIdle();
		// Any negative value means no limit, since only values of 0 or more are sent.
		this.limit = newLimit;
	}

	/**
	 * Skip a number of results in the response from find. This is useful for
	 * paging. The default is 0. For example, if you wish to fetch results 30-40
	 * on the server side, you can call setLimit(10); setSkip(30);
	 * 
	 * @param newSkip
	 *            How many results to skip in the response
	 */
	public void setSkip(int newSkip) {
		this.checkIdle();
		this.skip = newSkip;
	}
}
