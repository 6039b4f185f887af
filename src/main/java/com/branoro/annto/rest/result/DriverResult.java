/*
 * Gson target for one driver; the field names are the JSON keys, so renaming a field stops it from
 * being filled.
 */
package com.branoro.annto.rest.result;

import com.google.gson.annotations.Expose;

/**
 * A driver as the carrier server describes it. identify_status indexes the certified-status
 * texts.
 */
public class DriverResult {
    @Expose
    private String driver_id;
    @Expose
    private String driver_name;
    /**
     * Stays 0 when the JSON has no identify_status.
     */
    @Expose
    private int identify_status;

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public int getIdentify_status() {
        return identify_status;
    }

    public void setIdentify_status(int identify_status) {
        this.identify_status = identify_status;
    }
}
