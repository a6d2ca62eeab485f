// Stand-in for Baidu Map SDK's OverlayOptions: the values an overlay is made from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay newOverlay();
}
