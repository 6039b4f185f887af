/*
 * Serializable holder that Gson fills with three earnings strings; @Expose marks the fields Gson
 * reads when it is set to skip fields without the annotation.
 */
package com.branoro.annto.rest.result;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A driver's earnings, as text amounts such as "12.50".
 */
@SuppressWarnings("serial")
public class DriverProfitResult implements Serializable {
    @Expose
    private String todayProfit;
    /**
     * The field name is the JSON key, spelled as the server sends it; renaming it would stop Gson
     * from filling it.
     */
    @Expose
    private String yestodayProfit;
    @Expose
    private String allProfit;

    public String getTodayProfit() {
        return todayProfit;
    }

    public void setTodayProfit(String todayProfit) {
        this.todayProfit = todayProfit;
    }

    public String getYestodayProfit() {
        return yestodayProfit;
    }

    public void setYestodayProfit(String yestodayProfit) {
        this.yestodayProfit = yestodayProfit;
    }

    public String getAllProfit() {
        return allProfit;
    }

    public void setAllProfit(String allProfit) {
        this.allProfit = allProfit;
    }
}
