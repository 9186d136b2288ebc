package com.calrenor.links.model.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite table "tab_ecologic": a chain family from coin.json; its coins carry the same f_id.
 */
@DatabaseTable(tableName = "tab_ecologic")
public class Ecologic {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private Integer f_id;
    @DatabaseField
    private String title;

    public Integer getF_id() {
        return f_id;
    }

    public String getTitle() {
        return title;
    }
}
