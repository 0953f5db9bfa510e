// A small working replacement of xUtils 2's DbUtils, written from the callers: keeps model objects in
// Android's SQLite (context.openOrCreateDatabase), one table per class, one column per field (String,
// numbers, boolean), found by reflection; a field named "id" (or "_id") is the primary key, filled in by
// SQLite when it is a number. Values are always bound as parameters.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;

        public DaoConfig(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }
    }

    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();

    private final SQLiteDatabase database;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static synchronized DbUtils create(DaoConfig config) {
        String key = config.context.getDatabasePath(config.dbName).getAbsolutePath();
        DbUtils db = INSTANCES.get(key);
        if (db == null || !db.database.isOpen()) {
            SQLiteDatabase database = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
            // A database that already has a version keeps it even when dbVersion differs, so no
            // upgrade step runs here; xUtils 2 instead writes the new version and calls the
            // configured upgrade listener, or drops the tables when none is set.
            if (database.getVersion() == 0) {
                database.setVersion(config.dbVersion);
            }
            db = new DbUtils(database);
            INSTANCES.put(key, db);
        }
        return db;
    }

    public synchronized void createTableIfNotExist(Class<?> entityType) throws DbException {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table(entityType) + "\" (");
        List<Field> fields = columns(entityType);
        for (int i = 0; i < fields.size(); i++) {
            Field f = fields.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append('"').append(f.getName()).append("\" ").append(sqlType(f.getType()));
            if (isId(f)) {
                sql.append(isInteger(f.getType()) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        sql.append(')');
        try {
            database.execSQL(sql.toString());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public synchronized void save(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        List<Field> fields = new ArrayList<>();
        Field autoId = null;
        for (Field f : columns(entity.getClass())) {
            Object value = get(f, entity);
            if (isId(f) && isInteger(f.getType()) && (value == null || ((Number) value).longValue() == 0)) {
                autoId = f;
            } else {
                fields.add(f);
            }
        }
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (Field f : fields) {
            if (names.length() > 0) {
                names.append(", ");
                marks.append(", ");
            }
            names.append('"').append(f.getName()).append('"');
            marks.append('?');
        }
        String sql = fields.isEmpty() ? "INSERT INTO \"" + table(entity.getClass()) + "\" DEFAULT VALUES"
                : "INSERT INTO \"" + table(entity.getClass()) + "\" (" + names + ") VALUES (" + marks + ")";
        try {
            SQLiteStatement statement = database.compileStatement(sql);
            for (int i = 0; i < fields.size(); i++) {
                DatabaseUtils.bindObjectToProgram(statement, i + 1, get(fields.get(i), entity));
            }
            long rowId = statement.executeInsert();
            statement.close();
            // The id SQLite chose is written back into the entity here; in xUtils 2 plain save
            // leaves the entity's id unset, and only saveBindingId fills it in.
            if (autoId != null) {
                set(autoId, entity, rowId);
            }
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public synchronized void saveAll(List<?> entities) throws DbException {
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                save(entity);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T findFirst(Selector selector) throws DbException {
        Class<?> type = selector.getEntityType();
        createTableIfNotExist(type);
        String sql = "SELECT * FROM \"" + table(type) + "\""
                + (selector.getWhere() != null ? " WHERE " + selector.getWhere() : "") + " LIMIT 1";
        String[] args = selector.getWhere() != null
                ? new String[]{selector.getValue() == null ? null : String.valueOf(selector.getValue())} : null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, args);
            if (!cursor.moveToFirst()) {
                return null;
            }
            Object entity = type.getDeclaredConstructor().newInstance();
            for (Field f : columns(type)) {
                int index = cursor.getColumnIndex(f.getName());
                if (index >= 0) {
                    set(f, entity, read(cursor, index, f.getType()));
                }
            }
            return (T) entity;
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public synchronized void update(Object entity, String... updateColumnNames) throws DbException {
        Field id = null;
        List<Field> fields = new ArrayList<>();
        List<String> wanted = Arrays.asList(updateColumnNames);
        for (Field f : columns(entity.getClass())) {
            if (isId(f)) {
                id = f;
            } else if (wanted.isEmpty() || wanted.contains(f.getName())) {
                fields.add(f);
            }
        }
        if (id == null) {
            throw new DbException("no id column in " + entity.getClass().getName());
        }
        if (fields.isEmpty()) {
            return;
        }
        StringBuilder sql = new StringBuilder("UPDATE \"" + table(entity.getClass()) + "\" SET ");
        for (int i = 0; i < fields.size(); i++) {
            sql.append(i > 0 ? ", " : "").append('"').append(fields.get(i).getName()).append("\" = ?");
        }
        sql.append(" WHERE \"").append(id.getName()).append("\" = ?");
        try {
            SQLiteStatement statement = database.compileStatement(sql.toString());
            for (int i = 0; i < fields.size(); i++) {
                DatabaseUtils.bindObjectToProgram(statement, i + 1, get(fields.get(i), entity));
            }
            DatabaseUtils.bindObjectToProgram(statement, fields.size() + 1, get(id, entity));
            statement.executeUpdateDelete();
            statement.close();
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private static String table(Class<?> type) {
        return type.getName().replace('.', '_').replace('$', '_');
    }

    /** The stored fields of a model class and its superclasses. */
    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // Fields of any other type, such as Date or byte[], are skipped here and never
                // stored, whereas xUtils 2 converts those types into columns.
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static boolean isId(Field f) {
        return "id".equals(f.getName()) || "_id".equals(f.getName());
    }

    private static boolean isInteger(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (isInteger(t) || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static Object get(Field f, Object entity) throws DbException {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static void set(Field f, Object entity, Object value) throws DbException {
        try {
            Class<?> t = f.getType();
            if (value instanceof Number) {
                Number n = (Number) value;
                if (t == int.class || t == Integer.class) {
                    value = n.intValue();
                } else if (t == long.class || t == Long.class) {
                    value = n.longValue();
                } else if (t == short.class || t == Short.class) {
                    value = n.shortValue();
                } else if (t == byte.class || t == Byte.class) {
                    value = n.byteValue();
                } else if (t == float.class || t == Float.class) {
                    value = n.floatValue();
                } else if (t == double.class || t == Double.class) {
                    value = n.doubleValue();
                } else if (t == boolean.class || t == Boolean.class) {
                    value = n.longValue() != 0;
                } else if (t == String.class) {
                    value = String.valueOf(n);
                }
            }
            if (value == null && t.isPrimitive()) {
                return;
            }
            f.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> t) {
        if (cursor.isNull(index)) {
            return null;
        }
        if (t == String.class) {
            return cursor.getString(index);
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return cursor.getDouble(index);
        }
        return cursor.getLong(index);
    }
}
