/*
 * Write-only data bean: callers fill it through setters, and since there are no getters the values
 * leave only through its fields. Unset strings stay null and deviceType stays 0.
 */
package com.caldelin.jfsdk.core.model;

/**
 * Device facts sent as JSON (DeviceInfo.getDeviceInfo); the field names are the JSON keys.
 */
public class DeviceRequest {

    private int deviceType;
    private String deviceId;
    /**
     * Uptime and timestamp are held as text, not numbers, so the caller chooses their format.
     */
    private String uptime;
    private String timestamp;
    private String brand;
    private String model;
    private String cpuAbi;
    private String sdkVersion;

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setCpuAbi(String cpuAbi) {
        this.cpuAbi = cpuAbi;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
