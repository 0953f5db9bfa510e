// A small working replacement of xUtils 2's Selector, written from the callers: which model class to
// query and one "column op value" condition, read by DbUtils.findFirst.
package com.lidroid.xutils.db.sqlite;

public class Selector {

    private final Class<?> entityType;
    private String where;
    private Object value;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        this.where = "\"" + columnName + "\" " + op + " ?";
        this.value = value;
        return this;
    }

    /** The parts DbUtils reads. */
    public Class<?> getEntityType() {
        return entityType;
    }

    public String getWhere() {
        return where;
    }

    public Object getValue() {
        return value;
    }
}
