/*
 * Maps one subscription to the service_subscribe table. ServiceBean stamps the user before
 * storing, and ServiceSubscribeDao matches service_id through the SERVICE_ID constant.
 */
package com.branoro.model;

import com.branoro.database.BaseDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A service account the user subscribes to.
 */
@DatabaseTable(tableName = "service_subscribe")
public class ServiceSubscribeInfo {
    public static final String SERVICE_ID = "service_id";

    /**
     * Zero until created, then the key ORMLite generates.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = SERVICE_ID)
    private String serviceId;
    @DatabaseField
    private String serviceName;
    /**
     * Uses BaseDao.USER, so the delete by uid in replaceForUser finds these rows.
     */
    @DatabaseField(columnName = BaseDao.USER)
    private String user;

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
