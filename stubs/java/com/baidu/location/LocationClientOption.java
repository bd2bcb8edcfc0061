// Small stand-in for the Baidu location SDK (com.baidu.location), which no registry serves.
package com.baidu.location;

/**
 * What {@link LocationClient} reads: the mode and GPS switch (which providers it asks), the scan
 * span (0 = one fix per request, 1000 ms or more = repeated fixes) and whether to look up the
 * address. The other switches are kept for the callers and change nothing here.
 */
public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    LocationMode mode = LocationMode.Hight_Accuracy;
    boolean openGps;
    int scanSpan;
    boolean needAddress;

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /**
     * Ignored here, so fixes keep WGS84 coordinates; the Baidu SDK gives them in the type named,
     * such as bd09ll or gcj02.
     */
    public void setCoorType(String coorType) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }
}
