/*
 * Holds one order or assignment record as returned by the server, usually inside a
 * List_OrderInfoResult. The fields carry status, the assignment ids, vehicle, customer, route,
 * sender and receiver contacts and addresses, dates, pay, volume and weight. Each field is marked
 * @Expose so Gson reads it when set to exclude unexposed fields. No value is parsed or checked
 * here, so dates, amounts and measures stay as strings exactly as received.
 */
package com.branoro.annto.rest.result;

import com.google.gson.annotations.Expose;

public class OrderInfoResult {
    /**
     * action_status and status are separate fields and are stored side by side without any mapping
     * between them.
     */
    @Expose
    private String action_status;
    /**
     * Assignment number and sp_assign_id identify the same order in two ways; both appear again in
     * SaveOnWayRequest.
     */
    @Expose
    private String assign_no;
    @Expose
    private String car_no;
    @Expose
    private String customer_name;
    @Expose
    private String driver_id;
    /**
     * Estimated pay is a string, so callers must parse it before doing arithmetic and handle a
     * null or empty value.
     */
    @Expose
    private String estimate_pay;
    /**
     * Planned arrival and start dates are kept as the raw server strings; no date format is
     * enforced here.
     */
    @Expose
    private String ideal_arrive_date;
    @Expose
    private String ideal_start_date;
    /**
     * Loading place is kept separately from send_addr and receive_addr.
     */
    @Expose
    private String place_ofloading;
    @Expose
    private String receive_addr;
    /**
     * Contact names and phones for the receiving and sending sides are plain strings with no
     * format check.
     */
    @Expose
    private String receive_linkman;
    @Expose
    private String receive_phone;
    @Expose
    private String route_name;
    @Expose
    private String send_addr;
    @Expose
    private String send_linkman;
    @Expose
    private String send_phone;
    @Expose
    private String sp_assign_id;
    @Expose
    private String status;
    /**
     * The only numeric field: a double, so if the JSON leaves it out it stays 0.0 and does not
     * become null like the string fields.
     */
    @Expose
    private double timing_hour;
    /**
     * Volume and weight are strings without units; parsing and units are up to the caller.
     */
    @Expose
    private String volume;
    @Expose
    private String weight;

    public String getAction_status() {
        return action_status;
    }

    public void setAction_status(String action_status) {
        this.action_status = action_status;
    }

    public String getAssign_no() {
        return assign_no;
    }

    public void setAssign_no(String assign_no) {
        this.assign_no = assign_no;
    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public String getEstimate_pay() {
        return estimate_pay;
    }

    public void setEstimate_pay(String estimate_pay) {
        this.estimate_pay = estimate_pay;
    }

    public String getIdeal_arrive_date() {
        return ideal_arrive_date;
    }

    public void setIdeal_arrive_date(String ideal_arrive_date) {
        this.ideal_arrive_date = ideal_arrive_date;
    }

    public String getIdeal_start_date() {
        return ideal_start_date;
    }

    public void setIdeal_start_date(String ideal_start_date) {
        this.ideal_start_date = ideal_start_date;
    }

    public String getPlace_ofloading() {
        return place_ofloading;
    }

    public void setPlace_ofloading(String place_ofloading) {
        this.place_ofloading = place_ofloading;
    }

    public String getReceive_addr() {
        return receive_addr;
    }

    public void setReceive_addr(String receive_addr) {
        this.receive_addr = receive_addr;
    }

    public String getReceive_linkman() {
        return receive_linkman;
    }

    public void setReceive_linkman(String receive_linkman) {
        this.receive_linkman = receive_linkman;
    }

    public String getReceive_phone() {
        return receive_phone;
    }

    public void setReceive_phone(String receive_phone) {
        this.receive_phone = receive_phone;
    }

    public String getRoute_name() {
        return route_name;
    }

    public void setRoute_name(String route_name) {
        this.route_name = route_name;
    }

    public String getSend_addr() {
        return send_addr;
    }

    public void setSend_addr(String send_addr) {
        this.send_addr = send_addr;
    }

    public String getSend_linkman() {
        return send_linkman;
    }

    public void setSend_linkman(String send_linkman) {
        this.send_linkman = send_linkman;
    }

    public String getSend_phone() {
        return send_phone;
    }

    public void setSend_phone(String send_phone) {
        this.send_phone = send_phone;
    }

    public String getSp_assign_id() {
        return sp_assign_id;
    }

    public void setSp_assign_id(String sp_assign_id) {
        this.sp_assign_id = sp_assign_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getTiming_hour() {
        return timing_hour;
    }

    public void setTiming_hour(double timing_hour) {
        this.timing_hour = timing_hour;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
