package com.cydavia.buxi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import buxi.server.ChatEndpoints;
import buxi.server.DriverChat;
import com.cydavia.buxi.user.chat.ChatUtils;
import com.cydavia.buxi.user.chat.twilio.MessageActivity;
import com.cydavia.buxi.user.chat.twilio.MessageAdapter;
import com.cydavia.buxi.user.refactor.application.AppRegistry;
import com.cydavia.buxi.user.refactor.infrastruecture.chat.MessageEntity;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.twilio.chat.Channel;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The chat with the driver of a booked ride: from his assignment on, through the chat screen. */
public class ChatTest extends MainScreenFixture {
    private static final String DRIVER = "DR1";

    /**
     * A charter booked through the screens, and the back office assigning the seed's driver DR1 to
     * it; its receipt number once the dispatch push has signed the app in to the chat.
     */
    private String assignedRide() throws Exception {
        ObjectNode booked = bookCharter(null);
        ChatEndpoints.assign(server, booked.path("receiptNo").asText(), DRIVER);
        launcher.follow(screen -> !launcher.notifications().isEmpty() && "Your car is assigned".equals(shown(0, Notification.EXTRA_TITLE)));
        return booked.path("receiptNo").asText();
    }

    /** The text of the latest notification's part. */
    private String shown(int index, String part) {
        return String.valueOf(launcher.notifications().get(index).extras.getCharSequence(part));
    }

    /** The chat's notification once it shows these words, tapped: the chat it opens. */
    private Activity tapChatPush(String words) throws Exception {
        launcher.follow(screen -> !launcher.notifications().isEmpty() && words.equals(shown(0, Notification.EXTRA_TEXT)));
        launcher.tap(launcher.notifications().get(0));
        return launcher.follow(MessageActivity.class);
    }

    private static RecyclerView list(Activity chat) {
        return chat.findViewById(R.id.recycler_group_chat);
    }

    /** The chat's rows, newest first. */
    private static MessageAdapter rows(Activity chat) {
        return (MessageAdapter) list(chat).getAdapter();
    }

    private static String newest(Activity chat) {
        return rows(chat).getItemCount() == 0 ? null : rows(chat).getItem(0).getOriginMessage();
    }

