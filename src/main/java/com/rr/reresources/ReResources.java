package com.rr.reresources;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.rr.reresources.protocol.protoConstants;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class ReResources {

    private static final HashMap<ResourcesKey, WeakReference<Resources>> sActiveResources = new HashMap<ResourcesKey, WeakReference<Resources>>();

    private static String[] addAssetPaths;

    public static Context wrapContext(Context context) {
        addAssetPaths = new String[] {context.getApplicationInfo().sourceDir};
        addAssetPathsTo(context);
        addAssetsPathsToResources(context);
        hookResources(context, addAssetPaths);
        return context;
    }

    private static Resources getResources(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getResources();
        } catch (Exception e) {
            return null;
        }
    }

    private static AssetManager getAssets(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getAssets();
        } catch (Exception e) {
            return null;
        }
    }

    private static void addAssetPathsTo(Object obj) {
        if (addAssetPaths != null && addAssetPaths.length > 0 && obj != null) {
            try {
                Method getAssets = getDeclaredMethod(obj.getClass(), protoConstants.getAssets);
                Object mAssets = getAssets.invoke(obj);
                addAssetPathsTo(mAssets, addAssetPaths);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void addAssetPathsTo(Object assetManager, String[] files) {
        if (files != null && files.length > 0 && assetManager != null) {
            try {
                Method addAssetPathMethod = getDeclaredMethod(assetManager.getClass(),
                        protoConstants.addAssetPath, Class.forName(protoConstants.java_lang_String));
                for (String file : files) {
                    if (file != null) {
                        addAssetPathMethod.invoke(assetManager, file);
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void addAssetLibraryPathsTo(Object assetManager, String[] files) {
        if (files != null && files.length > 0 && assetManager != null) {
            final int sdk = Build.VERSION.SDK_INT;
            try {
                if (sdk >= Build.VERSION_CODES.N) { // call AssetManager#addAssetPathAsSharedLibrary
                    Method addAssetPathAsSharedLibraryMethod = getDeclaredMethod(assetManager.getClass(),
                            protoConstants.addAssetPathAsSharedLibrary, Class.forName(protoConstants.java_lang_String));
                    for (String file : files) {
                        if (file != null && file.endsWith(protoConstants._apk)) {
                            addAssetPathAsSharedLibraryMethod.invoke(assetManager, file);
                        }
                    }
                } else { // call AssetManager#addAssetPath
                    Method addAssetPathMethod = getDeclaredMethod(assetManager.getClass(),
                            protoConstants.addAssetPath, Class.forName(protoConstants.java_lang_String));
                    for (String file : files) {
                        if (file != null && file.endsWith(protoConstants._apk)) {
                            addAssetPathMethod.invoke(assetManager, file);
                        }
                    }
                }
            } catch (Exception ignored) {}
        }
    }

    private static void addAssetsPathsToResources(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            try {
                Class<?> resourcesManagerClass = Class.forName(protoConstants.android_app_ResourcesManager);
                Method getInstanceMethod = getDeclaredMethod(resourcesManagerClass,
                        protoConstants.getInstance);
                Object resourcesManager = getInstanceMethod.invoke(null);

                Field fMActiveResources = resourcesManagerClass.getDeclaredField(protoConstants.mActiveResources);
                fMActiveResources.setAccessible(true);
                Map<?, WeakReference<Resources>> map = (Map<?, WeakReference<Resources>>) fMActiveResources.get(
                        resourcesManager);
                Set<?> keys = map.keySet();
                String[] libs = getSharedLibraryFiles(context);
                for (Object key : keys) {
                    WeakReference<Resources> weakReference = map.get(key);
                    Resources res = weakReference.get();
                    if (res == null) {
                        continue;
                    }
                    addAssetPathsTo(res);
                    addAssetLibraryPathsTo(res.getAssets(), libs);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static String getWebViewSourceDir(Context context) throws Exception {
        String webViewSourceDir = null;
        PackageManager pm = context.getPackageManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String webviewActivePackageName = Settings.Global.getString(context.getContentResolver(), protoConstants.webview_provider);
            ApplicationInfo ai = pm.getApplicationInfo(webviewActivePackageName, 0);
            if (ai != null) {
                webViewSourceDir = ai.sourceDir;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Class<?> clazz = Class.forName(protoConstants.android_webkit_WebViewFactory);
            final String webViewPackageName = (String) ReflectUtil.callMethod(clazz, null, protoConstants.getWebViewPackageName, new Class[0]);
            ApplicationInfo ai = pm.getApplicationInfo(webViewPackageName, 0);
            if (ai != null) {
                webViewSourceDir = ai.sourceDir;
            }
        }
        return webViewSourceDir;
    }

    private static String[] getSharedLibraryFiles(Context context){
        String[] sharedLibraryFiles = context.getApplicationInfo().sharedLibraryFiles;
        ArrayList<String> libraryFileList = new ArrayList<String>();
        if (sharedLibraryFiles != null) {
            libraryFileList.addAll(Arrays.asList(sharedLibraryFiles));
        }
        try {
            String webViewSourceDir = getWebViewSourceDir(context);
            if (webViewSourceDir != null) {
                if (libraryFileList.contains(webViewSourceDir)) {
                    return sharedLibraryFiles;
                }
                libraryFileList.add(webViewSourceDir);
                String[] newSharedLibraryFiles = new String[libraryFileList.size()];
                libraryFileList.toArray(newSharedLibraryFiles);
                return newSharedLibraryFiles;
            }
            return sharedLibraryFiles;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sharedLibraryFiles;
    }

    private static Resources findOrCreateResources(Context context, Resources res, String[] addAssetPaths) throws Exception {
        synchronized (sActiveResources) {
            String[] sharedLibraryFiles = getSharedLibraryFiles(context);
            final ResourcesKey key = new ResourcesKey(
                res.getDisplayMetrics(),
                res.getConfiguration(),
                addAssetPaths,
                sharedLibraryFiles
            );

            Resources resources = null;
            WeakReference<Resources> weakReference = sActiveResources.get(key);
            if (weakReference != null) {
                resources = weakReference.get();
            }
            if (resources != null) {
                return resources;
            }
            sActiveResources.remove(key);

            AssetManager newAssetManager = AssetManager.class.newInstance();
            addAssetPathsTo(newAssetManager, addAssetPaths);
            addAssetLibraryPathsTo(newAssetManager, sharedLibraryFiles);

            resources = new Resources(
                    newAssetManager,
                    res.getDisplayMetrics(),
                    res.getConfiguration()
            );
            weakReference = new WeakReference<Resources>(resources);
            sActiveResources.put(key, weakReference);

            return resources;
        }
    }

    static Context getOriginContext(Context context) {
        while (context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    static Context getOuterContext(Context context) {
        while (context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context == null) {
            return null;
        }
        try {
            return (Context) ReflectUtil.callMethod(context.getClass(), context, protoConstants.getOuterContext, new Class[0]);
        } catch (Exception e) {
            return null;
        }
    }

    private static void checkCleanTheme(Context context, Resources resources) throws Exception {
        Resources.Theme theme = (Resources.Theme) ReflectUtil.getField(context.getClass(), context, protoConstants.mTheme);
        if (theme != null) {
            Object themeResources;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                themeResources = context.getTheme().getResources();
            } else {
                themeResources = ReflectUtil.getField(theme.getClass(), theme, protoConstants.this_0);
            }
            if (themeResources != resources) {
                ReflectUtil.setField(context.getClass(), context, protoConstants.mTheme, null);
            }
        }
    }

    private static void hookResources(Context context, String[] addAssetPaths) {
        Resources resources = null;
        Context originContext = getOriginContext(context);
        try {
            resources = findOrCreateResources(context, context.getResources(), addAssetPaths);
            ReflectUtil.setField(originContext.getClass(), originContext, protoConstants.mResources, resources);
            checkCleanTheme(originContext, resources);
        } catch (Exception ignored) {}
        if (originContext == null || resources == null) {
            return;
        }

        try {
            Context applicationContext = originContext.getApplicationContext();
            applicationContext = getOriginContext(applicationContext);
            if (originContext != applicationContext && applicationContext != null) {
                ReflectUtil.setField(applicationContext.getClass(),
                        applicationContext, protoConstants.mResources, resources);
            }
        } catch (Exception ignored) {}

        try {
            Context outerContext = (Context) ReflectUtil.callMethod(originContext.getClass(),
                    originContext, protoConstants.getOuterContext, new Class[0]);
            outerContext = getOriginContext(outerContext);
            if (originContext != outerContext && outerContext != null) {
                ReflectUtil.setField(outerContext.getClass(),
                        outerContext, protoConstants.mResources, resources);
            }
        } catch (Exception ignored) {
        }

        try {
            Object loadedApk = ReflectUtil.getField(originContext.getClass(),
                        originContext, protoConstants.mPackageInfo);
            if (loadedApk != null) {
                ReflectUtil.setField(loadedApk.getClass(),
                            loadedApk, protoConstants.mResources, resources);
            }
        } catch (Exception ignored) {}
    }


    private static Method getDeclaredMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        Class<?> search = clazz;
        Exception throwable = null;
        while (search != Object.class) {
            try {
                Method method = search.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (Exception e) {
                throwable = e;
                search = search.getSuperclass();
            }
        }
        throw new RuntimeException(throwable);
    }

    static class ResourcesKey {
        private final DisplayMetrics displayMetrics;
        private final Configuration configuration;
        private final String[] assetPaths;
        private final String[] sharedLibraryFiles;

        public ResourcesKey(DisplayMetrics displayMetrics, Configuration configuration, String[] assetPaths, String[] sharedLibraryFiles) {
            this.displayMetrics = new DisplayMetrics();
            this.displayMetrics.setTo(displayMetrics);
            this.configuration = new Configuration(configuration);
            this.assetPaths = assetPaths;
            this.sharedLibraryFiles = sharedLibraryFiles;
        }

        @Override
        public int hashCode() {
            int result = 17;
            result = 31 * result + (this.displayMetrics != null ? this.displayMetrics.hashCode() : 0);
            result = 31 * result + (this.configuration != null ? this.configuration.hashCode() : 0);
            result = 31 * result + Arrays.hashCode(this.assetPaths);
            result = 31 * result + Arrays.hashCode(this.sharedLibraryFiles);
            return result;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ResourcesKey)) {
                return false;
            }

            ResourcesKey o2 = (ResourcesKey) o;
            if (this.displayMetrics != null ? !this.displayMetrics.equals(o2.displayMetrics) : o2.displayMetrics != null) {
                return false;
            }

            if (this.configuration != null ? !this.configuration.equals(o2.configuration) : o2.configuration != null) {
                return false;
            }

            if (!Arrays.equals(this.assetPaths, o2.assetPaths)) {
                return false;
            }
            if (!Arrays.equals(this.sharedLibraryFiles, o2.sharedLibraryFiles)) {
                return false;
            }


            return true;
        }

        @Override
        public String toString() {
            return "ResourcesKey{" +
                    "displayMetrics=" + displayMetrics +
                    ", configuration=" + configuration +
                    ", assetPaths=" + Arrays.toString(assetPaths) +
                    ", sharedLibraryFiles=" + Arrays.toString(sharedLibraryFiles) +
                    '}';
        }
    }
}
