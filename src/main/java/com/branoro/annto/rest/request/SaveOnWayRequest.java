/*
 * Request body for saving a driver's in-transit position for an assignment. It carries the
 * assignment ids and number, coordinates, speed, location name, driver name and location device as
 * plain strings. Every field is marked @Expose, which Gson honours when its builder is set to
 * exclude unexposed fields. The class is data only, with getters, setters and a toString used for
 * logging.
 */
package com.branoro.annto.rest.request;

import com.google.gson.annotations.Expose;
import com.branoro.rest.request.BaseRequest;

public class SaveOnWayRequest extends BaseRequest {


    /**
     * Assignment id; SaveOnWayResult carries a field with the same name.
     */
    @Expose
    private String sp_assign_id;
    /**
     * Longitude and latitude are kept as strings, so formatting and precision are left to whoever
     * sets them.
     */
    @Expose
    private String longitude;
    @Expose
    private String latitude;
    /**
     * Speed is a string too; this class does no unit conversion or validation.
     */
    @Expose
    private String speed;
    @Expose
    private String location_name;
    @Expose
    private String driverName;
    @Expose
    private String location_device;
    @Expose
    private String assign_no;

    public String getSp_assign_id() {
        return sp_assign_id;
    }

    public void setSp_assign_id(String sp_assign_id) {
        this.sp_assign_id = sp_assign_id;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getLocation_device() {
        return location_device;
    }

    public void setLocation_device(String location_device) {
        this.location_device = location_device;
    }

    public String getAssign_no() {
        return assign_no;
    }

    public void setAssign_no(String assign_no) {
        this.assign_no = assign_no;
    }
    @Override
    public String toString() {
        return "SaveOnWayRequest{" +
                "sp_assign_id='" + sp_assign_id + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", speed='" + speed + '\'' +
                ", location_name='" + location_name + '\'' +
                ", driverName='" + driverName + '\'' +
                ", location_device='" + location_device + '\'' +
                '}';
    }
}
