/*
 * Declares an empty interface; implementing it adds no methods.
 */
package com.valmetec.yourbike.widget;

public interface Marker {
}
