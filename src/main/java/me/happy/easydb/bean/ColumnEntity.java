/*
 * Describes one mapped column: the reflected Field plus its column name and default text, each set
 * through a setter. getValue reads that field from an object, and setValue copies the matching
 * column of a Cursor's current row into it, converting by the field's type. setField must be
 * called before either method, since both use field.
 */
package me.happy.easydb.bean;

import android.database.Cursor;

import java.lang.reflect.Field;

/**
 * 功能描述-普通列属性描述实体类
 *  <br>
 */
public class ColumnEntity {
    private Field field;

    /**
     * 存数据库的字段名称
     */
    private String columnName;

    private String defaultValue;


    /**
     * 反射获取对象的value
     */
    public Object getValue(Object source) {

        Object obj = null;

        // A null source gives null, and an access failure is printed and also yields null.
        if (source != null) {

            try {
                field.setAccessible(true);
                obj = field.get(source);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return obj;
    }

    /**
     * 根据字段的类型设置对应的值
     */
    public void setValue(Object object, Cursor cursor) throws Exception {

        Class<?> classType = field.getType();

        try {
            // getColumnIndex returns -1 for an unknown name, so a column missing from the query
            // leaves the field unchanged.
            int columnIndex = cursor.getColumnIndex(columnName);
            if (columnIndex != -1) {
                field.setAccessible(true);

                // Only int, String, char, long, float and double fields, and the boxed forms other
                // than Character, are filled; any other type is skipped without error.
                if (classType == int.class || classType == Integer.class) {
                    field.set(object, cursor.getInt(columnIndex));

                } else if (classType == String.class) {
                    field.set(object, cursor.getString(columnIndex));

                } else if (classType == char.class) {
                    // Stores the first character of the text, so a null or empty value throws
                    // here.
                    field.set(object, cursor.getString(columnIndex).charAt(0));

                } else if (classType == long.class || classType == Long.class) {
                    field.set(object, cursor.getLong(columnIndex));

                } else if (classType == float.class || classType == Float.class) {
                    field.set(object, cursor.getFloat(columnIndex));

                } else if (classType == double.class || classType == Double.class) {
                    field.set(object, cursor.getDouble(columnIndex));

                }
            }

        } catch (Exception e) {
            // Rethrows unchanged, so callers see the original cursor or reflection error.
            throw e;
        }
    }


    public void setField(Field field) {
        this.field = field;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

}
