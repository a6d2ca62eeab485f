// Stand-in for Baidu LocSDK's BDLocationListener (the listener the app implements).
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
