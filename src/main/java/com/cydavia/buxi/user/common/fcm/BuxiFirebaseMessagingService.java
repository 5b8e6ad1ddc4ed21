/*
 * Receives Firebase Cloud Messaging callbacks for the rider app and turns them into system
 * notifications, local data refreshes and in-app events. A new token is cached in Prefs, handed to
 * RegistrationIntentService for server registration and passed to the Twilio chat client. Each
 * incoming message is routed by its data map. Payloads with a "channel_id" key are Twilio chat
 * pushes shown through sendNotification. All others are app pushes: their "pushType" picks a
 * notification id, a target screen and side effects such as a reservation refresh through
 * updateTicket, and notifyPush then posts them. The static notificationInfo field holds the info
 * of the most recent chat notification.
 */
package com.cydavia.buxi.user.common.fcm;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.common.util.Prefs;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.model.ServiceInfo;
import com.cydavia.buxi.core.protocol.GetReservationRequest;
import com.cydavia.buxi.core.protocol.GetReservationResponse;
import com.cydavia.buxi.core.protocol.GetServiceInfoRequest;
import com.cydavia.buxi.core.protocol.GetServiceInfoResponse;
import com.cydavia.buxi.net.ApiFactory;
import com.cydavia.buxi.user.App;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.SplashActivity;
import com.cydavia.buxi.user.StartupActivity;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.chat.PreferenceUtils;
import com.cydavia.buxi.user.chat.twilio.BasicChatClient;
import com.cydavia.buxi.user.chat.twilio.MessageActivity;
import com.cydavia.buxi.user.chat.twilio.NotificationInfo;
import com.cydavia.buxi.user.common.database.AirportInfoDO;
import com.cydavia.buxi.user.common.database.ReservationDO;
import com.cydavia.buxi.user.common.database.UserInfoDO;
import com.cydavia.buxi.user.common.event.ExecuteIntentEvent;
import com.cydavia.buxi.user.common.event.FinishInUseEvent;
import com.cydavia.buxi.user.common.event.UnreadMessageCountEvent;
import com.cydavia.buxi.user.common.util.SharedPref;
import com.cydavia.buxi.user.common.util.WakeUpScreen;
import com.cydavia.buxi.user.rate.RateDriverActivity;
import com.cydavia.buxi.user.ticket.TaxiLocationActivity;
import com.cydavia.buxi.user.ticket.TicketListActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.twilio.chat.ChatClient;
import com.twilio.chat.NotificationPayload;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class BuxiFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "BuxiFirebaseMessagingService";
    /**
     * Replaced by sendNotification each time a chat notification is posted; its notiId is used as
     * both the PendingIntent request code and the notification id.
     */
    private static NotificationInfo notificationInfo;


    @Override
    public void onNewToken(@NonNull String token) {
        LogUtil.d(TAG, "Refreshed token");

        // If you want to send messages to this application instance or
        // manage this apps subscriptions on the server side, send the
        // FCM registration token to your app server.
        sendRegistrationToServer(token);
    }

    /**
     * The token is stored under "fcmId" before the job is enqueued because
     * RegistrationIntentService reads that key and only asks Firebase for a token when the key is
     * missing.
     */
    private void sendRegistrationToServer(String token) {
        //업데이트된 FCM ID를 preference 값으로 업데이트!!
        Prefs.putString("fcmId", token);

        RegistrationIntentService.enqueueWork(getApplicationContext());

        // Twilio client FCM ID 업뎃
        App.getBasicClient().setFCMToken(token);
    }


    /**
     * Walks the running processes and stops at the first whose name matches this package, ignoring
     * case; that process alone decides, by whether its importance is IMPORTANCE_FOREGROUND. An
     * empty list or no match gives false.
     */
    public static boolean isForeground(Context myContext) {
        ActivityManager am = (ActivityManager) myContext.getSystemService(myContext.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningTaskInfo = am.getRunningAppProcesses();
        if(runningTaskInfo.isEmpty()) return false;

        for (ActivityManager.RunningAppProcessInfo taskInfo : runningTaskInfo) {
                 if(myContext.getPackageName().equalsIgnoreCase(taskInfo.processName))
                     return taskInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        }
        return false;
    }

    /**
     * Posts the notification for an app push. notificationId is the PendingIntent request code and
     * the notification id, so a later push with the same id replaces the shown notification and,
     * through FLAG_UPDATE_CURRENT, the extras of its pending intent.
     */
    public static void notifyPush(Context applicationContext, int notificationId, String title, String message, Intent intent) {

        NotificationManager notificationManager = (NotificationManager) applicationContext.getSystemService(applicationContext.NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26; the builder below names the same
        // "channel_id", so the channel must be created before notify on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel_id", "buxi-user", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setShowBadge(true);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 100, 200});
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationChannel);
        }


        PendingIntent pendingIntent = null;
        // From API 31 every PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
        // there; older versions use FLAG_ONE_SHOT so the intent can be sent only once.
        if (Build.VERSION.SDK_INT >= 31) {
            pendingIntent = PendingIntent.getActivity(applicationContext, notificationId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT); // Android 12
        } else {
            pendingIntent = PendingIntent.getActivity(applicationContext, notificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT); // Android 12 미만 버전
        }


        Uri sounduri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(applicationContext, "channel_id")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSound(sounduri)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message)) // Build a Bigtext notification style
                .setDefaults(Notification.DEFAULT_ALL);

        // On API 26 and later the channel's IMPORTANCE_HIGH governs heads-up display; the priority
        // set here takes effect on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setCategory(Notification.CATEGORY_MESSAGE).setPriority(Notification.PRIORITY_MAX) // priority 는 알림창을 화면위까지 보이게 함.
                    .setVisibility(Notification.VISIBILITY_PUBLIC);
        }

        notificationManager.notify(notificationId, notificationBuilder.build());

        WakeUpScreen.acquire(applicationContext,10000);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // [START_EXCLUDE]
        // There are two types of messages data messages and notification messages. Data messages are handled
        // here in onMessageReceived whether the app is in the foreground or background. Data messages are the type
        // traditionally used with GCM. Notification messages are only received here in onMessageReceived when the app
        // is in the foreground. When the app is in the background an automatically generated notification is displayed.
        // When the user taps on the notification they are returned to the app. Messages containing both notification
        // and data payloads are treated as notification messages. The Firebase console always sends notification
        // messages.
        // [END_EXCLUDE]

        LogUtil.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            LogUtil.d(TAG, "Message data payload: " + remoteMessage.getData());

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            LogUtil.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Also if you intend on generating your own notifications as a result of a received FCM
        // message, here is where that should be initiated. See sendNotification method below.


        final String channel_id = remoteMessage.getData().get("channel_id");
        // A "channel_id" key in the data map marks a Twilio chat push; everything else falls
        // through to the app's own pushType handling.
        if (channel_id != null) {
            // The payload wraps the whole data map, so the Twilio SDK and sendNotification read
            // the same fields.
            final NotificationPayload np = new NotificationPayload(remoteMessage.getData());
            ChatClient client = App.getBasicClient().getChatClient();
            // When the chat client is not set up, the SDK is not told about the push, but the tray
            // notification below can still be shown.
            if (client != null) {
                client.handleNotification(np);
            }
            String channelSid = np.getChannelTitle(); // 트윌리오에서 채널구분이 되도록 채널이름설정

            // The notification is suppressed only when both hold: the push's channel equals
            // App.channelName and the app is in the foreground. For example, channel "A" with
            // App.channelName "A" and the app in front shows nothing, while the same push with the
            // app in the background is shown.
            if (!channelSid.equals(App.channelName)||!BuxiFirebaseMessagingService.isForeground(BuxiFirebaseMessagingService.this)) {
                sendNotification(BuxiFirebaseMessagingService.this, channelSid, np);
            }
        } else {
            LogUtil.d(TAG, "FCM message: " + remoteMessage.getData());

            final String pushType = remoteMessage.getData().get("pushType");
            String receiptNo = remoteMessage.getData().get("pushArg");
            String title = remoteMessage.getData().get("title");
            String message = remoteMessage.getData().get("message");
            // Default target, kept by the default case, by "11", and by "6" and "10" when their
            // reservation is not stored locally.
            Intent intent = new Intent(this, StartupActivity.class);
            // Id for pushes whose type matches no case. The cast keeps only the low 32 bits of the
            // time, which may be negative. The value is truncated to a multiple of 100 and 100 is
            // added, for example 123456789 gives 1234567, then 123456700, then 123456800.
            int notificationId = ((int) System.currentTimeMillis()) / 100 * 100 + 100;


            // Used by cases "6", "10", "8" and "81" to tell whether a locked screen is restricting
            // input.
            KeyguardManager kg = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

            // A missing pushType skips the switch, so the push opens StartupActivity under the
            // time-based id.
            if(pushType != null){
                // Set only when the app is in front and not locked; it makes the method return
                // before any tray notification is posted.
                boolean fromForeground = false;
                switch (pushType) {
                    case "1":
                        // 배차알림
                        notificationId = 1;
                        LogUtil.d("BuxiFirebaseMessagingService", "FCM message - 배차알림");
                        // updateTicket runs asynchronously, so screen choices in these cases read
                        // whatever reservation is stored locally at this moment.
                        updateTicket(receiptNo);
                        intent = Util.newActivity(this, TicketListActivity.class).intent();


                        // The chat client is set up and created here if absent, because this push
                        // can arrive before the app has done so.
                        App.initTwilio();

                        if (App.basicClient==null) {
                            App.basicClient = new BasicChatClient(getApplicationContext());
                        }

                        // The stored user record for the current account supplies the id for the
                        // chat login; an empty string is passed as the second argument.
                        UserInfoDO uido = UserInfoDO.findByUserId(BuxiAccount.getUserId(this));
                        //채팅 로그인
                        App.basicClient.login(uido.getUserId(), "", new BasicChatClient.LoginListener() {
                            @Override
                            public void onLoginStarted() {
                                // App.isProgressLogin stays true from the start of the login until
                                // it finishes, fails or logs out.
                                App.isProgressLogin = true;
                            }

                            @Override
                            public void onLoginFinished() {
                                App.isProgressLogin = false;
                                // After login the unread message count is refreshed through the
                                // event bus.
                                EventBus.getDefault().post(new UnreadMessageCountEvent());
                            }

                            @Override
                            public void onLoginError(String errorMessage) {
                                App.isProgressLogin = false;
                            }

                            @Override
                            public void onLogoutFinished() {
                                App.isProgressLogin = false;
                            }
                        });
                        break;
                    case "2":
                        // 출발알림
                        notificationId = 2;
                        LogUtil.d("BuxiFirebaseMessagingService", "FCM message - 출발알림");
                        updateTicket(receiptNo);
                        // The live taxi screen opens only when a receipt number came with the push
                        // and that reservation is already stored; otherwise the ticket list opens.
                        if(receiptNo!=null&&ReservationDO.getByReceiptNo(receiptNo)!=null) {
                            intent = Util.newActivity(this, TaxiLocationActivity.class)
                                    .arg(new BundleBuilder().put("ARG_RECEIPT_NO", receiptNo)).intent();
                            // Remembered for case "4", which does not read pushArg and relies on
                            // this value.
                            Prefs.putString("last_receiptNo", receiptNo);
                        } else {
                            intent = Util.newActivity(this, TicketListActivity.class).intent();
                        }
                        break;

                    case "3":
                        // 도착 1시간전
                        notificationId = 3;
                        LogUtil.d("BuxiFirebaseMessagingService", "FCM message - 도착 1시간전");
                        updateTicket(receiptNo);
                        // Same routing as case "2", and it also refreshes last_receiptNo.
                        if(receiptNo!=null&&ReservationDO.getByReceiptNo(receiptNo)!=null) {
                            intent = Util.newActivity(this, TaxiLocationActivity.class)
                                    .arg(new BundleBuilder().put("ARG_RECEIPT_NO", receiptNo)).intent();
                            Prefs.putString("last_receiptNo", receiptNo);
                        } else {
                            intent = Util.newActivity(this, TicketListActivity.class).intent();
                        }
                        break;

                    case "4":
                        // 도착 5분전
                        notificationId = 4;
                        LogUtil.d("BuxiFirebaseMessagingService", "FCM message - 도착 5분전");
                        // Uses the receipt number saved by case "2" or "3"; no refresh is
                        // requested for it here.
                        String last_receiptNo = Prefs.getString("last_receiptNo", null);
                        if(last_receiptNo != null) {
                            if (ReservationDO.getByReceiptNo(last_receiptNo) != null) {
                                intent = Util.newActivity(this, TaxiLocationActivity.class)
                                        .arg(new BundleBuilder().put("ARG_RECEIPT_NO", last_receiptNo)).intent();
                            } else {
                                intent = Util.newActivity(this, TicketListActivity.class).intent();
                            }
                        } else {
                            intent = Util.newActivity(this, TicketListActivity.class).intent();
                        }
                        break;

                    case "5":
                        // 배차변경
                        notificationId = 5;
                        LogUtil.d("BuxiFirebaseMessagingService", "FCM message - 배차변경");
                        updateTicket(receiptNo);
                        intent = Util.newActivity(this, TicketListActivity.class).intent();
                        break;
                    case "6":
                        // 운행종료
                        notificationId = 6;
                        LogUtil.d("BuxiFirebaseMessagingService", "FCM message - 운행종료");
                        updateTicket(receiptNo);
                        // The rating screen opens only when the reservation is stored; otherwise
                        // the intent stays StartupActivity.
                        if(receiptNo!=null&&ReservationDO.getByReceiptNo(receiptNo)!=null) {
                            intent = Util.newActivity(getApplicationContext(), RateDriverActivity.class)
                                    .arg(new BundleBuilder().put("receiptNo", receiptNo)).intent();
                        }
                        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000);

                        // In the foreground the target is sent as ExecuteIntentEvent and the
                        // in-use screen is told to finish. The tray notification is then skipped
                        // only if the keyguard is not restricting input; on a locked screen it is
                        // still posted.
                        if(isForeground(getApplicationContext())){
                            LogUtil.d("BuxiFirebaseMessagingService", "운행 종료 -> 앱이 foreground");
                            EventBus.getDefault().post(new ExecuteIntentEvent(intent));
                            EventBus.getDefault().post(new FinishInUseEvent());
                            if(!kg.inKeyguardRestrictedInputMode()){
                                fromForeground = true;
                            }
                        }
                        break;
                    case "10":
                        // 예약 취소
                        notificationId = 10;
                        LogUtil.d("BuxiFirebaseMessagingService", "FCM message - 예약 취소");
                        updateTicket(receiptNo);
                        // The intent switches to the ticket list only when the reservation is
                        // stored; otherwise StartupActivity opens.
                        if (receiptNo != null) {

                            if (ReservationDO.getByReceiptNo(receiptNo) != null) {
                                intent = Util.newActivity(this.getApplicationContext(), TicketListActivity.class).intent();
                            }
                        }

                        // No event is posted for a cancellation; being in front and unlocked only
                        // suppresses the tray notification.
                        if(isForeground(getApplicationContext())){
                            LogUtil.d("BuxiFirebaseMessagingService", "예약 취소 -> 앱이 foreground");
                            if(!kg.inKeyguardRestrictedInputMode()){
                                fromForeground = true;
                            }
                        }
                        break;

                    case "8":
                        // 추가결제 요청
                        updateTicket(receiptNo);
                        // The receipt number goes under ARG_EXTRA_PAY_NEED even when null;
                        // updateTicket just skips a null number.
                        intent = Util.newActivity(this, TicketListActivity.class).arg(new BundleBuilder().put("ARG_EXTRA_PAY_NEED", receiptNo).build()).intent();
                        notificationId = 8;

                        // The ExecuteIntentEvent is posted whenever the app is in front, locked or
                        // not; only the unlocked case suppresses the notification.
                        if(isForeground(getApplicationContext())){
                            LogUtil.d("BuxiFirebaseMessagingService", "추가 결제-> 현재 foreground");
                            EventBus.getDefault().post(new ExecuteIntentEvent(intent));
                            if(!kg.inKeyguardRestrictedInputMode()){
                                fromForeground = true;
                            }
                        }
                        break;

                    case "81":
                        // 추가결제 완료
                        updateTicket(receiptNo);
                        // Completion carries a true flag instead of a receipt number.
                        intent = Util.newActivity(this, TicketListActivity.class).arg(new BundleBuilder().put("ARG_EXTRA_PAY_COMPLETE", true).build()).intent();
                        notificationId = 81;

                        if(isForeground(getApplicationContext())){
                            LogUtil.d("BuxiFirebaseMessagingService", "추가 결제 완료-> 현재 foreground");
                            EventBus.getDefault().post(new ExecuteIntentEvent(intent));
                            if(!kg.inKeyguardRestrictedInputMode()){
                                fromForeground = true;
                            }
                        }
                        break;
                    case "11":
                        // 대여 요청 수락
                        LogUtil.d("BuxiFirebaseMessagingService", "FCM message - 대여 요청 수락");
                        // A stored calling driver id is reset to the default value; the intent is
                        // not changed, so the push opens StartupActivity.
                        if (SharedPref.getCallingDriverId(getApplicationContext()) != null) {
                            SharedPref.setCallindriverId(getApplicationContext(), SharedPref.PREF_DEFAULT_CALLING_DRIVER_ID);
                        }
                        notificationId = 11;
                        break;
                    // Unknown types keep the time-based id and StartupActivity but are still
                    // posted if they have a title and message.
                    default:
                        break;
                }

                // True only for types "6", "10", "8" and "81" after their foreground and keyguard
                // checks.
                if(fromForeground){
                    return;
                }
            }


            // Without both a title and a message nothing is posted, though the side effects of the
            // switch have already run.
            if (title != null && message != null) {
                // When no visible airport info is cached, service info is fetched and saved first,
                // and the notification is posted only after that. If the request fails, onError
                // still posts this push.
                if (AirportInfoDO.getAnyThingVisible() != null) {
                    notifyPush(this, notificationId, title, message, intent);
                } else {
                    // Copies into final locals so the anonymous Runnable can capture them; the id
                    // and intent are reassigned above and cannot be captured directly.
                    final int finalId = notificationId;
                    final Intent finalIntent = intent;
                    updateAirportInfo(new Runnable() {
                        @Override
                        public void run() {
                            notifyPush(getApplicationContext(), finalId, title, message, finalIntent);
                        }
                    });
                }
            }
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    public static void sendNotification(final Context applicationContext, String channelSid, NotificationPayload np) {
        // Shows the tray notification for a Twilio chat push, choosing the target by whether the
        // main screen is started and keying the notification by a new NotificationInfo.
        NotificationManager notificationManager = (NotificationManager) applicationContext.getSystemService(applicationContext.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel_id", "buxi-user", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setShowBadge(true);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 100, 200});
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationChannel);
        }


        Intent intent;
        // With the main screen started, MessageActivity is opened directly. Otherwise the chat is
        // reached through SplashActivity with EXTRA_START_CHAT extras and CLEAR_TOP, so it starts
        // from the splash screen.
        if (App.mainState == App.MainState.STARTED) {
            // An empty channel name ends the method without a notification, but only in this
            // branch; the splash branch proceeds.
            if("".contentEquals(channelSid)) {
                return;
            }
            intent = new Intent(applicationContext, MessageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The author is the second "_"-separated part of the channel name, for example
            // "abc_def_ghi" gives "def".
            intent.putExtra("ARG_EXTRA_CHANNEL_AUTHOR", channelSid.split("_")[1]);
            intent.putExtra("ARG_EXTRA_CHANNEL_NAME", channelSid);
        } else {
            intent = new Intent(applicationContext, SplashActivity.class);
            intent.putExtra("EXTRA_START_CHAT", true);
            intent.putExtra("EXTRA_START_CHAT_NAME", np.getAuthor());
            intent.putExtra("EXTRA_START_CHAT_RECEIPT_NO", channelSid);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }


        // The unread count refresh is posted before the notification is built.
        EventBus.getDefault().post(new UnreadMessageCountEvent());
        // The new NotificationInfo is stored in the static field and saved in preferences in one
        // expression; its notiId keys the PendingIntent and the notification below.
        PreferenceUtils.addNotificationInfo(applicationContext,notificationInfo = new NotificationInfo(channelSid));

        PendingIntent pendingIntent = null;
        if (Build.VERSION.SDK_INT >= 31) {
            // API 31 and later passes FLAG_IMMUTABLE alone; older versions pass
            // FLAG_UPDATE_CURRENT.
            pendingIntent = PendingIntent.getActivity(applicationContext, notificationInfo.notiId, intent, PendingIntent.FLAG_IMMUTABLE); // Android 12
        } else {
            pendingIntent = PendingIntent.getActivity(applicationContext, notificationInfo.notiId, intent, PendingIntent.FLAG_UPDATE_CURRENT); // Android 12 미만 버전
        }


        Uri sounduri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        // Unlike notifyPush, the title is the app name, the text is the chat body and the icon is
        // the launcher icon.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(applicationContext, "channel_id")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(applicationContext.getResources().getString(R.string.app_name))
                .setContentText(np.getBody())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSound(sounduri)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setStyle(new NotificationCompat.BigTextStyle().bigText(np.getBody())) //Big Text
                .setDefaults(Notification.DEFAULT_ALL);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setCategory(Notification.CATEGORY_MESSAGE).setPriority(Notification.PRIORITY_MAX) // priority 는 알림창을 화면위까지 보이게 함.
                    .setVisibility(Notification.VISIBILITY_PUBLIC);
        }

        notificationManager.notify(notificationInfo.notiId, notificationBuilder.build());
        WakeUpScreen.acquire(applicationContext,10000);
    }


    /**
     * Fetches service info, saves each entry as AirportInfoDO and then runs runnable once. toList
     * emits one list on success, so onNext runs once, even for an empty list. onError also runs
     * it, so the caller's notification is posted either way.
     */
    private void updateAirportInfo(final Runnable runnable) {
        GetServiceInfoRequest request = new GetServiceInfoRequest();
        ApiFactory.createBuxi(getApplicationContext()).getServiceInfo(request)
                .flatMap(new Func1<GetServiceInfoResponse, Observable<ServiceInfo>>() {
                    @Override
                    public Observable<ServiceInfo> call(GetServiceInfoResponse getServiceInfoResponse) {
                        // Flattens the response's list so each ServiceInfo is saved on its own.
                        return Observable.from(getServiceInfoResponse.getServiceInfo());
                    }
                })
                .map(new Func1<ServiceInfo, AirportInfoDO>() {
                    @Override
                    public AirportInfoDO call(ServiceInfo serviceInfo) {
                        return AirportInfoDO.save(serviceInfo);
                    }
                })
                .toList()
                .subscribe(new Subscriber<List<AirportInfoDO>>() {
                    // Nothing to do here, since onNext or onError has already run runnable.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                        runnable.run();
                    }

                    @Override
                    public void onNext(List<AirportInfoDO> airportPlaceDOs) {
                        runnable.run();
                    }
                });
    }

    /**
     * Refreshes one reservation from the server and saves it through ReservationDO.save when it
     * arrives. A null receipt number does nothing. A failed request is only logged and nothing is
     * saved.
     */
    private void updateTicket(String receiptNo) {
        if (receiptNo == null) {
            return;
        }

        GetReservationRequest request = new GetReservationRequest();
        request.setReceiptNo(receiptNo);
        ApiFactory.createBuxi(getApplicationContext()).getReservation(request)
                .subscribe(new Subscriber<GetReservationResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                    }

                    @Override
                    public void onNext(GetReservationResponse getReservationResponse) {
                        ReservationDO.save(getReservationResponse);
                    }
                });
    }
}
