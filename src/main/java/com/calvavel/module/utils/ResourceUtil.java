package com.calvavel.module.utils;

/**
 * 按名字取资源 id，如 getResId("home_item_floor_two", R.layout.class)
 */
public class ResourceUtil {

    /**
     * @return 资源 id，没有这个名字时为 -1
     */
    public static int getResId(String name, Class<?> rClass) {
        if (name == null || rClass == null) {
            return -1;
        }
        try {
            return rClass.getField(name).getInt(null);
        } catch (Exception e) {
            return -1;
        }
    }
}
