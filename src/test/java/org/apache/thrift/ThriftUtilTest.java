/*
 * Tests ThriftUtil, IOUtil and ReflectUtil with a hand-written Point struct and a Color enum. It
 * covers round trips through TJSONProtocol bytes and through JSON objects and arrays, and null or
 * bad input. It also covers enum comparisons, reading and closing streams, and calls that go
 * through the hidden strings. Point carries its own protocol and JSON code, so ThriftUtil is only
 * handed Point.class or an instance.
 */
package org.apache.thrift;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixnovik.reresources.ReResourcesWebViewFixer;
import com.ixnovik.reresources.protocol.proto_nhrrConstants;
import com.rr.reresources.ReResources;
import com.rr.reresources.ReflectUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.util.Arrays;
import java.util.List;

import org.apache.thrift.protocol.AesCbcPkcs5PaddingCrypter;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TIOStreamTransport;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThriftUtilTest {

    /** A struct as thrift would generate it. */
    public static class Point implements TBase {
        int x;
        String name;

        /**
         * Kept public with no arguments, as a generated struct would be, because the tests hand
         * ThriftUtil Point.class rather than an instance.
         */
        public Point() {
        }

        Point(int x, String name) {
            this.x = x;
            this.name = name;
        }

        @Override
        public void write(TProtocol out) throws TException {
            // Writes x as field 1 (i32) and name as field 2 (string), then a STOP marker that ends
            // read's loop.
            out.writeStructBegin(new TStruct("Point"));
            out.writeFieldBegin(new TField("x", TType.I32, (short) 1));
            out.writeI32(x);
            out.writeFieldEnd();
            out.writeFieldBegin(new TField("name", TType.STRING, (short) 2));
            out.writeString(name);
            out.writeFieldEnd();
            out.writeFieldStop();
            out.writeStructEnd();
        }

        @Override
        public void read(TProtocol in) throws TException {
            in.readStructBegin();
            // Reads field headers until a STOP one: id 1 is read as an i32 and any other id as a
            // string, so the ids must match the ones write uses.
            for (TField field = in.readFieldBegin(); field.type != TType.STOP; field = in.readFieldBegin()) {
                if (field.id == 1) {
                    x = in.readI32();
                } else {
                    name = in.readString();
                }
                in.readFieldEnd();
            }
            in.readStructEnd();
        }

        @Override
        public void write(JSONObject obj) throws TException {
            try {
                // Here the JSON keys are the field names, unlike the protocol form, which is keyed
                // by field id.
                obj.put("x", x).put("name", name);
            } catch (JSONException e) {
                throw new TException(e);
            }
        }

        @Override
        public void read(JSONObject obj) {
            // Missing keys give 0 and null, so {} reads as Point(0, null).
            x = obj.optInt("x");
            name = obj.optString("name", null);
        }
    }

    enum Color implements TEnum {
        /**
         * getValue gives 1 and 2, the numbers that equal and in compare against.
         */
        RED(1), BLUE(2);

        private final int value;

        Color(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }
    }

    private static void assertPoint(int x, String name, Point point) {
        assertEquals(x, point.x);
        assertEquals(name, point.name);
    }

    @Test
    public void serializeRoundTripsThroughTJsonProtocol() {
        byte[] data = ThriftUtil.serialize(new Point(7, "seven"));
        // This is TJSONProtocol output: each field is keyed by its id and holds a type tag with
        // the value.
        assertEquals("{\"1\":{\"i32\":7},\"2\":{\"str\":\"seven\"}}", new String(data));
        assertPoint(7, "seven", ThriftUtil.deserialize(data, Point.class));
    }

    @Test
    public void jsonRoundTrips() throws Exception {
        JSONObject json = ThriftUtil.toJson(new Point(1, "one"));
        assertPoint(1, "one", ThriftUtil.fromJson(json, Point.class));
        // ThriftUtil.toString gives the JSON text that the String form of fromJson parses back.
        assertPoint(1, "one", ThriftUtil.fromJson(ThriftUtil.toString(new Point(1, "one")), Point.class));

        List<Point> points = Arrays.asList(new Point(1, "one"), new Point(2, "two"));
        JSONArray array = ThriftUtil.toJson(points);
        assertPoint(2, "two", ThriftUtil.fromJsonArray(array, Point.class).get(1));
        List<Point> parsed = ThriftUtil.fromJsonArray(ThriftUtil.toString(points), Point.class);
        assertEquals(2, parsed.size());
        assertPoint(1, "one", parsed.get(0));
    }

    @Test
    public void nullEmptyAndBadInputGiveNoStruct() {
        // Null structs, null bytes and null or malformed text give null. A valid empty array gives
        // an empty list, and {} gives a Point with default values.
        assertNull(ThriftUtil.serialize(null));
        assertNull(ThriftUtil.deserialize(null, Point.class));
        assertNull(ThriftUtil.toJson((TBase) null));
        assertNull(ThriftUtil.fromJson((String) null, Point.class));
        assertNull(ThriftUtil.fromJson("not json", Point.class));
        assertNull(ThriftUtil.fromJsonArray("[1,", Point.class));
        assertTrue(ThriftUtil.fromJsonArray("[]", Point.class).isEmpty());
        assertPoint(0, null, ThriftUtil.fromJson("{}", Point.class));
    }

    @Test
    public void equalAndInCompareEnumValues() {
        // equal matches an int against an enum's getValue, and a null enum never matches.
        assertTrue(ThriftUtil.equal(2, Color.BLUE));
        assertFalse(ThriftUtil.equal(1, Color.BLUE));
        assertFalse(ThriftUtil.equal(1, null));
        // in skips null entries and is false for a null array.
        assertTrue(ThriftUtil.in(2, Color.RED, null, Color.BLUE));
        assertFalse(ThriftUtil.in(3, Color.RED, Color.BLUE));
        assertFalse(ThriftUtil.in(1, (TEnum[]) null));
    }

    @Test
    public void streamsAreReadAndClosed() throws Exception {
        // é takes two bytes in UTF-8, so decoding with any other charset would change the string.
        byte[] bytes = "héllo".getBytes("UTF-8");
        assertEquals("héllo", ThriftUtil.toString(new ByteArrayInputStream(bytes), "UTF-8"));
        assertNull(ThriftUtil.toString(null, "UTF-8"));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        IOUtil.readAll(new TIOStreamTransport(new ByteArrayInputStream(bytes)), out);
        assertArrayEquals(bytes, out.toByteArray());

        final boolean[] closed = {false};
        // The lambda sets closed[0] when it is closed; closeQuietly must call close, and must not
        // throw when given null.
        ThriftUtil.closeQuietly((Closeable) () -> closed[0] = true);
        assertTrue(closed[0]);
        ThriftUtil.closeQuietly(null);
        // The test expects ThriftUtil to find four constants in proto_nhrrConstants.
        assertEquals(4, ThriftUtil.enumProtoConstants(proto_nhrrConstants.class).size());
    }

    @Test
    public void callsOnHiddenStringsStopWhereAHiddenStringIsNeeded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences pref = context.getSharedPreferences("thrift", Context.MODE_PRIVATE);
        ThriftUtil.saveToPref(pref, "point", new Point(3, "three"));
        // Loading back what saveToPref stored gives null, and so does loading an asset.
        assertNull(ThriftUtil.loadFromPref(pref, "point", Point.class));
        assertNull(ThriftUtil.loadFromAsset(context, "point.json", Point.class));
        try {
            ReResources.wrapContext(context);
            fail("wrapContext adds the app's own APK through a hidden method name");
        } catch (RuntimeException expected) {
            // The NoSuchMethodException is two causes deep, wrapped twice before it reaches the
            // test.
            assertTrue(expected.getCause().getCause() instanceof NoSuchMethodException);
        }
        // fix must return without throwing.
        ReResourcesWebViewFixer.fix(context);
        // Each byte becomes two hex digits, in order, and with true they come out uppercase.
        assertEquals("1FA0", AesCbcPkcs5PaddingCrypter.toHex(new byte[] {0x1f, (byte) 0xa0}, true));

        Point point = new Point(4, "four");
        // ReflectUtil sets and reads the package-private name field by name, and calls a
        // no-argument method by name when given an empty parameter-type array.
        ReflectUtil.setField(Point.class, point, "name", "vier");
        assertEquals("vier", ReflectUtil.getField(Point.class, point, "name"));
        assertEquals("vier", ReflectUtil.callMethod(String.class, "vier", "toString", new Class[0]));
    }
}
