// Stand-in for the Parse client's FieldOperation (the client's missing half): a pending change to
// one field, sent to the service as {"__op": name}.
package com.parse;

class FieldOperation {
	final String name;

	FieldOperation(String name) {
		this.name = name;
	}
}
