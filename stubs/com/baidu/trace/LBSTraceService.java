// Stand-in for Baidu Trace SDK v2's LBSTraceService (the app only stops it).
// Here LBSTraceClient gathers the points itself, so the service has nothing to host.
package com.baidu.trace;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class LBSTraceService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
