/*
 * Choices of where a query reads results: cache, network, or both.
 */
package com.parse;

public enum CachePolicy {
	IGNORE_CACHE, CACHE_ONLY, NETWORK_ONLY, CACHE_ELSE_NETWORK, NETWORK_ELSE_CACHE, CACHE_THEN_NETWORK
}
