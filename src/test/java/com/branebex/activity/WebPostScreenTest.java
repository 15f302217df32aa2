package com.branebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.branebex.R;
import com.branebex.TestSupport;
import com.branebex.utility.APIS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPostScreenTest {

    @Test
    public void webpostTapShowsThePostsTitleAndHtml() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        TestSupport.click(HomeTest.loadedPosts(home), 2, R.id.relativeLayout_contents);
        Intent intent = shadowOf(home).getNextStartedActivity();

        WebPostScreen screen = Robolectric.buildActivity(WebPostScreen.class, intent).setup().get();
        TextView title = screen.findViewById(R.id.textView_activity_title);
        TestSupport.waitFor(() -> title.getText().length() > 0);

        assertEquals("How to prepare for the semester exams", title.getText().toString());
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
        assertEquals(new APIS().normalServerURL, page.baseUrl);
        assertEquals("text/html", page.mimeType);
        assertTrue(page.data.contains("<h2>Plan your revision</h2>"));

        screen.back_onClick(null);
        assertTrue(screen.isFinishing());
    }
}
