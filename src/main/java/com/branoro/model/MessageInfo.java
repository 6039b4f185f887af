/*
 * Maps a stored message to the ORMLite table message. Its user column uses BaseDao.USER, so the
 * DAOs' per-user filters apply to it. The create and update methods it inherits from
 * BaseDaoEnabled need a DAO set on the object, while ServiceBean stores messages through
 * MessageDao instead.
 */
package com.branoro.model;

import com.branoro.database.BaseDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A push or service message kept for a user. The push JSON fills it; its "extras" are kept as
 * the raw string.
 */
@DatabaseTable(tableName = "message")
public class MessageInfo extends BaseDaoEnabled<MessageInfo, Integer> implements Serializable {
    /**
     * Fixed so that a serialized message stays readable after the class changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Zero until the row is created, when ORMLite fills in the generated key.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String type;
    @DatabaseField
    private String identifier;
    @DatabaseField
    private String title;
    @DatabaseField
    private String content;
    /**
     * The Java field name differs from its column name, extras.
     */
    @DatabaseField(columnName = "extras")
    private String extrasString;
    @DatabaseField(columnName = BaseDao.USER)
    private String user;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getTitle() {
        return title;
    }

    public String getExtrasString() {
        return extrasString;
    }

    public void setExtrasString(String extrasString) {
        this.extrasString = extrasString;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
