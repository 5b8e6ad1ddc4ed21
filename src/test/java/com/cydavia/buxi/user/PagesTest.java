package com.cydavia.buxi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.cydavia.buxi.user.account.TermDetailActivity;
import com.cydavia.buxi.user.account.TermsActivity2;
import com.cydavia.buxi.user.common.ui.BaseMenuActivity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The app's pages from the main screen: the terms. */
public class PagesTest extends MainScreenFixture {

    /** The page the screen's web view shows: an asset's text (each language's), or its address. */
    private static String page(Activity screen, int webView) throws Exception {
        String url = shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl();
        String asset = url.substring("file:///android_asset/".length());
        try (InputStream en = screen.getAssets().open(asset);
             InputStream ko = screen.getAssets().open(asset.replace("_en.", "_ko."))) {
            assertTrue(asset, ko.readAllBytes().length > 0);
            return new String(en.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void supportShowsEachTermsPage() throws Exception {
        ((BaseMenuActivity) main).openDrawer();
        launcher.follow();
        main.findViewById(R.id.layout_customersupport).performClick();
        launcher.follow().findViewById(R.id.layout_terms).performClick();
        Activity terms = launcher.follow(TermsActivity2.class);
        assertTrue(page(terms, R.id.webViews_2).contains("<h1>Event and marketing information</h1>"));

        int[] rows = {R.id.service_term_2, R.id.privacy_term_2, R.id.location_service_term_2};
        String[] titles = {"Terms of service", "Privacy policy", "Location service terms"};
        for (int i = 0; i < rows.length; i++) {
            terms.findViewById(rows[i]).performClick();
            Activity detail = launcher.follow(TermDetailActivity.class);
            assertTrue(titles[i], page(detail, R.id.web).contains("<h1>" + titles[i] + "</h1>"));
            detail.finish();
            assertEquals(TermsActivity2.class, launcher.follow().getClass());
        }
    }
}
