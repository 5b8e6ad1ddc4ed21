/*
 * Binds one received chat message into a row and lets a tap on the row toggle a translation panel
 * beneath it. The constructor looks up every child view once. It attaches the tap handler only
 * when the adapter has an item click listener. bind runs on each reuse and stores the message and
 * its cached translation for the device language in fields. The tap handler reads those fields, so
 * bind must have run first; it flips the expanded flag, writes the message back to the list and
 * the chat database, redraws that row, and requests a translation when expanding with none cached.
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

public class DriverMessageHolder extends RecyclerView.ViewHolder {

    View messageContainer;
    TextView messageText, editedText, timeText, nicknameText;
    ImageView profileImage;
    TextView readReceiptText;
    TextView dateText;
    ImageView cardGroupChatMessageTail;
    TextView translateButton;
    ViewGroup translateContainer;
    View divider;
    TextView translateText;
    ProgressBar progressBar;
    /**
     * Set on each bind and read by the tap handler, so a recycled holder acts on the message it
     * currently shows.
     */
    MessageEntity message;
    String driverName;
    int position;
    /**
     * Cached translation of the message in the device language, null or empty when there is none;
     * chosen in bind and checked by the tap handler.
     */
    String curLang;

    public DriverMessageHolder(View itemView, final MessageAdapter adapter, final List<MessageEntity> messageEntityList) {
        super(itemView);
        messageContainer     = itemView.findViewById(R.id.group_chat_message_container);
        messageText          = (TextView) itemView.findViewById(R.id.text_group_chat_message);
        editedText           = itemView.findViewById(R.id.text_group_chat_edited);
        timeText             = itemView.findViewById(R.id.text_group_chat_time);
        nicknameText         = itemView.findViewById(R.id.text_group_chat_nickname);
        profileImage         = itemView.findViewById(R.id.image_group_chat_profile);
        readReceiptText      = itemView.findViewById(R.id.text_group_chat_read_receipt);
        dateText             = itemView.findViewById(R.id.text_group_chat_date);
        cardGroupChatMessageTail = itemView.findViewById(R.id.card_group_chat_message_tail);
        translateButton      = itemView.findViewById(R.id.btnTranslate);
        divider              = itemView.findViewById(R.id.divider);
        translateContainer   = itemView.findViewById(R.id.layout_translate);
        translateText        = itemView.findViewById(R.id.text_translate);
        progressBar          = itemView.findViewById(R.id.progressBar);

        // Without an item click listener on the adapter, the row gets no tap handler and tapping
        // it does nothing.
        if(adapter.getmItemClickListener() != null) {
            messageContainer.setOnClickListener(v -> {
                message.setExpanded(!message.isExpanded());
                // Removing and re-inserting at the same index makes the list slot hold this
                // message object with its new expanded state before the adapter redraws that
                // index.
                int index = messageEntityList.indexOf(message);
                messageEntityList.remove(index);
                messageEntityList.add(index, message);
                // Saves the toggled expanded flag through the message DAO, so the stored row
                // matches the list.
                AppRegistry.INSTANCE.getChatDatabase().messageDao().updateMessage(message);
                adapter.refresh(index);
                // Collapsing never starts a request; only the transition to expanded can.
                if(message.isExpanded()) {
                    // Request a translation only when none is cached for the current language
                    if(curLang == null || curLang.equals("")) {
                        TranslateTask.requestTranslate(message.getOriginMessage(), index, message, adapter, messageEntityList);
                    }
                }
            });
        }
    }

    public void bind(Context context, MessageEntity message, boolean sameCurUser, boolean displayDate, boolean hideTime, int position) {
        readReceiptText.setVisibility(View.INVISIBLE);

        this.message = message;
        this.position = position;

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

        // When sameCurUser is true the avatar becomes INVISIBLE rather than GONE, so it keeps its
        // width and the bubble does not shift sideways, while the nickname and tail are removed
        // entirely.
        if (sameCurUser) {
            profileImage.setVisibility(View.INVISIBLE);
            nicknameText.setVisibility(View.GONE);
            cardGroupChatMessageTail.setVisibility(View.GONE);
        } else {
            profileImage.setVisibility(View.VISIBLE);
            cardGroupChatMessageTail.setVisibility(View.VISIBLE);

            // If the photo path is empty, the layout's default avatar is shown.
            if(!TextUtils.isEmpty(message.getPhotoPath())) {
                String icUrl = ImageUtils.getImageUrl(context, "/" + message.getPhotoPath(), ImageUtils.IMAGE_SIZE_THUMBNAIL);
                ImageUtils.displayRoundImageFromUrl(context, icUrl, profileImage, message.getSenderType());
            } else {
                profileImage.setImageResource(R.drawable.ic_chat_driver);
            }
            nicknameText.setVisibility(View.VISIBLE);

            // The Korean name is used only when the default locale's language is "ko"; every other
            // language, including ja or zh, shows the English name.
            String displayName = TimeUtil.getDefaultLocale().getLanguage().equals("ko") ? message.getKoName() :message.getEnName();
            nicknameText.setText(displayName);
        }

        String translateMsg = message.getOriginMessage();
        messageText.setText(translateMsg);

        // Translate
        translateButton.setText( Html.fromHtml(context.getResources().getString(R.string.translate_button)));
        // Collapsed shows the button and hides divider, panel and spinner; expanded is the
        // reverse, with the spinner left visible until a cached translation is found below.
        translateButton.setVisibility(message.isExpanded() ? View.GONE : View.VISIBLE);
        divider.setVisibility(message.isExpanded() ? View.VISIBLE : View.GONE);
        translateContainer.setVisibility(message.isExpanded() ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(message.isExpanded() ? View.VISIBLE : View.GONE);
        // Cleared so a recycled view does not keep the previous message's translation when this
        // message has none cached.
        translateText.setText("");
        String lang = TimeUtil.getDefaultLocale().getLanguage();
        // Chinese is split by script: a traditional-Chinese locale maps to zh-rtw and any other zh
        // locale to zh-rcn, matching the case labels below.
        if ("zh".equals(lang)) {
            lang = ChatUtils.isTraditionalChinese(TimeUtil.getDefaultLocale()) ? "zh-rtw" : "zh-rcn";
        }
        switch (lang) {
            case "ko":
                curLang = message.getKo();
                break;
            case "en":
                curLang = message.getEn();
                break;
            case "ja":
                curLang = message.getJa();
                break;
            case "zh-rcn":
                curLang = message.getZhRcn();
                break;
            case "zh-rtw":
                curLang = message.getZhRtw();
                break;
            // Languages with no case, for example fr, fall back to the English translation field.
            default:
                curLang = message.getEn();
        }
        // A cached translation hides the spinner and fills the text, but it is seen only while the
        // panel container is visible, that is, when the message is expanded.
        if(curLang != null && !curLang.equals("")) {
            progressBar.setVisibility(View.GONE);
            translateText.setVisibility(View.VISIBLE);
            translateText.setText(curLang);
        }
    }


}
