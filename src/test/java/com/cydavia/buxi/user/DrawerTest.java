/*
 * Drives the drawer's menu from the logged-in main screen and checks each screen it opens, either
 * against the test server's data or against the intents that screen starts. Every tap that opens
 * or closes a screen is followed by launcher.follow(), which returns the screen now in front. The
 * helpers menu and addCoupon use this to chain taps through popups in order. The coupon, mileage
 * and notice checks read the rendered text through Launcher.describe. The support and invite
 * checks read the intent Robolectric recorded as started.
 */
package com.cydavia.buxi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.cydavia.buxi.user.account.AccountTest;
import com.cydavia.buxi.user.account.TermsActivity2;
import com.cydavia.buxi.user.common.ui.BaseMenuActivity;
import com.cydavia.buxi.user.coupon.CouponListActivity;
import com.cydavia.buxi.user.coupon.RegisterCouponPopup;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The drawer's screens: coupons, mileage and notices against the server's data; support and invite, which hand work to other apps. */
public class DrawerTest extends MainScreenFixture {

    /** Opens the drawer and taps the menu row; returns the screen it opens. */
    private Activity menu(int row) {
        ((BaseMenuActivity) main).openDrawer();
        // The opened drawer is followed before the row is clicked, so the click acts on the
        // settled drawer; the second follow yields the screen that row started.
        launcher.follow();
        main.findViewById(row).performClick();
        return launcher.follow();
    }

    /**
     * Taps add, types the code into the popup and confirms, then returns whatever screen is in
     * front: the popup itself when the server refuses the code, or the coupon list when it
     * accepts.
     */
    private Activity addCoupon(Activity coupons, String code) {
        coupons.findViewById(R.id.addCoupon).performClick();
        Activity popup = launcher.follow();
        ((EditText) popup.findViewById(R.id.couponCode)).setText(code);
        popup.findViewById(R.id.confirm).performClick();
        return launcher.follow();
    }

    @Test
    public void registersCouponsAndDeletesOne() throws Exception {
        Activity coupons = menu(R.id.layout_coupon2);
        assertEquals(CouponListActivity.class, coupons.getClass());

        // A refused code keeps the popup open and shows the 402 network message; the popup is then
        // finished by hand and followed back to the list.
        Activity popup = addCoupon(coupons, "SUMMER2019");
        assertEquals(RegisterCouponPopup.class, popup.getClass());
        assertEquals(coupons.getString(R.string.toast_network_402), AccountTest.message());
        popup.finish();
        launcher.follow();

        // An accepted code closes the popup back to the list, which now shows the coupon's title.
        assertEquals(CouponListActivity.class, addCoupon(coupons, "WELCOME").getClass());
        assertTrue(Launcher.describe(coupons), Launcher.describe(coupons).contains("Welcome coupon"));

        // Delete asks in a confirmation screen; confirming and following back must drop the coupon
        // from the list.
        coupons.findViewById(R.id.coupon_delete).performClick();
        launcher.follow().findViewById(R.id.confirm).performClick();
        launcher.follow();
        assertTrue(Launcher.describe(coupons), !Launcher.describe(coupons).contains("Welcome coupon"));
    }

    @Test
    public void mileageShowsTheBalanceAndHistory() throws Exception {
        // The seeded balance shows with a thousands separator and its unit, and the history holds
        // an admin-given entry.
        String screen = Launcher.describe(menu(R.id.layout_mileage));
        assertTrue(screen, screen.contains("3,000 P"));
        assertTrue(screen, screen.contains(main.getString(R.string.mileageAdminGiven)));
    }

    @Test
    public void noticesListsThoseOfTheLanguage() throws Exception {
        String screen = Launcher.describe(menu(R.id.layout_notice));
        assertTrue(screen, screen.contains("Welcome to Buxi") && screen.contains("Holiday service hours"));
    }

    /** What the screen asked the system to start last, before the launcher takes it. */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    @Test
    public void supportWritesMailAndShowsTheTerms() throws Exception {
        Activity support = menu(R.id.layout_customersupport);
        support.findViewById(R.id.email).performClick();
        // The mail button starts a SENDTO intent to the support address; it is read before
        // follow() so the recorded intent is still there.
        assertEquals(Intent.ACTION_SENDTO, started().getAction());
        assertEquals("mailto:support@shuttle-service.example", started().getDataString());
        launcher.follow();

        support.findViewById(R.id.layout_terms).performClick();
        assertEquals(TermsActivity2.class, launcher.follow().getClass());
    }

    @Test
    public void inviteCopiesAndSharesTheCode() throws Exception {
        Activity recommend = menu(R.id.layout_recommend);
        recommend.findViewById(R.id.copyCode).performClick();
        ClipboardManager clipboard = (ClipboardManager) recommend.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("BUXI-DEMO", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        recommend.findViewById(R.id.recommendCodes).performClick();
        // The started intent wraps the SEND intent in its EXTRA_INTENT extra, as a chooser does;
        // the shared text must carry the same invite code that was copied.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains("BUXI-DEMO"));
    }
}
