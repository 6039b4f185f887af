/*
 * Server reply to a save-in-transit request, holding the result code and the assignment id it
 * applies to.
 */
package com.branoro.annto.rest.result;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

public class SaveOnWayResult {
    @Expose
    private String result;
    @Expose
    private String sp_assign_id;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getSp_assign_id() {
        return sp_assign_id;
    }

    public void setSp_assign_id(String sp_assign_id) {
        this.sp_assign_id = sp_assign_id;
    }


    /**
     * True for any non-empty result other than "0"; for example "1" gives true, while "0", "" and
     * null give false.
     */
    public boolean canSaveOnWay() {
        return (!TextUtils.isEmpty(result) && !result.equals("0"));
    }

    @Override
    public String toString() {
        return "AnntoSaveOnWayResult{" +
                "result=" + result +
                ", sp_assign_id='" + sp_assign_id + '\'' +
                '}';
    }
}
