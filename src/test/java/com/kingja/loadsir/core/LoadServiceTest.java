package com.kingja.loadsir.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadServiceTest {

    public static class ErrorPage extends Callback {
        @Override
        protected int onCreateView() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void onViewCreate(Context context, View view) {
            ((TextView) view).setText("出错了");
        }
    }

    @Test
    public void showsTheConvertedPageOverTheTargetAndReportsTaps() {
        LoadSir.beginBuilder().addCallback(new ErrorPage()).commit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        TextView target = new TextView(activity);
        parent.addView(target);
        activity.setContentView(parent);
        final List<View> reloads = new ArrayList<>();

        LoadService<Integer> service = LoadSir.getDefault().register(target, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                reloads.add(v);
            }
        }, new Convertor<Integer>() {
            @Override
            public Class<? extends Callback> map(Integer code) {
                return code == 0 ? ErrorPage.class : SuccessCallback.class;
            }
        });
        FrameLayout wrapper = (FrameLayout) target.getParent();
        assertSame(parent, wrapper.getParent());

        service.showWithConvertor(0);
        TextView page = (TextView) wrapper.getChildAt(1);
        assertEquals("出错了", page.getText().toString());
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(View.INVISIBLE, target.getVisibility());
        page.performClick();
        assertEquals(1, reloads.size());

        service.showWithConvertor(1);
        assertEquals(View.VISIBLE, target.getVisibility());
        assertEquals(View.GONE, page.getVisibility());
    }
}
