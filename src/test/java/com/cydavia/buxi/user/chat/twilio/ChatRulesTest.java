/*
 * Checks two chat rules with Robolectric. ChatUtils names a channel from a service prefix and a
 * receipt number and parses the number back out. MessageAdapter chooses a view holder class from
 * each message's sender type: the test loads five messages with setData, asks getItemViewType for
 * each position and builds that row in a themed parent.
 */
package com.cydavia.buxi.user.chat.twilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.chat.ChatUtils;
import com.cydavia.buxi.user.chat.ChatUtils.ChannelType;
import com.cydavia.buxi.user.chat.twilio.viewHolder.AdminMessageHolder;
import com.cydavia.buxi.user.chat.twilio.viewHolder.DefaultMessageHolder;
import com.cydavia.buxi.user.chat.twilio.viewHolder.DriverMessageHolder;
import com.cydavia.buxi.user.chat.twilio.viewHolder.UserMessageHolder;
import com.cydavia.buxi.user.refactor.infrastruecture.chat.MessageEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules of the chat: a reservation's channel names, and the row each sender's message takes. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {
    /**
     * The receipt number contains no dash, so parsing a channel name takes everything after the
     * prefix's dash.
     */
    private static final String RECEIPT_NO = "R20261202000001_PSLA";

    @Test
    public void aChannelIsNamedByItsServiceAndReceiptNumber() {
        assertEquals("DS-" + RECEIPT_NO, ChatUtils.getChannelName(RECEIPT_NO, ChannelType.DRIVING_SERVICE));
        assertEquals("CS-" + RECEIPT_NO, ChatUtils.getChannelName(RECEIPT_NO, ChannelType.CALL_SERVICE));
        // The receipt number is the part after the first dash, up to the next one.
        assertEquals(RECEIPT_NO, ChatUtils.getReceiptNo("DS-" + RECEIPT_NO));
        // Only the part between the first and second dash is taken.
        assertEquals("b", ChatUtils.getReceiptNo("a-b-c"));
        // A name without a dash gives null.
        assertNull(ChatUtils.getReceiptNo(RECEIPT_NO));
    }

    @Test
    public void aMessageTakesTheRowOfItsSender() {
        MessageAdapter adapter = new MessageAdapter(RuntimeEnvironment.getApplication());
        List<MessageEntity> messages = new ArrayList<>();
        // The values -1 and 5 lie outside the types that have their own row, and both expect
        // DefaultMessageHolder.
        int[] senders = {2, 1, 0, -1, 5};
        for (int i = 0; i < senders.length; i++) {
            // The first argument counts down from 5 to 1, giving each message a different value.
            messages.add(new MessageEntity(senders.length - i, "DS-" + RECEIPT_NO, 0, "author" + i, "words", "", "", "", "", "",
                    false, 0, "", "", "", senders[i]));
        }
        adapter.setData(messages);
        // The parent carries R.style.AppTheme so the row layouts inflate with the app's theme.
        FrameLayout parent = new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        Class<?>[] rows = {DriverMessageHolder.class, UserMessageHolder.class, AdminMessageHolder.class,
                DefaultMessageHolder.class, DefaultMessageHolder.class};
        for (int i = 0; i < senders.length; i++) {
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            // The message includes the sender type, so a failure shows which sender got the wrong
            // row.
            assertEquals("sender type " + senders[i], rows[i], row.getClass());
        }
    }
}
