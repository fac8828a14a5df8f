package com.calvavel.module.utils.baiDuVoice;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 手机系统(ROM)判断
 */
public class Rom {

    /**
     * MIUI 上系统属性 ro.miui.ui.version.name 有值
     */
    public static boolean isMiui() {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            return !TextUtils.isEmpty((String) get.invoke(null, "ro.miui.ui.version.name"));
        } catch (Exception e) {
            return false;
        }
    }
}
