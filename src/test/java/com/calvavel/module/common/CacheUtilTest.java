package com.calvavel.module.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Settings' "clear cache" empties the cache folders and leaves the app's files and preferences. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CacheUtilTest {

    @Test
    public void onlyTheCacheFoldersAreEmptied() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File nested = new File(app.getCacheDir(), "image_manager_disk_cache");
        assertTrue(nested.mkdirs());
        assertTrue(new File(nested, "a.0").createNewFile());
        assertTrue(new File(app.getExternalCacheDir(), "output_image.jpg").createNewFile());
        File kept = new File(app.getFilesDir(), "kept.txt");
        assertTrue(kept.createNewFile());
        app.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("token", "t").commit();

        CacheUtil.clearAllCache(app);

        assertEquals(0, app.getCacheDir().list().length);
        assertEquals(0, app.getExternalCacheDir().list().length);
        assertTrue(kept.exists());
        assertEquals("t", app.getSharedPreferences("login", Context.MODE_PRIVATE).getString("token", null));
    }
}
