/*
 * Reads and writes one private SharedPreferences file, storing plain strings directly and any
 * Serializable object as Base64 text of its Java serialization; every write uses commit, so it
 * reaches disk before the method returns.
 */
package com.mf0523.mts.support.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 说明：SharedPreferences管理，所有数据存放在同一个文件"mts"中
 */
public class SPManager {

    private static final String SP_NAME = "mts";

    private static SharedPreferences getSP(Context context) {
        // Goes through the application context, so any Context, including a short-lived Activity,
        // may be passed.
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 说明：保存对象（须实现Serializable），以Java序列化后的Base64文本存储
     */
    public static void saveObject(Context context, String key, Object object) {
        if (object == null) {
            // Saving null deletes the key, so a later readObject returns null.
            getSP(context).edit().remove(key).commit();
            return;
        }
        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            oos.flush();
            String text = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
            getSP(context).edit().putString(key, text).commit();
        } catch (Exception e) {
            // A non-serializable object throws here and the key keeps its previous value.
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 说明：读取对象，不存在或无法读取时返回null
     */
    public static Object readObject(Context context, String key) {
        String text = getSP(context).getString(key, null);
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            // Text that is not valid Base64, or bytes of a class that changed since saving, fail
            // here and yield null.
            byte[] bytes = Base64.decode(text, Base64.DEFAULT);
            ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 说明：保存字符串
     */
    public static void set(Context context, String key, String value) {
        getSP(context).edit().putString(key, value).commit();
    }

    /**
     * 说明：读取字符串，不存在时返回""
     */
    public static String getString(Context context, String key) {
        // An absent key reads as the empty string.
        return getSP(context).getString(key, "");
    }

    /**
     * 说明：清空所有保存的数据（用户信息、密码等）
     */
    public static void clear(Context context) {
        // Also removes objects saved by saveObject, since everything shares the same file.
        getSP(context).edit().clear().commit();
    }
}
