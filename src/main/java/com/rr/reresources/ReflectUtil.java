package com.rr.reresources;

import android.content.Context;

import com.rr.reresources.protocol.protoConstants;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtil {

    private static Object sActivityThread;

    public static Object getField(Class<?> clazz, Object instance, String name) throws Exception {
        Field f = clazz.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(instance);
    }

    public static void setField(Class<?> clazz, Object instance, String name, Object value) throws Exception {
        Field f = clazz.getDeclaredField(name);
        f.setAccessible(true);
        f.set(instance, value);
    }

    public static Object getActivityThread(final Context context) {
        if (sActivityThread != null) {
            return sActivityThread;
        }
        Object activityThread = null;

        try {
            final Class<?> activityThreadClass = Class.forName(protoConstants.android_app_ActivityThread);
            try {
                activityThread = callMethod(activityThreadClass, null,
                        protoConstants.currentActivityThread, new Class[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (activityThread == null) {
                try {
                    activityThread = getField(activityThreadClass, null,
                            protoConstants.sCurrentActivityThread);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (activityThread == null) {
                try {
                    ThreadLocal<?> threadLocal = (ThreadLocal<?>) getField(activityThreadClass, null,
                            protoConstants.sThreadLocal);
                    activityThread = threadLocal.get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            sActivityThread = activityThread;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sActivityThread;
    }

    public static Object callMethod(
            Class clazz, Object instance,
            String name, Class[] parameterTypes, Object... args) throws Exception {
        Method method = clazz.getDeclaredMethod(name, parameterTypes);
        method.setAccessible(true);
        return method.invoke(instance, args);
    }
}
