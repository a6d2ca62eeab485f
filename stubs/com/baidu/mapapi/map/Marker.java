// Stand-in for Baidu Map SDK's Marker overlay: the map stand-in draws nothing, so a marker keeps no position or icon.
package com.baidu.mapapi.map;

public final class Marker extends Overlay {
}
