/*
 * Defines string constants that are all computed once, during static initialization. Each constant
 * builds a TField from an empty name, TType.STRING, id 0 and the shared Crypt, then keeps that
 * field's name(). The fields are initialized in declaration order. The first one triggers
 * Crypt.shared(), which creates the shared instance, and the later ones reuse it. Code that reads
 * any constant forces the whole initialization to run first.
 */
package org.apache.thrift.internal.protocol;

import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TType;

public class protoConstants {

   /**
    * Any exception thrown while building one of these fields aborts the class's static
    * initialization. The first access then fails with ExceptionInInitializerError, later accesses
    * fail with NoClassDefFoundError, and no constant in this class becomes usable.
    */
   public static final String __message__ = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   /**
    * Whatever Crypt.shared() returns is handed to TField unchanged. This includes null when the
    * shared instance could not be constructed.
    */
   public static final String ___bfnrt = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String Accept = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String Accept_Encoding = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String application_x_stream = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String Bad_data_encounted_in_numeric_data = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String Bad_version_in_readMessageBegin = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String _bytes__but_only_got_ = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String _bytes_ = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String Cache_Control = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String Cannot_flush_null_outputStream = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String Cannot_read__Remote_side_has_closed__Tried_to_read_ = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String Cannot_read_from_null_inputStream = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String Cannot_write_to_null_outputStream = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String close = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String Connection = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String Content_Type = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String Expected_control_char = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String Expected_hex_character = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   /**
    * Every field here is built from the same four argument values. The only shared object among
    * them is the single Crypt instance.
    */
   public static final String GET = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String gzip = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String HTTP_1_1 = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String HTTP_Response_code__ = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String Http_version = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String IllegalAccessException_for_TBase_class__ = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String InstantiationException_for_TBase_class__ = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String Java_Android = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String JVM_DOES_NOT_SUPPORT_UTF_8 = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String Keep_Alive = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String loadFromAsset__ = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String loadFromAsset__not_exist_ = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String Maximum_skip_depth_exceeded = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   /**
    * Declaration order is the order of initialization. If this field is moved above another field,
    * that field is evaluated later, but the shared Crypt is still created at most once per
    * successful attempt.
    */
   public static final String message = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String Message_contained_bad_version_ = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String Missing_version_in_readMessageBegin__old_client_ = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String No_more_data_available_ = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String no_transform = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String _null = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String Numeric_data_unexpectedly_quoted = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String POST = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String Response_buffer_is_empty__no_request_ = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String TApplicationException = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String TLS = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String type = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String Unexpected_character_ = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String Unrecognized_type = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String User_Agent = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   public static final String utf_8 = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
   /**
    * This is the last field initialized. Once it completes, the class is fully initialized and
    * every constant holds its final value.
    */
   public static final String UTF_8 = new TField(
                "",
                TType.STRING,
                (short)0,
                Crypt.shared()
        ).name();
}
