// Stand-in for Baidu Trace SDK v2's LocationMode.
package com.baidu.trace;

public enum LocationMode {
    High_Accuracy
}
