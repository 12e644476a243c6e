// Stand-in for Baidu's map overlay options (no map service here).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