    /** The row's view on screen at this adapter position. */
    private static View row(Activity chat, int position) {
        return list(chat).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The rider types his words and taps send. */
    private void type(Activity chat, String words) {
        ((EditText) chat.findViewById(R.id.edittext_group_chat_message)).setText(words);
        chat.findViewById(R.id.button_group_chat_send).performClick();
    }

    @Test
    public void aChatPushOpensTheChatOverTheMainScreenAndFromAColdStart() throws Exception {
        String receiptNo = assignedRide();
        DriverChat.say(server, receiptNo, "I have arrived at the airport.");
        Activity chat = tapChatPush("I have arrived at the airport.");
        // Over the main screen the chat opens at once, titled with the ticket's number.
        assertEquals(receiptNo.split("_")[1], text(chat, R.id.txtTitle));
        launcher.follow(screen -> "I have arrived at the airport.".equals(newest(chat)));

        // The user leaves the chat, then the main screen ends. The next words' notification goes
        // through the start and, once the main screen is reached, opens the chat titled with the
        // driver's name.
        chat.onBackPressed();
        launcher.follow(MainActivity.class).finish();
        DriverChat.say(server, receiptNo, "I am waiting at exit 3.");
        launcher.follow(screen -> "I am waiting at exit 3.".equals(shown(0, Notification.EXTRA_TEXT)));
        assertEquals("I am waiting at exit 3.", shown(0, Notification.EXTRA_TEXT));
        launcher.tap(launcher.notifications().get(0));
        Activity again = launcher.follow(MessageActivity.class);
        assertEquals("Minjun Kim", text(again, R.id.txtTitle));
        launcher.follow(screen -> rows(again).getItemCount() == 2);
        assertEquals("I am waiting at exit 3.", newest(again));
    }

    @Test
    public void theAssignedDriverAndTheRiderChat() throws Exception {
        String receiptNo = assignedRide();
        DriverChat.say(server, receiptNo, "Hello, I am your driver today. I will wait at exit 3.");
        Activity chat = tapChatPush("Hello, I am your driver today. I will wait at exit 3.");
        launcher.follow(screen -> rows(chat).getItemCount() == 1);

        // The driver's row: his name and words, as a driver's message.
        MessageEntity words = rows(chat).getItem(0);
        assertEquals(2, (int) words.getSenderType());
        assertEquals("Minjun Kim", ((TextView) row(chat, 0).findViewById(R.id.text_group_chat_nickname)).getText().toString());
        assertEquals("Hello, I am your driver today. I will wait at exit 3.",
                ((TextView) row(chat, 0).findViewById(R.id.text_group_chat_message)).getText().toString());

        // The rider answers; the driver's app gets it, and his answer comes back.
        type(chat, "Thank you, see you at exit 3.");
        launcher.follow(screen -> DriverChat.received(DRIVER).contains("Demo User: Thank you, see you at exit 3."));
        DriverChat.say(server, receiptNo, "Great, see you soon.");
        launcher.follow(screen -> "Great, see you soon.".equals(newest(chat)));
        assertEquals(1, (int) rows(chat).getItem(1).getSenderType());
        assertEquals("Thank you, see you at exit 3.", rows(chat).getItem(1).getOriginMessage());
        assertEquals("Thank you, see you at exit 3.",
                ((TextView) row(chat, 1).findViewById(R.id.text_group_chat_message)).getText().toString());

        // Opened again, the notice's button keeps the channel's last message.
        chat.onBackPressed();
        DriverChat.say(server, receiptNo, "I am at exit 3 now.");
        Activity again = tapChatPush("I am at exit 3 now.");
        launcher.follow(screen -> "I am at exit 3 now.".equals(newest(again)));
        again.findViewById(R.id.btnNoticeClose).performClick();
        launcher.follow();
        Field channel = MessageActivity.class.getDeclaredField("channel");
        channel.setAccessible(true);
        assertEquals("Thank you, see you at exit 3.", ((Channel) channel.get(again)).getAttributes().getString("lastMessage"));
    }

    @Test
    public void quickMessagesOwnWordsAndOlderMessagesOnScroll() throws Exception {
        String receiptNo = assignedRide();
        String channel = ChatUtils.getChannelName(receiptNo, ChatUtils.ChannelType.DRIVING_SERVICE);
        for (int i = 1; i <= 101; i++) {
            DriverChat.say(server, receiptNo, "Update " + i);
        }
        Activity chat = tapChatPush("Update 101");
        // A page of the latest 100; scrolled to its oldest, the one before comes from the chat.
        launcher.follow(screen -> rows(chat).getItemCount() == 100);
        assertEquals("Update 101", newest(chat));
        list(chat).scrollToPosition(99);
        launcher.follow(screen -> rows(chat).getItemCount() == 101);
        assertEquals("Update 1", rows(chat).getItem(100).getOriginMessage());

        // A quick message from the sheet is sent as it is.
        chat.findViewById(R.id.layout_group_chat_selectbox).performClick();
        launcher.follow();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        launcher.follow(screen -> chat.getString(R.string.simple_message_03).equals(newest(chat)));
        assertTrue(DriverChat.received(DRIVER).contains("Demo User: " + chat.getString(R.string.simple_message_03)));

        // Its last entry is the rider's own words.
        chat.findViewById(R.id.layout_group_chat_selectbox).performClick();
        launcher.follow();
        assertEquals("Type your own message", chat.getString(R.string.simple_message_05));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        launcher.follow();
        assertEquals(View.GONE, chat.findViewById(R.id.layout_group_chat_selectbox).getVisibility());
        type(chat, "My flight landed early.");
        launcher.follow(screen -> "My flight landed early.".equals(newest(chat)));

        // Every message is kept on the phone (Room), by its index in the channel.
        List<MessageEntity> kept = AppRegistry.INSTANCE.getChatDatabase().messageDao().getMessagesLatest(channel, 200).blockingFirst();
        assertEquals(103, kept.size());
        assertEquals(102, kept.get(0).getId());
        assertEquals("My flight landed early.", kept.get(0).getOriginMessage());
    }

    @Test
    public void aDriversMessageIsTranslatedOnATap() throws Exception {
        String receiptNo = assignedRide();
        DriverChat.say(server, receiptNo, "곧 도착합니다. 3번 출구 앞에서 기다려 주세요.");
        Activity chat = tapChatPush("곧 도착합니다. 3번 출구 앞에서 기다려 주세요.");
        launcher.follow(screen -> rows(chat).getItemCount() == 1);
        row(chat, 0).findViewById(R.id.group_chat_message_container).performClick();
        launcher.follow(screen -> "I will arrive soon. Please wait in front of exit 3.".equals(
                ((TextView) row(chat, 0).findViewById(R.id.text_translate)).getText().toString()));
        assertEquals(View.VISIBLE, row(chat, 0).findViewById(R.id.layout_translate).getVisibility());
    }
}
