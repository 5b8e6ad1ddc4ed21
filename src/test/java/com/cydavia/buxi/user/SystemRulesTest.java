/*
 * Checks pieces the app is built on, each run without launching the app: the deep link parsers fed
 * with intents, PermissionRequestService driven by a scripted requester and an in-memory store of
 * notice times, MarketingEventHandler fed through an RxEventBus with a recorder in place of the
 * analytics sink, and the bus's own delivery. The permission tests share the fields notices,
 * outcome and kills. JUnit creates a new instance for each test method, so each test starts with
 * these empty.
 */
package com.cydavia.buxi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cydavia.buxi.user.domain.event.RxEventBus;
import com.cydavia.buxi.user.domain.marketing.BookTypeCompleteEvent;
import com.cydavia.buxi.user.domain.marketing.BookingChangeEvent;
import com.cydavia.buxi.user.domain.marketing.CampaignEvent;
import com.cydavia.buxi.user.domain.marketing.InformationInsertEvent;
import com.cydavia.buxi.user.domain.marketing.JourneySearchEvent;
import com.cydavia.buxi.user.domain.marketing.LoginEvent;
import com.cydavia.buxi.user.domain.marketing.MarketingEventHandler;
import com.cydavia.buxi.user.domain.marketing.RegistrationEvent;
import com.cydavia.buxi.user.domain.marketing.ReservationCompletEvent;
import com.cydavia.buxi.user.domain.marketing.UserInfoInsertEvent;
import com.cydavia.buxi.user.domain.permission.Callback;
import com.cydavia.buxi.user.domain.permission.LastPermissionNoticeTimeRepository;
import com.cydavia.buxi.user.domain.permission.Permission;
import com.cydavia.buxi.user.domain.permission.PermissionRequestService;
import com.cydavia.buxi.user.domain.permission.PermissionRequester;
import com.cydavia.buxi.user.refactor.presentation.deeplink.DeepLink;
import com.cydavia.buxi.user.refactor.presentation.deeplink.parser.ChatDeepLinkParser;
import com.cydavia.buxi.user.refactor.presentation.deeplink.parser.DeepLinkParser;
import com.cydavia.buxi.user.refactor.presentation.deeplink.parser.EntireDeepLinkParser;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.observers.TestObserver;
import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Rules of what comes from the system: the deep link parsers, the permission flow, the marketing
 * events' tags and the event bus's delivery.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemRulesTest {

    /** What the parser finds in the intent (null: nothing); the SDK answers on the main looper. */
    private static DeepLink parse(DeepLinkParser parser, Intent intent) throws InterruptedException {
        // The parsers use Firebase, and initializing the default app a second time in the same
        // process throws, so it is done only when no app exists yet.
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        }
        // The answer comes on the main looper, which Robolectric runs only when it is idled, so
        // the loop idles it and waits 10 ms each turn, up to 500 turns (about 5 s at most).
        TestObserver<DeepLink> found = parser.parse(intent).test();
        for (int i = 0; i < 500 && !found.isTerminated(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            found.awaitTerminalEvent(10, TimeUnit.MILLISECONDS);
        }
        // A parse that errors or does not finish within the loop fails the test; one that
        // completes with no value means no deep link and gives null.
        found.assertNoErrors().assertComplete();
        return found.valueCount() == 0 ? null : found.values().get(0);
    }

    private static Intent chat(Intent intent, String receiptNo, String name) {
        return intent.putExtra("EXTRA_START_CHAT_RECEIPT_NO", receiptNo).putExtra("EXTRA_START_CHAT_NAME", name);
    }

    @Test
    public void deepLinks() throws InterruptedException {
        EntireDeepLinkParser parser = new EntireDeepLinkParser();
        assertEquals(new DeepLink.ForceBusinessCodeDeepLink("HANA"),
                parse(parser, Launcher.linkIntent("https://www.company.example/app?type=reserve&businessCode=HANA")));
        // A reserve link without its code, or another type, is no deep link; nor is a plain start (the SDK's lookup fails here).
        assertEquals(null, parse(parser, Launcher.linkIntent("https://www.company.example/app?type=reserve")));
        assertEquals(null, parse(parser, Launcher.linkIntent("https://www.company.example/app?type=coupon&businessCode=HANA")));
        assertEquals(null, parse(parser, new Intent(Intent.ACTION_MAIN)));
        // A chat notification's tap: the receipt number is the channel, the name its author; it wins over a link.
        assertEquals(new DeepLink.ChatNotificationClicked("R_100", "Minjun Kim"),
                parse(parser, chat(Launcher.linkIntent("https://www.company.example/app?type=reserve&businessCode=HANA"), "R_100", "Minjun Kim")));
        // The chat parser needs both extras.
        assertEquals(null, parse(new ChatDeepLinkParser(), new Intent().putExtra("EXTRA_START_CHAT_RECEIPT_NO", "R_100")));
        // With both extras present, the chat parser on its own finds the same link the whole
        // parser did.
        assertEquals(new DeepLink.ChatNotificationClicked("R_100", "Minjun Kim"), parse(new ChatDeepLinkParser(), chat(new Intent(), "R_100", "Minjun Kim")));
    }

    /** The permission flow's side: each step taken, answered as a run sets it. */
    private static class Requester implements PermissionRequester {
        /**
         * Records the order of the flow's calls, so a test can compare the exact sequence of
         * steps.
         */
        final List<String> steps = new ArrayList<>();
        boolean granted;
        boolean systemGrants;
        boolean goesToSettings;

        @Override
        public void noticeRequestReason(Permission permission, Callback callback) {
            steps.add("notice");
            callback.onSuccess();
        }

        @Override
        public void requestPermission(Permission permission, Callback callback) {
            steps.add("system");
            // granted takes the system's answer, so hasPermission reports it afterwards; a test
            // can set granted back to false to act as if the permission were lost again.
            granted = systemGrants;
            if (granted) {
                callback.onSuccess();
            } else {
                callback.onFailed();
            }
        }

        @Override
        public void showGoToSetting(Permission permission, Callback callback) {
            steps.add("settings");
            // onSuccess here stands for the person choosing to open the settings; onFailed stands
            // for a refusal.
            if (goesToSettings) {
                callback.onSuccess();
            } else {
                callback.onFailed();
            }
        }

        @Override
        public boolean hasPermission(Permission permission) {
            return granted;
        }
    }

    /**
     * The service reads this store to decide whether the reason notice is due; it keeps one time
     * per permission.
     */
    private final Map<Permission, Date> notices = new EnumMap<>(Permission.class);
    private final List<String> outcome = new ArrayList<>();
    /**
     * Counts calls of the service's second constructor argument, which the tests expect only when
     * a required permission ends in failure.
     */
    private int kills;
    private final PermissionRequestService permissions = new PermissionRequestService(new LastPermissionNoticeTimeRepository() {
        @Override
        public void setLastNoticeTime(Permission permission) {
            notices.put(permission, new Date());
        }

        @Override
        public Date getLastNoticeTime(Permission permission) {
            return notices.get(permission);
        }
    }, () -> kills++);

    /**
     * Appends each final answer of the service, so a missing entry means no callback came at all.
     */
    private void request(Requester requester, Permission permission) {
        permissions.request(requester, permission, new Callback() {
            @Override
            public void onSuccess() {
                outcome.add("granted");
            }

            @Override
            public void onFailed() {
                outcome.add("failed");
            }
        });
    }

    @Test
    public void aHeldPermissionIsGrantedWithoutAsking() {
        Requester requester = new Requester();
        requester.granted = true;
        request(requester, Permission.LOCATION);
        // A held permission gets no notice, no system dialog and no settings step.
        assertEquals(List.of(), requester.steps);
        assertEquals(List.of("granted"), outcome);
    }

    @Test
    public void theReasonIsNoticedTheFirstTimeOnly() {
        Requester requester = new Requester();
        requester.systemGrants = true;
        request(requester, Permission.CAMERA);
        assertEquals(List.of("notice", "system"), requester.steps);
        // The first request stored CAMERA's notice time; with granted reset, the service asks the
        // system again but does not show the notice a second time.
        requester.granted = false;
        requester.steps.clear();
        request(requester, Permission.CAMERA);
        assertEquals(List.of("system"), requester.steps);
        assertEquals(List.of("granted", "granted"), outcome);
    }

    @Test
    public void aDenialLeadsToTheSettingsWhichEndTheRequest() {
        Requester requester = new Requester();
        requester.goesToSettings = true;
        request(requester, Permission.LOCATION);
        assertEquals(List.of("notice", "system", "settings"), requester.steps);
        // The person went to the settings: no answer yet, and the next request is taken.
        assertEquals(List.of(), outcome);
        // Even with no answer sent, the service has stopped requesting, so a later request is not
        // blocked.
        assertFalse(permissions.isRequesting().get());
        assertEquals(0, kills);
    }

    @Test
    public void theSettingsRefusedFailTheRequestAndARequiredOneEndsTheApp() {
        Requester requester = new Requester();
        // With the defaults (system refuses, settings refused), the flow goes through every step
        // and then fails; CAMERA's failure does not call the kill action.
        request(requester, Permission.CAMERA);
        assertEquals(List.of("notice", "system", "settings"), requester.steps);
        assertEquals(List.of("failed"), outcome);
        assertEquals(0, kills);
        // The same refusal for LOCATION fails too and calls the kill action once.
        request(requester, Permission.LOCATION);
        assertEquals(List.of("failed", "failed"), outcome);
        assertEquals(1, kills);
    }

    @Test
    public void eachMarketingEventGoesToItsTag() {
        RxEventBus bus = new RxEventBus();
        List<String> sent = new ArrayList<>();
        // The handler subscribes to the bus in its constructor, so the unused instance still
        // receives every publish; the recorder gets each tag with its argument map as text.
        new MarketingEventHandler(bus, (name, argument) -> sent.add(name + " " + argument));
        for (RegistrationEvent.Type type : RegistrationEvent.Type.values()) {
            bus.publish(new RegistrationEvent(type));
        }
        for (LoginEvent.Type type : LoginEvent.Type.values()) {
            bus.publish(new LoginEvent(type));
        }
        bus.publish(new JourneySearchEvent());
        bus.publish(new UserInfoInsertEvent());
        for (BookTypeCompleteEvent.Type type : BookTypeCompleteEvent.Type.values()) {
            bus.publish(new BookTypeCompleteEvent(type));
        }
        bus.publish(new InformationInsertEvent());
        for (BookingChangeEvent.Type type : BookingChangeEvent.Type.values()) {
            bus.publish(new BookingChangeEvent(type));
        }
        // The three booleans come out as coupon_use, mileage_use and lpoint_use, in that order.
        bus.publish(new ReservationCompletEvent(true, false, true));
        bus.publish(new CampaignEvent("SPRING-NOTICE"));
        assertEquals(List.of("registration {type=email_reg}", "registration {type=fb_reg}", "registration {type=kakao_reg}",
                "login {type=email_login}", "login {type=fb_login}", "login {type=kakao_login}",
                "journey_search {}", "userinfo_insert {}",
                "booktype_complete {type=sharing_complete}", "booktype_complete {type=charter_complete}",
                "information_insert {}", "booking_change {type=change_fail}", "booking_change {type=change_complete}",
                "book_complete {coupon_use=true, mileage_use=false, lpoint_use=true}", "mkt_campaign {type=SPRING-NOTICE}"), sent);
    }

    @Test
    public void theBusDeliversEachEventToTheListenersOfItsExactClassFromTheirStartToTheirEnd() {
        RxEventBus bus = new RxEventBus();
        List<Object> got = new ArrayList<>();
        // Published while no listener exists: this event is not replayed to listeners added later.
        bus.publish("before");
        kotlin.jvm.functions.Function1<String, Unit> strings = text -> {
            got.add(text);
            return Unit.INSTANCE;
        };
        // The reference is kept because off needs the same function instance to remove it.
        bus.on(String.class, strings);
        bus.on(Object.class, any -> {
            got.add("any " + any);
            return Unit.INSTANCE;
        });
        bus.on(CharSequence.class, text -> {
            got.add("chars " + text);
            return Unit.INSTANCE;
        });
        // "one" reaches the String listener and the Object listener; after off, "two" reaches only
        // the Object listener, and the CharSequence listener gets neither.
        bus.publish("one");
        bus.off(String.class, strings);
        bus.publish("two");
        // Nothing before a listener's start; a supertype's listener gets nothing, Object's everything.
        assertEquals(List.of("one", "any one", "any two"), got);
    }
}
