/*
 * Binds a chat message into a plainer row than the driver holder's: message text, an optional date
 * header, an optional time and the bubble decoration. The row has no tap handling and no
 * translation panel. bind only sets text and visibility on views found once in the constructor.
 */
package com.cydavia.buxi.user.chat.twilio.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.chat.DateUtils;
import com.cydavia.buxi.user.refactor.infrastruecture.chat.MessageEntity;

public class UserMessageHolder extends RecyclerView.ViewHolder {
    TextView messageText;
    TextView editedText;
    TextView timeText;
    TextView readReceiptText;
    TextView dateText;
    View padding;
    ImageView cardGroupChatMessageTail;

    public UserMessageHolder(View itemView) {
        super(itemView);
        messageText     = (TextView) itemView.findViewById(R.id.text_group_chat_message);
        editedText      = itemView.findViewById(R.id.text_group_chat_edited);
        timeText        = itemView.findViewById(R.id.text_group_chat_time);
        readReceiptText = itemView.findViewById(R.id.text_group_chat_read_receipt);
        dateText        = itemView.findViewById(R.id.text_group_chat_date);
        padding         = itemView.findViewById(R.id.view_group_chat_padding);
        cardGroupChatMessageTail = itemView.findViewById(R.id.card_group_chat_message_tail);
    }

    /**
     * Each view is set in both branches of every condition, so a recycled row keeps no date, time
     * or decoration from the message it showed before.
     */
    public void bind(Context context, MessageEntity message, boolean sameCurUser, boolean displayDate, boolean hideTime, int position) {
        messageText.setText(message.getOriginMessage());

        if (displayDate) {
            dateText.setVisibility(View.VISIBLE);
            dateText.setText(DateUtils.formatYearMonthDay(message.getTimeStamp()));
        } else {
            dateText.setVisibility(View.GONE);
        }

        if (!hideTime) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(DateUtils.formatTimeWithMarker(message.getTimeStamp()));
        } else {
            timeText.setVisibility(View.GONE);
        }

        // The read receipt is always hidden, and INVISIBLE keeps its space in the layout.
        readReceiptText.setVisibility(View.INVISIBLE);

        // When sameCurUser is true both the spacer and the bubble tail are removed; otherwise both
        // are shown.
        if (sameCurUser) {
            padding.setVisibility(View.GONE);
            cardGroupChatMessageTail.setVisibility(View.GONE);
        } else {
            padding.setVisibility(View.VISIBLE);
            cardGroupChatMessageTail.setVisibility(View.VISIBLE);
        }
    }
}
