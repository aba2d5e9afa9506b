/*
 * Builds an IInApp from named parameters, for example an activity and game-info JSON.
 */
package com.dalbelio.inappsystem;

import java.util.HashMap;

public interface IInAppFactory {
	IInApp createImpl(HashMap<String, Object> pParams);
}
