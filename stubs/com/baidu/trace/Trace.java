// Stand-in for Baidu Trace SDK v2's Trace: which entity of which service a trace records.
package com.baidu.trace;

public class Trace {

    final long serviceId;
    final String entityName;

    public Trace(long serviceId, String entityName) {
        this.serviceId = serviceId;
        this.entityName = entityName;
    }
}
