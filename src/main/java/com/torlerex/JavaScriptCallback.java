/*
 * Declares an interface with no methods, so implementing it adds no behaviour.
 */
package com.torlerex;

public interface JavaScriptCallback {
}
