/*
 * Lists src/main/res/layout relative to the working directory. It finds each file's R.layout id by
 * reflection on the file name and inflates it in an activity using AppTheme. Failures are
 * collected instead of stopping the loop, so one assertion reports every broken layout at once.
 */
package com.ecton.app;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Every layout of the app inflates in the app's theme: each view class it names exists and takes its attributes. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failed = new ArrayList<>();
        File[] files = new File("src/main/res/layout").listFiles();
        for (File file : files) {
            String name = file.getName().replace(".xml", "");
            // A merge layout can only be inflated into a parent, so attachToRoot is true just for
            // files containing "<merge". Others inflate against a throwaway FrameLayout.
            boolean merge = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("<merge");
            try {
                int id = R.layout.class.getField(name).getInt(null);
                inflater.inflate(id, new FrameLayout(activity), merge);
            } catch (Throwable e) {
                failed.add(name + ": " + e);
            }
        }
        // Fails if the directory holds only a few files, which would otherwise let the loop pass
        // on almost nothing.
        assertTrue(files.length > 100);
        assertTrue(failed.toString(), failed.isEmpty());
    }
}
