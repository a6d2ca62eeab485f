/*
 * Holder of app-wide constants; its private constructor keeps it from being instantiated.
 */
package com.valmetec.yourbike.constant;

public final class AppConstants {

    /** Baidu LBS-Trace (鹰眼) service id of the deployment; the ride track is recorded under it. */
    public static final long TRACE_SERVICE_ID = 0L;

    private AppConstants() {
    }
}
