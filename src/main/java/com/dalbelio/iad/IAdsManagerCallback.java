/*
 * Declares an interface with no members, so implementers gain no methods.
 */
package com.dalbelio.iad;

public interface IAdsManagerCallback {
}
