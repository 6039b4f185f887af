/*
 * Describes a web module row in the ORMLite table module. Its column names are constants, so the
 * DAOs' queries stay in step with the mapping.
 */
package com.branoro.model;

import com.branoro.database.BaseDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A web module listed for a user. Two rows stand for the same module when their identifiers are
 * equal.
 */
@DatabaseTable(tableName = "module")
public class ModuleInfo {
    public static final String IDENTIFIER = "identifier";
    public static final String AUTO_DOWNLOAD = "auto_download";
    public static final String AUTO_UPDATE = "auto_update";
    public static final String VISIT_COUNT = "visit_count";

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = IDENTIFIER)
    private String identifier;
    @DatabaseField
    private String name;
    @DatabaseField
    private String version;
    @DatabaseField(columnName = AUTO_DOWNLOAD)
    private boolean autoDownload;
    @DatabaseField(columnName = AUTO_UPDATE)
    private boolean autoUpdate;
    /**
     * ModuleHistoryDao raises this in the database only, so a loaded object keeps the count it was
     * read with.
     */
    @DatabaseField(columnName = VISIT_COUNT)
    private int visitCount;
    @DatabaseField(columnName = BaseDao.USER)
    private String user;

    public int getId() {
        return id;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setUser(String user) {
        this.user = user;
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses only the identifier, so the same module listed for two users is equal.
        // With a null identifier, an object is not even equal to itself.
        return o instanceof ModuleInfo && identifier != null && identifier.equals(((ModuleInfo) o).identifier);
    }

    @Override
    public int hashCode() {
        // Zero for a null identifier, which matches equals, so equal modules share a hash.
        return identifier == null ? 0 : identifier.hashCode();
    }
}
