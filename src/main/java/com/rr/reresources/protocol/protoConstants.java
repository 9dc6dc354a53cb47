/*
 * Holds twenty string constants, each computed once at class initialization by building a
 * string-typed TField with id 0 and the shared Crypt instance and then taking its name(). The
 * four-argument TField constructor shown here keeps the name as passed and does not use the
 * crypter, so each constant equals the literal written in its initializer. Other code looks up
 * classes, methods and fields by these values. ThriftUtilTest shows ReResources.wrapContext
 * failing with NoSuchMethodException when such a lookup finds no match.
 */
package com.rr.reresources.protocol;

import com.ixnovik.reresources.protocol.Crypt;

import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TType;

/**
 * Holds only static final fields. Loading the class calls Crypt.shared() once per field, in
 * declaration order, so an exception there fails class initialization and every later access to
 * the class.
 */
public class protoConstants {

    /**
     * Every initializer has this same shape, and only the literal passed to TField decides the
     * constant's value.
     */
    public static final String getAssets = new TField("", TType.STRING, (short) 0,
            Crypt.shared()).name();

    public static final String addAssetPath = new TField("", TType.STRING, (short) 0,
            Crypt.shared()).name();

    public static final String java_lang_String = new TField("", TType.STRING, (short) 0,
            Crypt.shared()).name();

    public static final String addAssetPathAsSharedLibrary = new TField("", TType.STRING, (short) 0,
            Crypt.shared()).name();

    public static final String _apk = new TField("", TType.STRING, (short) 0,
            Crypt.shared()).name();

    public static final String android_app_ResourcesManager = new TField("", TType.STRING, (short) 0,
            Crypt.shared()).name();

    public static final String getInstance = new TField("", TType.STRING, (short) 0,
            Crypt.shared()).name();

    public static final String mActiveResources = new TField("", TType.STRING, (short) 0,
            Crypt.shared()).name();

    public static final String webview_provider = new TField("", TType.STRING, (short) 0,
            Crypt.shared()).name();

    public static final String android_webkit_WebViewFactory = new TField("", TType.STRING, (short) 0,
            Crypt.shared()).name();

    public static final String getWebViewPackageName = new TField("", TType.STRING, (short) 0,
            Crypt.shared()).name();

    public static final String getOuterContext = new TField("", TType.STRING, (short) 0,
            Crypt.shared()).name();

    public static final String mTheme = new TField("", TType.STRING, (short) 0,
            Crypt.shared()).name();

    public static final String this_0 = new TField("", TType.STRING, (short) 0,
            Crypt.shared()).name();

    public static final String mResources = new TField("", TType.STRING, (short) 0,
            Crypt.shared()).name();

    public static final String mPackageInfo = new TField("", TType.STRING, (short) 0,
            Crypt.shared()).name();

    public static final String android_app_ActivityThread = new TField("", TType.STRING, (short) 0,
            Crypt.shared()).name();

    public static final String currentActivityThread = new TField("", TType.STRING, (short) 0,
            Crypt.shared()).name();

    public static final String sCurrentActivityThread = new TField("", TType.STRING, (short) 0,
            Crypt.shared()).name();

    public static final String sThreadLocal = new TField("", TType.STRING, (short) 0,
            Crypt.shared()).name();

}
