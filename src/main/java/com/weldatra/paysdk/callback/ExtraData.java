/*
 * Empty marker type carried as the data argument of view actions.
 */
package com.weldatra.paysdk.callback;

public interface ExtraData {
}
