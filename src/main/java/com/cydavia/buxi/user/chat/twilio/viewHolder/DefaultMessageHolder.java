/*
 * Shows one message from a user in the chat list, with date and time headers, an avatar, the
 * sender's Korean or English name, the original text and a translation panel. The adapter builds
 * the holder once with its view and the shared message list, then calls bind per row. bind records
 * the message and the cached translation for the device language, which the click handler later
 * uses. A tap flips the expanded flag, stores the message in the chat database, refreshes the row
 * and, when expanding with no cached translation, starts a translation request. The handler
 * depends on fields set by bind, so bind must come first.
 */
package com.cydavia.buxi.user.chat.twilio.viewHolder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydavia.buxi.common.util.TimeUtil;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.chat.ChatUtils;
import com.cydavia.buxi.user.chat.DateUtils;
import com.cydavia.buxi.user.chat.ImageUtils;
import com.cydavia.buxi.user.chat.TranslateTask;
import com.cydavia.buxi.user.chat.twilio.MessageAdapter;
import com.cydavia.buxi.user.refactor.application.AppRegistry;
import com.cydavia.buxi.user.refactor.infrastruecture.chat.MessageEntity;

import java.util.List;

public class DefaultMessageHolder extends RecyclerView.ViewHolder {
    /**
     * Replaced on every bind; the click handler toggles this message.
     */
    MessageEntity message;
    int position;

    View messageContainer;
    TextView messageText;
    TextView editedText;
    TextView timeText;
    TextView nicknameText;
    ImageView profileImage;
    TextView readReceiptText;
    TextView dateText;
    ImageView cardGroupChatMessageTail;
    TextView translateButton;

    View divider;
    ViewGroup translateContainer;
    TextView translateText;
    ProgressBar progressBar;


    /**
     * Translation stored for the device language at the latest bind; when it is null or empty,
     * expanding by tap requests a translation.
     */
    String curLang;

    public DefaultMessageHolder(View itemView, MessageAdapter mAdapter, List<MessageEntity> mMessageItems) {
        super(itemView);

        messageContainer = itemView.findViewById(R.id.group_chat_message_container);
        messageText = (TextView) itemView.findViewById(R.id.text_group_chat_message);
        editedText = (TextView) itemView.findViewById(R.id.text_group_chat_edited);
        timeText = (TextView) itemView.findViewById(R.id.text_group_chat_time);
        nicknameText = (TextView) itemView.findViewById(R.id.text_group_chat_nickname);
        profileImage = (ImageView) itemView.findViewById(R.id.image_group_chat_profile);
        readReceiptText = (TextView) itemView.findViewById(R.id.text_group_chat_read_receipt);
        dateText = (TextView) itemView.findViewById(R.id.text_group_chat_date);
        cardGroupChatMessageTail = (ImageView) itemView.findViewById(R.id.card_group_chat_message_tail);

        translateButton = (TextView) itemView.findViewById(R.id.btnTranslate);
        divider = itemView.findViewById(R.id.divider);
        translateContainer = (ViewGroup) itemView.findViewById(R.id.layout_translate);
        translateText = (TextView) itemView.findViewById(R.id.text_translate);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);

