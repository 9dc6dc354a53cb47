package com.ixnovik.reresources;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.ixnovik.reresources.protocol.proto_nhrrConstants;

import java.lang.reflect.Method;

public class ReResourcesWebViewFixer {

    public static void fix(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationContext().getApplicationInfo();
            String webViewSourceDir = getWebViewSourceDir(context);
            if (webViewSourceDir == null) {
                return;
            }
            final String[] sharedLibraryFiles = applicationInfo.sharedLibraryFiles;
            if (sharedLibraryFiles != null) {
                for (String library : sharedLibraryFiles) {
                    if (webViewSourceDir.equals(library)) {
                        return;
                    }
                }
            }

            int size = sharedLibraryFiles != null ? sharedLibraryFiles.length : 0;
            size++;
            String[] newSharedLibraryFiles = new String[size];
            if (sharedLibraryFiles != null) {
                System.arraycopy(sharedLibraryFiles, 0, newSharedLibraryFiles, 0, sharedLibraryFiles.length);
            }
            newSharedLibraryFiles[size - 1] = webViewSourceDir;
            applicationInfo.sharedLibraryFiles = newSharedLibraryFiles;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getWebViewSourceDir(Context context) throws Exception {
        String webViewSourceDir = null;
        PackageManager pm = context.getPackageManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String webviewActivePackageName = Settings.Global.getString(context.getContentResolver(),
                    proto_nhrrConstants.webview_provider);
            ApplicationInfo ai = pm.getApplicationInfo(webviewActivePackageName, 0);
            if (ai != null) {
                webViewSourceDir = ai.sourceDir;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Class<?> clazz = Class.forName(proto_nhrrConstants.android_webkit_WebViewFactory);
            final String webViewPackageName = (String) callMethod(clazz, null,
                    proto_nhrrConstants.getWebViewPackageName, new Class[0]);
            ApplicationInfo ai = pm.getApplicationInfo(webViewPackageName, 0);
            if (ai != null) {
                webViewSourceDir = ai.sourceDir;
            }
        }
        return webViewSourceDir;
    }

    private static Object callMethod(Class<?> clazz, Object instance, String methodName,
            Class[] parameterTypes, Object... args) throws Exception {
        Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
        method.setAccessible(true);
        return method.invoke(instance, args);
    }
}
