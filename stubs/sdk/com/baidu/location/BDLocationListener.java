/* Stand-in for the Baidu location SDK, which can't be had: the fix callback. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
