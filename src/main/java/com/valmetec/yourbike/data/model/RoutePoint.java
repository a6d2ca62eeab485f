/*
 * An empty class with no fields or methods, so its instances carry no data.
 */
package com.valmetec.yourbike.data.model;

public class RoutePoint {
}
