package com.mf0523.mts.entity.db;

import me.happy.easydb.annotation.Column;
import me.happy.easydb.annotation.PrimaryKey;
import me.happy.easydb.annotation.Table;

/**
 * Saved route template; key holds the MD5 of the route fields so a repeat publish can find it.
 */
@Table("model")
public class RouteModel {

    /**
     * The database assigns the id, so a new model leaves it at zero.
     */
    @PrimaryKey(value = "id", isAutoGenerate = true)
    public int id;
    @Column("key")
    public String key;
    @Column("name")
    public String name;
    @Column("content")
    public String content;

}
