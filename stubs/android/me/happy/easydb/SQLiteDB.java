/*
 * Stand-in for the easydb library's SQLiteDB (not served here; the library's annotations and
 * ColumnEntity/PrimaryKeyEntity beans are in the repo under src/main/java/me/happy/easydb): a
 * singleton over android.database.sqlite.
 * - A class maps to the table named by @Table (else the class name). Each instance field that is
 *   not static, transient or @NotDBColumn is a column: named by @PrimaryKey/@Column (else the field
 *   name); int/long/short/byte/boolean fields are INTEGER, float/double REAL, the rest TEXT.
 * - Values are always bound as parameters. An auto-generated primary key is left out of the insert
 *   and the new row id is set back on the object. queryOne uses the caller's where text as given,
 *   with its arguments bound. Rows are read back through ColumnEntity.setValue.
 */
package me.happy.easydb;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import me.happy.easydb.annotation.Column;
import me.happy.easydb.annotation.NotDBColumn;
import me.happy.easydb.annotation.PrimaryKey;
import me.happy.easydb.annotation.Table;
import me.happy.easydb.bean.ColumnEntity;
import me.happy.easydb.bean.PrimaryKeyEntity;

public class SQLiteDB {

    private static final String TAG = "SQLiteDB";
    private static SQLiteDB sInstance;

    private SQLiteDatabase mDb;

    private SQLiteDB() {
    }

    public static synchronized SQLiteDB getInstance() {
        if (sInstance == null) {
            sInstance = new SQLiteDB();
        }
        return sInstance;
    }

    public synchronized void openOrCreateDB(Context context, String dbName) {
        String path = context.getDatabasePath(dbName).getPath();
        if (mDb != null && mDb.isOpen() && path.equals(mDb.getPath())) {
            return;
        }
        if (mDb != null) {
            mDb.close();
        }
        mDb = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
    }

    public synchronized void createTable(Class<?> clazz) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(quote(tableName(clazz))).append(" (");
        List<Col> cols = columns(clazz);
        for (int i = 0; i < cols.size(); i++) {
            Col col = cols.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(quote(col.entity.getColumnName())).append(' ').append(sqlType(col.field.getType()));
            if (col.entity instanceof PrimaryKeyEntity) {
                sql.append(" PRIMARY KEY");
                if (((PrimaryKeyEntity) col.entity).isAutoGenerate()) {
                    sql.append(" AUTOINCREMENT");
                }
            }
        }
        sql.append(")");
        db().execSQL(sql.toString());
    }

    /**
     * 说明：插入一行，返回新行的rowid，失败返回-1
     */
    public synchronized long insert(Object object) {
        List<Col> cols = columns(object.getClass());
        List<Col> written = new ArrayList<>();
        Col autoKey = null;
        for (Col col : cols) {
            if (col.entity instanceof PrimaryKeyEntity && ((PrimaryKeyEntity) col.entity).isAutoGenerate()) {
                autoKey = col;
            } else {
                written.add(col);
            }
        }
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(quote(tableName(object.getClass())));
        if (written.isEmpty()) {
            sql.append(" DEFAULT VALUES");
        } else {
            StringBuilder names = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            for (int i = 0; i < written.size(); i++) {
                names.append(i > 0 ? ", " : "").append(quote(written.get(i).entity.getColumnName()));
                marks.append(i > 0 ? ", ?" : "?");
            }
            sql.append(" (").append(names).append(") VALUES (").append(marks).append(")");
        }
        SQLiteStatement statement = db().compileStatement(sql.toString());
        try {
            for (int i = 0; i < written.size(); i++) {
                ColumnEntity entity = written.get(i).entity;
                Object value = entity.getValue(object);
                if (value == null && entity.getDefaultValue() != null && !entity.getDefaultValue().isEmpty()) {
                    value = entity.getDefaultValue();
                }
                bind(statement, i + 1, value);
            }
            long rowId = statement.executeInsert();
            if (autoKey != null && rowId != -1) {
                setKey(object, autoKey.field, rowId);
            }
            return rowId;
        } catch (SQLException e) {
            Log.e(TAG, "insert failed", e);
            return -1;
        } finally {
            statement.close();
        }
    }

    public synchronized <T> T queryOne(Class<T> clazz, String where, String[] whereArgs) {
        Cursor cursor = db().query(quote(tableName(clazz)), null, where, whereArgs, null, null, null, "1");
        try {
            return cursor.moveToFirst() ? read(clazz, cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public synchronized <T> List<T> queryList(Class<T> clazz) {
        List<T> list = new ArrayList<>();
        Cursor cursor = db().query(quote(tableName(clazz)), null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                list.add(read(clazz, cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private SQLiteDatabase db() {
        if (mDb == null || !mDb.isOpen()) {
            throw new IllegalStateException("SQLiteDB: call openOrCreateDB first");
        }
        return mDb;
    }

    private static <T> T read(Class<T> clazz, Cursor cursor) {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Col col : columns(clazz)) {
                col.entity.setValue(object, cursor);
            }
            return object;
        } catch (Exception e) {
            throw new RuntimeException("SQLiteDB: cannot read " + clazz.getName(), e);
        }
    }

    private static void bind(SQLiteStatement statement, int index, Object value) {
        if (value == null) {
            statement.bindNull(index);
        } else if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            statement.bindLong(index, ((Number) value).longValue());
        } else if (value instanceof Boolean) {
            statement.bindLong(index, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            statement.bindDouble(index, ((Number) value).doubleValue());
        } else if (value instanceof byte[]) {
            statement.bindBlob(index, (byte[]) value);
        } else {
            statement.bindString(index, String.valueOf(value));
        }
    }

    private static void setKey(Object object, Field field, long rowId) {
        try {
            field.setAccessible(true);
            Class<?> type = field.getType();
            if (type == int.class || type == Integer.class) {
                field.set(object, (int) rowId);
            } else if (type == long.class || type == Long.class) {
                field.set(object, rowId);
            }
        } catch (IllegalAccessException e) {
            Log.e(TAG, "cannot set the generated key", e);
        }
    }

    private static String tableName(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        return table != null && !table.value().isEmpty() ? table.value() : clazz.getSimpleName();
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static List<Col> columns(Class<?> clazz) {
        List<Col> cols = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || field.isAnnotationPresent(NotDBColumn.class)) {
                    continue;
                }
                PrimaryKey key = field.getAnnotation(PrimaryKey.class);
                Column column = field.getAnnotation(Column.class);
                ColumnEntity entity;
                String name;
                if (key != null) {
                    PrimaryKeyEntity keyEntity = new PrimaryKeyEntity();
                    keyEntity.setAutoGenerate(key.isAutoGenerate());
                    entity = keyEntity;
                    name = key.value();
                } else {
                    entity = new ColumnEntity();
                    name = column != null ? column.value() : "";
                    entity.setDefaultValue(column != null ? column.defaultValue() : "");
                }
                entity.setColumnName(name.isEmpty() ? field.getName() : name);
                entity.setField(field);
                cols.add(new Col(entity, field));
            }
        }
        return cols;
    }

    /**
     * 说明：列描述和它的字段（ColumnEntity不对外提供字段）
     */
    private static class Col {
        final ColumnEntity entity;
        final Field field;

        Col(ColumnEntity entity, Field field) {
            this.entity = entity;
            this.field = field;
        }
    }
}
