package com.ixnovik.reresources.protocol;

import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TType;

public class proto_nhrrConstants {

    public static final String ReResources = new TField("8D185B477B87FCCCF018C622D57F308E", TType.STRING, (short) 0,
            Crypt.shared()).name();

    public static final String android_webkit_WebViewFactory = new TField("1BE48B7CFA1D6B90DBBFFA1CDEC84C62EC60686260C0353100C33018BCADD03A", TType.STRING, (short) 0,
            Crypt.shared()).name();

    public static final String getWebViewPackageName = new TField("00E181D4144323606679D9172804C7B9981A2F5382E4E0238B4A5060B90F2C6A", TType.STRING, (short) 0,
            Crypt.shared()).name();

    public static final String webview_provider = new TField("81E7ABE0F3EF52A3DEA38CF3AF1F8E4BFCCFCC4A0F671FA6D57897D9BB4AF68B", TType.STRING, (short) 0,
            Crypt.shared()).name();

}
