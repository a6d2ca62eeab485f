// Stand-in for Baidu Map SDK's MapPoi (only named by the app's OnMapClickListener).
package com.baidu.mapapi.map;

public final class MapPoi {
}
