/*
 * Opens the pages reachable from the main screen and checks what they load. The page helper
 * resolves a web view's last loaded URL to an asset file, and menu reaches screens through the
 * drawer. The fixture's server data is edited in place, so later requests such as the master
 * refresh see the change. golfWeddingUrl sets the master's inquiry, runs MasterUpdateHandler and
 * reads the stored address back, and the master tests compare that result.
 */
package com.cydavia.buxi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cydavia.buxi.common.util.Prefs;
import com.cydavia.buxi.user.account.TermDetailActivity;
import com.cydavia.buxi.user.account.TermsActivity2;
import com.cydavia.buxi.user.common.constant.PrefsConstant;
import com.cydavia.buxi.user.common.database.MasterDO;
import com.cydavia.buxi.user.common.sync.MasterUpdateHandler;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.ui.BaseMenuActivity;
import com.cydavia.buxi.user.notice.NoticeActivity;
import com.cydavia.buxi.user.reserve.MainNoticePopup;
import com.cydavia.buxi.user.reserve.NewNoticePopup;
import com.cydavia.buxi.user.reserve.NoticePopup;
import com.cydavia.buxi.user.reserve.WebViewActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

/** The app's pages from the main screen: the terms, the golf and wedding inquiry, a coupon notice. */
public class PagesTest extends MainScreenFixture {

