/*
 * Declares an interface with no members, so implementers take on no methods.
 */
package com.dalbelio.inappsystem;

public interface InAppCallbackBool {
}