        // Clicks are wired only when the adapter has an item click listener, which is tested for
        // null but not invoked here.
        if (mAdapter.getmItemClickListener() != null) {
            messageContainer.setOnClickListener(view -> {
                message.setExpanded(!message.isExpanded());
                // Precondition: the bound message is in mMessageItems; otherwise indexOf returns
                // -1 and remove(-1) throws. Removing and re-adding puts the same object back at
                // idx.
                int idx = mMessageItems.indexOf(message);
                mMessageItems.remove(idx);
                mMessageItems.add(idx, message);

                AppRegistry.INSTANCE.getChatDatabase().messageDao().updateMessage(message);

                mAdapter.refresh(idx);

                // Request a translation only when none is stored for the current language
                if (message.isExpanded() && (curLang == null || curLang.equals("")))
                {
                    TranslateTask.requestTranslate(message.getOriginMessage(), idx, message, mAdapter, mMessageItems);
                }
            });
        }
    }

    public void bind(Context context, MessageEntity message, boolean sameFormerSender, boolean displayDate, boolean hideTime, int position) {
        // INVISIBLE keeps the receipt's layout space while hiding it.
        readReceiptText.setVisibility(View.INVISIBLE);
        this.message = message;
        this.position = position;

        if (displayDate) {
            dateText.setVisibility(View.VISIBLE);
            dateText.setText(DateUtils.formatYearMonthDay(message.getTimeStamp()));
        }
        else {
            dateText.setVisibility(View.GONE);
        }

        if (!hideTime) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(DateUtils.formatTimeWithMarker(message.getTimeStamp()));
        } else {
            timeText.setVisibility(View.GONE);
        }

        if (sameFormerSender) {
            // Follow-up message from the same sender: hide profile, nickname and tail.
            profileImage.setVisibility(View.INVISIBLE);
            nicknameText.setVisibility(View.GONE);
            cardGroupChatMessageTail.setVisibility(View.GONE);
        } else {
            profileImage.setVisibility(View.VISIBLE);
            cardGroupChatMessageTail.setVisibility(View.VISIBLE);

            // An empty photo path skips loading and shows the layout's default avatar.
            if (!TextUtils.isEmpty(message.getPhotoPath())) {
                String imageUrl = ImageUtils.getImageUrl(context, message.getPhotoPath(), ImageUtils.IMAGE_SIZE_THUMBNAIL);
                ImageUtils.displayRoundImageFromUrl(context, imageUrl, profileImage, message.getSenderType());
            } else {
                profileImage.setImageResource(R.drawable.ic_chat_user);
            }
            nicknameText.setVisibility(View.VISIBLE);
            // Only a Korean default locale shows the Korean name; every other language, including
            // ja and zh, shows the English name.
            if (TimeUtil.getDefaultLocale().getLanguage().equals("ko"))
                nicknameText.setText(message.getKoName());
            else
                nicknameText.setText(message.getEnName());
        }

        final String newMessage = message.getOriginMessage();
        messageText.setText(newMessage);

        translateButton.setText(Html.fromHtml(context.getResources().getString(R.string.translate_button)));
        // Expanded state swaps the button for the divider, panel and spinner. Clearing the text
        // stops a reused view from showing the previous message's translation.
        translateButton.setVisibility(message.isExpanded() ? View.GONE : View.VISIBLE);
        divider.setVisibility(message.isExpanded() ? View.VISIBLE : View.GONE);
        translateContainer.setVisibility(message.isExpanded() ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(message.isExpanded() ? View.VISIBLE : View.GONE);
        translateText.setText("");

        // Chooses the cached translation by locale language: for example "ja" reads getJa, "zh"
        // splits on ChatUtils.isTraditionalChinese between traditional and simplified, and
        // unlisted languages read English.
        switch (TimeUtil.getDefaultLocale().getLanguage())
        {
            case "ko": this.curLang = message.getKo(); break;
            case "ja": this.curLang = message.getJa(); break;
            case "zh":
                this.curLang = ChatUtils.isTraditionalChinese(TimeUtil.getDefaultLocale())
                        ? message.getZhRtw() : message.getZhRcn();
                break;
            default: this.curLang = message.getEn(); break;
        }

        // When a translation is cached, the spinner is hidden and the text is shown, though a
        // collapsed message keeps the panel GONE. With none cached, an expanded row keeps showing
        // the spinner.
        if (curLang != null && !curLang.equals(""))
        {
            progressBar.setVisibility(View.GONE);
            translateText.setVisibility(View.VISIBLE);
            translateText.setText(this.curLang);
        }
    }
}
