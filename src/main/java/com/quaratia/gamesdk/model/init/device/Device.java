/*
 * Plain bean describing one device through fields and accessors. deviceType is the only numeric
 * field, so it reads 0 until set, while every string field reads null until set. No field is
 * checked or converted here, so every value goes out exactly as it was stored.
 */
package com.quaratia.gamesdk.model.init.device;

/**
 * Device details sent to /api/sys/device/register.
 */
public class Device {

    private String deviceProduct;
    /**
     * A string, so any size format is kept as given.
     */
    private String windSize;
    /**
     * An int, so an unset type is indistinguishable from a type of 0.
     */
    private int deviceType;
    private String imei;
    private String osType;
    private String osVersion;
    private String serialNumber;
    private String deviceModel;

    public String getDeviceProduct() {
        return deviceProduct;
    }

    public void setDeviceProduct(String deviceProduct) {
        this.deviceProduct = deviceProduct;
    }

    public String getWindSize() {
        return windSize;
    }

    public void setWindSize(String windSize) {
        this.windSize = windSize;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }
}
