package com.caldelin.jfsdk.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.caldelin.jfsdk.SdkTestSupport;
import com.ralleto.qhd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JFWebActivityTest {

    private static final String URL = "file:///android_asset/dist/index.html#/news";

    @Test
    public void opensThePageInTheSubclassLayout() {
        SdkTestSupport.restartApp();
        AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        JFWebService.getInstance().startWebActivity(PageActivity.class, URL);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(PageActivity.class.getName(), started.getComponent().getClassName());

        PageActivity page = Robolectric.buildActivity(PageActivity.class, started).setup().get();
        assertNotNull(page.findViewById(R.id.main_tabs));
        assertEquals(URL, shadowOf(page.webView).getLastLoadedUrl());
    }

    /** A screen whose layout has no WebView, as the app's web screens add their own title bar. */
    public static class PageActivity extends JFWebActivity {
        @Override
        protected int getLayoutId() {
            return R.layout.activity_main;
        }
    }
}
