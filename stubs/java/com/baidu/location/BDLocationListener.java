/*
 * Stand-in for the Baidu location SDK's com.baidu.location.BDLocationListener (the single-method
 * form of SDK 7.2+). Written for this project.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
