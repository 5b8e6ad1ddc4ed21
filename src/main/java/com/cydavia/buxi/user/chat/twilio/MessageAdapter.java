/*
 * Shows chat messages in a RecyclerView with the newest first, so index 0 holds the highest
 * message id. setData replaces the list, setPreviousData appends older messages at the end, and
 * setAddedData puts newer ones at the front or replaces everything when there is a gap. Each
 * change refreshes the whole data set and logs whether the ids run without gaps. Binding compares
 * each message with its older neighbour below it and its newer neighbour above it, and passes date
 * and same-sender flags to the holder that matches the sender type.
 */
package com.cydavia.buxi.user.chat.twilio;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.chat.DateUtils;
import com.cydavia.buxi.user.chat.twilio.viewHolder.AdminMessageHolder;
import com.cydavia.buxi.user.chat.twilio.viewHolder.DefaultMessageHolder;
import com.cydavia.buxi.user.chat.twilio.viewHolder.DriverMessageHolder;
import com.cydavia.buxi.user.chat.twilio.viewHolder.UserMessageHolder;
import com.cydavia.buxi.user.refactor.infrastruecture.chat.MessageEntity;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * The admin, driver and default holders receive this same list object.
     */
    private List<MessageEntity> mMessageList;

    private OnItemClickListener mItemClickListener;

    MessageAdapter(Context context) {
        mContext = context;
        mMessageList = new ArrayList<>();
    }

    void setContext(Context context) {
        mContext = context;
    }

    public void setData(List<MessageEntity> messageList) {
        mMessageList.clear();
        mMessageList.addAll(messageList);
        notifyDataSetChanged();
        logDataValidationResult();
    }

    public void setPreviousData(List<MessageEntity> messageList) {
        if (mMessageList.size() == 0) {
            mMessageList.addAll(messageList);
            notifyDataSetChanged();
            logDataValidationResult();
        } else {
            for (MessageEntity messageEntity: messageList) {
                // The bound is the current last element, which moves as items are appended, so the
                // input must run from the highest id down; e.g. [10,9,8] plus [7,6,5] gives
                // [10..5], while [5,6,7] would add only 5.
                if (messageEntity.getId() < mMessageList.get(mMessageList.size()-1).getId()) {
                    mMessageList.add(messageEntity);
                }
            }
            notifyDataSetChanged();
            logDataValidationResult();
        }
    }

    public void setAddedData(List<MessageEntity> messageList) {
        if (mMessageList.size() == 0) {
            mMessageList.addAll(messageList);
            notifyDataSetChanged();
            logDataValidationResult();
        } else {
            // A gap between the current newest id and the oldest incoming id replaces the whole
            // list; e.g. head 10 with incoming [14,13,12] replaces it (11 < 12), while [13,12,11]
            // is merged.
            if (mMessageList.get(0).getId() + 1 < messageList.get(messageList.size()-1).getId()) {
                mMessageList.clear();
                mMessageList.addAll(messageList);
                notifyDataSetChanged();
                logDataValidationResult();
            } else {
                // Walking from the oldest incoming item and inserting each at index 0 keeps the
                // list highest-first; e.g. head 10 plus [13,12,11] gives [13,12,11,10]. Ids at or
                // below the head are skipped.
                for (int i = messageList.size()-1; i >= 0 ; --i) {
                    if (messageList.get(i).getId() > mMessageList.get(0).getId()) {
                        mMessageList.add(0, messageList.get(i));
                    }
                }
                notifyDataSetChanged();
                logDataValidationResult();
            }
        }
    }

    public void logDataValidationResult() {
        boolean dataValidationResult = true;
        // Each id must be exactly one less than the id before it; e.g. [12,11,10] passes and
        // [12,10] fails, and an empty or one-item list passes.
        for (int i = mMessageList.size()-1; i > 0; --i) {
            if (mMessageList.get(i).getId() + 1 != mMessageList.get(i - 1).getId()) {
                dataValidationResult = false;
                break;
            }
        }
        LogUtil.d("CHAT_TEST", "logDataValidationResult : " + dataValidationResult);
    }

    // View types: 0 = admin, 1 = user, 2 = driver, anything else = default
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_group_chat_user_user, parent, false);

                return new UserMessageHolder(view);

            case 0:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_group_chat_user_admin, parent, false);

                return new AdminMessageHolder(view, this, mMessageList);

            case 2:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_group_chat_user_driver, parent, false);

                return new DriverMessageHolder(view, this, mMessageList);
            default:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_group_chat_user_default, parent, false);

                return new DefaultMessageHolder(view, this, mMessageList);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageEntity message = mMessageList.get(position);
        MessageEntity nextMessage;
        MessageEntity prevMessage = null;
        boolean isDateChanged = false;
        boolean isSameSenderWithNextMessage = false;
        boolean isSameSenderWithPrevMessage = false;

        // position + 1 is the older neighbour and position - 1 is the newer one.
        if (position < mMessageList.size() - 1) {
            nextMessage = mMessageList.get(position + 1);

            if(position > 0) {
                prevMessage = mMessageList.get(position - 1);
            }

            // The date flag compares this message with the older message below it.
            isDateChanged = !DateUtils.hasSameDate(message.getTimeStamp(), nextMessage.getTimeStamp());

            isSameSenderWithNextMessage = DateUtils.hasSameDateTime(message.getTimeStamp(), nextMessage.getTimeStamp())
                    ? isContinuous(message, nextMessage) : false;

            if (prevMessage != null) {
                isSameSenderWithPrevMessage = isContinuous(message, prevMessage)
                        && DateUtils.hasSameDateTime(message.getTimeStamp(), prevMessage.getTimeStamp()) ;
            }
        } else if (position == mMessageList.size() - 1) {
            // The oldest message always gets the date flag, and because this branch never looks at
            // its newer neighbour, isSameSenderWithPrevMessage stays false for it.
            isDateChanged = true;
        }

        switch (holder.getItemViewType()) {
            case 1:
                ((UserMessageHolder) holder).bind(mContext, message, isSameSenderWithNextMessage, isDateChanged, isSameSenderWithPrevMessage, position);
                break;

            case 0:
                ((AdminMessageHolder) holder).bind(mContext, message, isSameSenderWithNextMessage, isDateChanged, isSameSenderWithPrevMessage, position);
                break;

            case 2:
                ((DriverMessageHolder) holder).bind(mContext, message, isSameSenderWithNextMessage, isDateChanged, isSameSenderWithPrevMessage, position);
                break;
            default:
                ((DefaultMessageHolder) holder).bind(mContext, message, isSameSenderWithNextMessage, isDateChanged, isSameSenderWithPrevMessage, position);
                break;

        }
    }

    @Override
    public int getItemViewType(int position) {
        MessageEntity message = mMessageList.get(position);

        // A null entry maps to -1, which falls to the default holder.
        return message != null ? message.getSenderType() : -1;
    }

    @Override
    public int getItemCount() {
        Log.d("datacount", String.valueOf(mMessageList.size()));
        return mMessageList.size();
    }

    public MessageEntity getItem(int position) {
        return mMessageList.get(position);
    }

    private boolean isContinuous(MessageEntity message, MessageEntity prevMessage) {
        // Returns false if either message is null, otherwise compares only the authors; callers
        // add the time check.
        return message != null && prevMessage != null
                ? message.getAuthor().equals(prevMessage.getAuthor()) : false;
    }

    public void refresh(int position) {
        notifyItemChanged(position);
    }

    public interface OnItemClickListener {
        void onUserMessageItemClick(MessageEntity item);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public OnItemClickListener getmItemClickListener() {
        return mItemClickListener;
    }
}
