/*
 * Receives the outcome of an in-app request as a key-to-value result map.
 */
package com.dalbelio.inappsystem;

import java.util.HashMap;

public interface InAppCallback {
	void callback(HashMap<String, Object> pResult);
}
