// Small stand-in for the Baidu location SDK (com.baidu.location), which no registry serves.
package com.baidu.location;

/** Receives the fixes of a {@link LocationClient}. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
