/*
 * Shows one service-side message in the chat list, with date and time headers, an avatar, a fixed
 * nickname, the original text and a translation panel. The adapter creates the holder once with
 * its view and the shared message list, then calls bind for each row. bind stores the message and
 * the cached translation for the device language, and the click handler later reads both. Tapping
 * toggles the expanded flag, saves the message through the chat database, refreshes that row and
 * asks for a translation when expanding with nothing cached. The handler uses fields set by bind,
 * so bind must run before any tap.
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

public class AdminMessageHolder extends RecyclerView.ViewHolder {
    /**
     * Set on each bind; the click handler acts on this message.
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
     * Cached translation for the device language from the latest bind; null or empty means none is
     * stored, and a tap then requests one.
     */
    String curLang;


    public AdminMessageHolder(View itemView, MessageAdapter mAdapter, List<MessageEntity> mMessageItems) {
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

        // Taps do nothing unless the adapter has an item click listener; that listener is only
        // checked for null here, never called.
        if (mAdapter.getmItemClickListener() != null) {
            messageContainer.setOnClickListener(view -> {
                message.setExpanded(!message.isExpanded());
                // The message must be in mMessageItems, because indexOf gives -1 otherwise and
                // remove throws. The remove and add leave the same object at the same index.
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
        // INVISIBLE hides read receipts but keeps their space in the layout.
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

            // With no photo path, the layout's default avatar is shown.
            if (!TextUtils.isEmpty(message.getPhotoPath())) {
                String imageUrl = ImageUtils.getImageUrl(context, message.getPhotoPath(), ImageUtils.IMAGE_SIZE_THUMBNAIL);
                ImageUtils.displayRoundImageFromUrl(context, imageUrl, profileImage, message.getSenderType());
            } else {
                profileImage.setImageResource(R.drawable.ic_chat_cs);
            }
            nicknameText.setVisibility(View.VISIBLE);
            nicknameText.setText("BUXI");
        }

        final String newMessage = message.getOriginMessage();
        messageText.setText(newMessage);

        translateButton.setText(Html.fromHtml(context.getResources().getString(R.string.translate_button)));
        // Expanded messages hide the button and show the divider, panel and spinner. The text is
        // cleared so a reused view does not keep another message's translation.
        translateButton.setVisibility(message.isExpanded() ? View.GONE : View.VISIBLE);
        divider.setVisibility(message.isExpanded() ? View.VISIBLE : View.GONE);
        translateContainer.setVisibility(message.isExpanded() ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(message.isExpanded() ? View.VISIBLE : View.GONE);
        translateText.setText("");

        // Picks the stored translation for the default locale's language: "zh" chooses the
        // traditional or simplified field by ChatUtils.isTraditionalChinese, and any language
        // other than ko, ja or zh uses English.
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

        // A cached translation hides the spinner and is shown; when collapsed, the panel stays
        // GONE, so the text is set but not visible. Without one, an expanded message keeps its
        // spinner.
        if (curLang != null && !curLang.equals(""))
        {
            progressBar.setVisibility(View.GONE);
            translateText.setVisibility(View.VISIBLE);
            translateText.setText(this.curLang);
        }
    }
}
