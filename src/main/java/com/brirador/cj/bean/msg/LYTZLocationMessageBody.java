/*
 * Holds a latitude, longitude and address under code "1013". It reaches the wire as JSON of the
 * whole object and is parsed back from that same form.
 */
package com.brirador.cj.bean.msg;

import java.io.Serializable;

/**
 * A position and its address.
 */
public class LYTZLocationMessageBody extends LYTZMessageBody implements Serializable {

    private double latitude;
    private double longitude;
    private String address;

    /**
     * getBody reads these three values to build its location wrapper instead of wrapping this
     * object.
     */
    public LYTZLocationMessageBody(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    @Override
    public String getMessageType() {
        return LYTMessage.Type.LOCATION.getName();
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