    /** The page the screen's web view shows: an asset's text (each language's), or its address. */
    private static String page(Activity screen, int webView) throws Exception {
        // The last loaded URL is expected under the asset prefix, which is cut off to get the
        // asset's path.
        String url = shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl();
        String asset = url.substring("file:///android_asset/".length());
        // The Korean variant is found by swapping _en. for _ko. and must exist and be non-empty;
        // if the name has no _en., the same file is opened twice.
        try (InputStream en = screen.getAssets().open(asset);
             InputStream ko = screen.getAssets().open(asset.replace("_en.", "_ko."))) {
            assertTrue(asset, ko.readAllBytes().length > 0);
            // Only the English text is returned, decoded as UTF-8, for the callers' heading
            // checks.
            return new String(en.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Opens the drawer and taps the menu row; returns the screen it opens. */
    private Activity menu(int row) {
        ((BaseMenuActivity) main).openDrawer();
        // follow lets the drawer open before the row is clicked; the second follow returns the
        // screen the row opened.
        launcher.follow();
        main.findViewById(row).performClick();
        return launcher.follow();
    }

    @Test
    public void supportShowsEachTermsPage() throws Exception {
        // Customer support's terms row opens the terms screen, whose own web view shows the
        // marketing page.
        menu(R.id.layout_customersupport).findViewById(R.id.layout_terms).performClick();
        Activity terms = launcher.follow(TermsActivity2.class);
        assertTrue(page(terms, R.id.webViews_2).contains("<h1>Event and marketing information</h1>"));

        int[] rows = {R.id.service_term_2, R.id.privacy_term_2, R.id.location_service_term_2};
        String[] titles = {"Terms of service", "Privacy policy", "Location service terms"};
        // Each row opens a detail screen; finishing it and following back to the terms list means
        // the next row is clicked on the right screen.
        for (int i = 0; i < rows.length; i++) {
            terms.findViewById(rows[i]).performClick();
            Activity detail = launcher.follow(TermDetailActivity.class);
            assertTrue(titles[i], page(detail, R.id.web).contains("<h1>" + titles[i] + "</h1>"));
            detail.finish();
            assertEquals(TermsActivity2.class, launcher.follow().getClass());
        }
    }

    @Test
    public void theGolfAndWeddingLinkOpensTheInquiryPage() {
        // getMaster's inquiry, turned on in the seed, is kept as the master's golf and wedding address.
        String url = "https://www.company.example/golf-wedding";
        // The seed enables the inquiry, so the master holds this address from the start.
        assertEquals(url, MasterDO.get().golfWeddingUrl);
        View link = main.findViewById(R.id.waypointExplainText);
        assertEquals(View.VISIBLE, link.getVisibility());
        assertEquals("Golf and wedding rides: booking inquiry", ((TextView) link).getText().toString());
        link.performClick();
        Activity inquiry = launcher.follow(WebViewActivity.class);
        assertEquals(main.getString(R.string.booking_inquiry), text(inquiry, R.id.titleView));
        WebView web = inquiry.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Shadow.extract gives the SystemWebView shadow, whose run executes script in the loaded
        // page.
        SystemWebView page = Shadow.extract(web);
        // The page runs only once fetched from the stand-in server.
        assertEquals(url, page.run("location.href"));

        // A store link of the page goes to the store app, as a browsable link only.
        page.run("location.href = 'market://details?id=com.example.golf'");
        // Idling the main looper delivers the navigation the script started.
        shadowOf(Looper.getMainLooper()).idle();
        // peekNextStartedActivity reads the intent without consuming it; a null component means an
        // implicit intent left to the system, and the browsable category limits it to apps that
        // accept links.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals("market://details?id=com.example.golf", store.getDataString());
        assertTrue(store.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(null, store.getComponent());
        // The web view screen stays in front after handing the link out.
        assertEquals(WebViewActivity.class, launcher.follow().getClass());
    }

    @Test
    public void aCouponNoticeIssuesItsCoupon() {
        ListView notices = menu(R.id.layout_notice).findViewById(R.id.listView);
        // Each row is built from the adapter, and the row whose title matches has its container
        // clicked.
        for (int i = 0; i < notices.getAdapter().getCount(); i++) {
            View row = notices.getAdapter().getView(i, null, notices);
            if ("A coupon for your return".equals(((TextView) row.findViewById(R.id.txt_title)).getText().toString())) {
                row.findViewById(androidx.navigation.ui.R.id.container).performClick();
            }
        }
        // Tapping the popup's image issues the coupon; the dialog shown afterwards carries the
        // welcome-back text.
        launcher.follow(NewNoticePopup.class).findViewById(R.id.noticeImageView).performClick();
        launcher.follow();
        Dialog issued = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.welcome_back_coupon_01),
                ((TextView) issued.findViewById(R.id.dialogTextView)).getText().toString());
        boolean has = false;
        // Every user's coupons are scanned; the flag is set only by the return coupon under user
        // U1.
        for (JsonNode user : server.data().withArray("users")) {
            for (JsonNode coupon : user.path("userCoupons")) {
                has |= "U1".equals(user.path("userId").asText()) && "RETURN0000000000".equals(coupon.path("couponCode").asText());
            }
        }
        assertTrue(has);
    }

    /**
     * Notices that differ from the stored ones open, over whatever screen shows, the main notices' pager;
     * its three-day button puts the next change off; with no main notice they open the notice page.
     */
    @Test
    public void changedNoticesOpenTheMainNoticesUntilPutOff() {
        // The login stored the notices (the fixture closed the pager that opened); the list refreshes them.
        ArrayNode notices = server.data().withArray("notices");
        ((ObjectNode) notices.get(1)).put("title", "Holiday service hours, changed");
        // One changed title makes the refreshed notices differ from the stored ones, so the menu
        // row brings up the main notices' pager rather than the list.
        Activity pager = menu(R.id.layout_notice);
        assertEquals(MainNoticePopup.class, pager.getClass());
        assertEquals(2, ((ViewPager) pager.findViewById(R.id.viewPager)).getAdapter().getCount());
        // The three-day button puts the popup off, kept under PREVENT_NOTICE_POPUP_TIME, which is
        // removed below; back then leaves the screen in front.
        pager.findViewById(R.id.threeDaysCloseBtn).performClick();
        launcher.follow().onBackPressed();
        launcher.follow();

        for (JsonNode notice : notices) {
            ((ObjectNode) notice).put("isMainNotice", false);
        }
        assertEquals(NoticeActivity.class, menu(R.id.layout_notice).getClass());
        launcher.follow().onBackPressed();
        launcher.follow();
        // With the put-off cleared and the title restored, the notices differ from the stored ones
        // again, and with no main notice the single notice popup opens.
        Prefs.remove(PrefsConstant.PREVENT_NOTICE_POPUP_TIME);
        ((ObjectNode) notices.get(1)).put("title", "Holiday service hours");
        assertEquals(NoticePopup.class, menu(R.id.layout_notice).getClass());
    }

    /** The master's golf and wedding address after getMaster answers with this inquiry. */
    private String golfWeddingUrl(boolean shown, String url) {
        // with creates any missing object along the path in the server data, so the inquiry can be
        // set even where it is absent.
        ObjectNode inquiry = server.data().with("operatingMaster").with("golfWeddingReservationInquiry");
        inquiry.put("isPopupVisible", shown);
        inquiry.put("surveyUrl", url);
        // Runs the master refresh against the app's API; follow lets it finish before MasterDO is
        // read.
        MasterUpdateHandler.execute(((BaseActivity) main).getBuxiApi(), true);
        launcher.follow();
        return MasterDO.get().golfWeddingUrl;
    }

    @Test
    public void theMasterKeepsTheInquiryOnlyWhileShownWithAnAddress() {
        // An empty address and a hidden inquiry both leave no address; only a shown inquiry with
        // an address is kept.
        assertNull(golfWeddingUrl(true, ""));
        assertEquals("https://golf.example/ask", golfWeddingUrl(true, "https://golf.example/ask"));
        assertNull(golfWeddingUrl(false, "https://golf.example/ask"));
    }

    @Test
    public void aNewMasterReplacesTheReadSettingsAndTheAirportNoticeWithTheInquiryHidden() {
        // The seed's realtime count is 3 before the refresh.
        assertEquals(3, MasterDO.get().getRealtime().getDriverVisibleGradeCount().intValue());
        server.data().with("userMaster").with("realtime").put("driverVisibleGradeCount", 5);
        // The airport notice is switched on in the data the refresh fetches.
        server.data().with("operatingMaster").with("noticeUsersFromTheAirport").put("isNoticeActive", true);
        assertNull(golfWeddingUrl(false, ""));
        assertEquals(5, MasterDO.get().getRealtime().getDriverVisibleGradeCount().intValue());
        // After the refresh, MasterDO gives the new count 5 and the airport notice flag is stored
        // in the myPreference preferences.
        assertTrue(main.getSharedPreferences("myPreference", Activity.MODE_PRIVATE).getBoolean("isNoticeActive", false));
    }
}
