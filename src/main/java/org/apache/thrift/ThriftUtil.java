/*
 * Converts Thrift TBase objects to and from JSON in two ways: serialize and deserialize run the
 * object through TJSONProtocol over an in-memory stream transport, while toJson, fromJson and
 * toString use the object's own write(JSONObject) and read(JSONObject). The preference helpers
 * store the serialize output as a string under a key and load it back through deserialize. The
 * asset loader reads a whole asset into a string before handing it to fromJson. Almost every
 * method catches any Throwable, prints or logs it, and returns null or does nothing instead of
 * throwing, so callers must check results for null.
 */
package org.apache.thrift;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.internal.protocol.protoConstants;
import org.apache.thrift.protocol.TJSONProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TIOStreamTransport;
import org.apache.thrift.transport.TTransport;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;

/**
 * Json seq and deseq utils. <br>
 * Json string in SharedPreferences in utf-8 encoding. <br>
 * Json string in assets in utf-8 encoding. <br>
 */
@SuppressWarnings("unchecked")
public class ThriftUtil {

    /**
     * json seq
     */
    public static byte[] serialize(TBase prot) {
        if (prot == null)
            return null;
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            TTransport transport = new TIOStreamTransport(output);
            TProtocol protocol = new TJSONProtocol(transport);
            prot.write(protocol);
            // Closing the transport also closes the ByteArrayOutputStream, whose contents stay
            // readable afterwards, so toByteArray still returns the full encoding.
            transport.close();
            // dump returns its argument unchanged, so the result is the raw TJSONProtocol bytes;
            // any failure above leads to the null return below.
            return dump(output.toByteArray());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * json deseq
     * <p>
     * {@link #serialize(TBase)}
     */
    public static <T extends TBase> T deserialize(byte[] data, Class<T> clazz) {
        if (data == null)
            return null;
        T result = null;
        try {
            // newInstance needs an accessible no-argument constructor on clazz; if it is missing,
            // or the bytes are not a valid encoding, the Throwable is caught and result is reset
            // to null rather than returning a half-read object.
            result = clazz.newInstance();
            ByteArrayInputStream input = new ByteArrayInputStream(dump(data));
            TTransport transport = new TIOStreamTransport(input);
            TProtocol protocol = new TJSONProtocol(transport);
            result.read(protocol);
            transport.close();
        } catch (Throwable e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * to json
     */
    public static JSONObject toJson(TBase obj) {
        if (obj == null)
            return null;
        try {
            JSONObject result = new JSONObject();
            obj.write(result);
            return result;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * to json
     */
    public static JSONArray toJson(Collection<? extends TBase> objects) {
        if (objects == null)
            return null;
        try {
            JSONArray result = new JSONArray();
            // toJson(TBase) returns null for a null element or a failed write, and that null is
            // what gets put, so one bad element does not stop the loop.
            for (TBase obj : objects)
                result.put(toJson(obj));
            return result;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * from json
     * <p>
     * {@link #fromJson(String, Class)}
     */
    public static <T extends TBase> T fromJson(JSONObject obj, Class<T> clazz) {
        T result = null;
        if (obj == null)
            return result;
        try {
            result = clazz.newInstance();
            result.read(obj);
        } catch (Throwable e) {
            e.printStackTrace();
            // A partly read instance is dropped here, so callers get either a fully read object or
            // null.
            result = null;
        }
        return result;
    }

    /**
     * from json
     * <p>
     * {@link #fromJson(JSONObject, Class)}
     */
    public static <T extends TBase> T fromJson(String json, Class<T> clazz) {
        T result = null;
        if (json == null)
            return result;
        try {
            // A malformed string fails here, before any instance is created, so the method returns
            // null.
            JSONObject obj = new JSONObject(json);
            result = clazz.newInstance();
            result.read(obj);
        } catch (Throwable e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * from json array
     */
    public static <T extends TBase> List<T> fromJsonArray(JSONArray array,
                                                          Class<T> clazz) {
        List<T> result = null;
        if (array == null)
            return result;
        try {
            // The list is sized to the array length and one entry is added per index, keeping
            // positions aligned with the array.
            result = new ArrayList<T>(array.length());
            for (int i = 0; i < array.length(); ++i) {
                // optJSONObject gives null for an element that is not an object, and fromJson
                // turns that into a null entry; for example an array holding an object and then
                // the number 5 yields a list of the read object followed by null.
                result.add(fromJson(array.optJSONObject(i), clazz));
            }
        } catch (Throwable e) {
            // result was created before the loop, so a failure part way returns the entries added
            // so far rather than null.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * from json array
     */
    public static <T extends TBase> List<T> fromJsonArray(String array,
                                                          Class<T> clazz) {
        List<T> result = null;
        if (array == null)
            return result;
        try {
            // Parsing happens before result is assigned, so a malformed string returns null, while
            // a failure inside the loop returns the partial list.
            JSONArray jsonArray = new JSONArray(array);
            result = new ArrayList<T>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); ++i) {
                result.add(fromJson(jsonArray.optJSONObject(i), clazz));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * to json string
     */
    public static String toString(TBase obj) {
        try {
            // A null object yields the constant protoConstants._null instead of JSON output.
            if (obj == null)
                return protoConstants._null;
            JSONObject result = new JSONObject();
            obj.write(result);
            return result.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            // obj is known to be non-null here, so the fallback is the object's own toString.
            return obj.toString();
        }
    }

    /**
     * {@link #toString(TBase)}
     */
    public static String toString(Collection<? extends TBase> objects) {
        try {
            if (objects == null)
                return protoConstants._null;
            JSONArray result = new JSONArray();
            for (TBase obj : objects)
                result.put(obj != null ? ThriftUtil.toJson(obj) : null);
            return result.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            // objects is non-null on this path, so the fallback is the collection's own toString.
            return objects.toString();
        }
    }

    /**
     * save to SharedPreferences.<br>
     * Json string in utf-8 encoding<br>
     * <p>
     * {@link #loadFromPref(SharedPreferences, String, Class)}
     *
     * @param pref :SharedPreferences
     */
    public static <T extends TBase> void saveToPref(SharedPreferences pref, String key, T value) {
        if (value == null)
            return;
        if (pref == null)
            return;
        try {
            // serialize returns null on failure, and new String then throws; that is caught below,
            // so nothing is written and the key keeps its previous value. loadFromPref turns the
            // string back into bytes with the same protoConstants.utf_8 charset.
            String data = new String(ThriftUtil.serialize(value), protoConstants.utf_8);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(key, data);
            // apply updates the in-memory preferences at once and writes to disk in the background
            // without reporting errors.
            editor.apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * load from SharedPreferences.<br>
     * Json string in utf-8 encoding<br>
     * <p>
     * {@link #saveToPref(SharedPreferences, String, TBase)}
     *
     * @param pref :SharedPreferences
     */
    public static <T extends TBase> T loadFromPref(SharedPreferences pref, String key, Class<T> clazz) {
        if (pref == null)
            return null;
        T result = null;
        try {
            String data = pref.getString(key, null);
            // A missing key or an empty string returns null without calling deserialize.
            if (data != null && !data.isEmpty()) {
                result = ThriftUtil.deserialize(data.getBytes(protoConstants.utf_8), clazz);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * save to SharedPreferences.<br>
     * 指定偏好设置名.<br>
     * Json string in utf-8 encoding<br>
     * <p>
     * {@link #loadFromPref(Context, String, String, Class)}
     *
     * @param prefName : share pref name
     * @param key      : share pref key
     */
    public static <T extends TBase> void saveToPref(Context context, String prefName, String key, T value) {
        if (value == null)
            return;
        try {
            // MODE_PRIVATE opens the named preferences for this app only; a null context throws
            // here, and that is caught and printed like any other failure.
            SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            if (pref == null)
                return;
            String data = new String(ThriftUtil.serialize(value), protoConstants.utf_8);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(key, data);
            editor.apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * load from SharedPreferences.<br>
     * Json string in utf-8 encoding<br>
     * <p>
     * {@link #saveToPref(Context, String, String, TBase)}
     *
     * @param prefName : share pref name
     * @param key      : share pref key
     */
    public static <T extends TBase> T loadFromPref(Context context, String prefName, String key, Class<T> clazz) {
        T result = null;
        try {
            // Same lookup as the save overload, so a value saved under prefName and key is found
            // here under the same pair.
            SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            if (pref == null)
                return result;
            String data = pref.getString(key, null);
            if (data != null && !data.isEmpty()) {
                result = ThriftUtil.deserialize(data.getBytes(protoConstants.utf_8), clazz);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * load from assets.<br>
     * Json string in utf-8 encoding
     * <p>
     * {@link #loadFromAsset(Context, String, Class)}
     *
     * @param logger   : nullable.<br>
     *                 if null , that means no logging stack trace.
     */
    public static <T extends TBase> T loadFromAsset(Context context, String fileName, Class<T> clazz, Logger logger) {
        T result = null;
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName, AssetManager.ACCESS_BUFFER);
            // toString reads the whole stream but does not close it; the finally block does that.
            result = ThriftUtil.fromJson(toString(in, protoConstants.utf_8), clazz);
        } catch (FileNotFoundException e) {
            // A missing asset is an expected case and is logged only at debug level.
            if (logger != null) {
                logger.debug(protoConstants.loadFromAsset__not_exist_ + fileName);
            }
        } catch (Throwable e) {
            // fromJson swallows its own parse errors and returns null, so this branch sees mainly
            // failures from opening or reading the asset.
            if (logger != null) {
                logger.warn(protoConstants.loadFromAsset__, e);
            }
        } finally {
            // closeQuietly accepts the null left in in when open itself failed.
            ThriftUtil.closeQuietly(in);
        }
        return result;
    }

    /**
     * Passes no logger, so every failure is silent and null is returned.
     */
    public static <T extends TBase> T loadFromAsset(Context context, String fileName, Class<T> clazz) {
        return loadFromAsset(context, fileName, clazz, null);
    }


    /**
     * Returns its argument unchanged; serialize applies it to the encoded bytes and deserialize to
     * the input before decoding.
     */
    static byte[] dump(byte[] data) {
        return data;
    }


    /**
     * Compares against the enum's integer value; a null enum never matches.
     */
    public static boolean equal(int value, TEnum en) {
        if (en == null)
            return false;
        return value == en.getValue();
    }

    /**
     * True if any non-null entry has this value, for example 2 against entries valued 1, null and
     * 2 is true; a null array, no arguments or no match gives false.
     */
    public static boolean in(int value, TEnum... ens) {
        if (ens == null)
            return false;
        for (TEnum en : ens)
            if (en != null && value == en.getValue())
                return true;
        return false;
    }

    /**
     * to string from inputStream<br>
     * <i>may throw NullPointerException</i>
     */
    public static String toString(InputStream inputStream, String charset) throws Exception {
        String result = null;
        if (inputStream == null)
            return result;
        // Reads in 1024-byte chunks until read returns zero or -1; the stream is left open for the
        // caller, and an unknown charset throws to the caller.
        int size = 1024;
        ByteArrayOutputStream tempByteArrayOutputStream = new ByteArrayOutputStream(size);
        byte buf[] = new byte[size];
        int len = 0;
        while ((len = inputStream.read(buf)) > 0) {
            tempByteArrayOutputStream.write(buf, 0, len);
        }
        result = new String(tempByteArrayOutputStream.toByteArray(), charset);
        return result;
    }

    /**
     * 关闭各种资源, 保证关闭操作不抛异常<br>
     */
    public static void closeQuietly(Object obj) {
        if (obj == null)
            return;
        try {
            // Checked in this order, so an object matching several types is closed by the first
            // matching branch.
            if (obj instanceof Closeable) {
                ((Closeable) obj).close();
            } else if (obj instanceof Cursor) {
                ((Cursor) obj).close();
            } else if (obj instanceof SQLiteDatabase) {
                ((SQLiteDatabase) obj).close();
            } else {
                Class<?> clazz = obj.getClass();
                // getDeclaredMethod looks only at a no-argument method declared on the runtime
                // class itself, not inherited ones; when none exists the exception is caught and
                // printed like any close failure.
                Method method = clazz.getDeclaredMethod(protoConstants.close);
                method.invoke(obj);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 枚举出{@link protoConstants}预定义的常量变量
     */
    public static Map<String, String> enumProtoConstants(Class<?> clazz) {
        try {
            // getFields returns public fields, including inherited ones, and only static ones are
            // kept, keyed by field name.
            Field[] fields = clazz.getFields();
            Map<String, String> result = new HashMap<String, String>();
            for (Field field : fields) {
                if (Modifier.isStatic(field.getModifiers()))
                    result.put(field.getName(), (String) field.get(null));
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
