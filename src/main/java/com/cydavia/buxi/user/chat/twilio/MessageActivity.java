/*
 * Shows and runs the chat screen for one Twilio Chat channel, keeping a local database copy of its
 * messages and merging it with the server's. The channel name from the intent drives everything:
 * initIntent logs in if needed and calls init, which builds the UI, fetches the channel with
 * retries, checks the stored copy against the channel's creation time, and loads messages first
 * from the database and then from the server. Scrolling to the top pages in older messages from
 * the database, falling back to the server when the stored run has a gap or is short. Live
 * messages arrive through the ChannelListener callbacks and are stored and shown when newer than
 * the newest shown. Sending attaches sender attributes and records the text as the channel's last
 * message, and leaving the screen waits until the channel's messages have been marked consumed.
 */
package com.cydavia.buxi.user.chat.twilio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.actionsheet.ActionSheet;
import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.protocol.GetReservationRequest;
import com.cydavia.buxi.core.protocol.GetReservationResponse;
import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.cydavia.buxi.user.App;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.chat.ChatUtils;
import com.cydavia.buxi.user.chat.PreferenceUtils;
import com.cydavia.buxi.user.common.database.ReservationDO;
import com.cydavia.buxi.user.common.database.UserInfoDO;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.util.JsonUtil;
import com.cydavia.buxi.user.common.util.SharedPref;
import com.cydavia.buxi.user.common.util.TextUtil;
import com.cydavia.buxi.user.refactor.application.AppRegistry;
import com.cydavia.buxi.user.refactor.infrastruecture.chat.ChannelEntity;
import com.cydavia.buxi.user.refactor.infrastruecture.chat.MessageEntity;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.twilio.chat.CallbackListener;
import com.twilio.chat.Channel;
import com.twilio.chat.ChannelListener;
import com.twilio.chat.Channels;
import com.twilio.chat.ErrorInfo;
import com.twilio.chat.Member;
import com.twilio.chat.Message;
import com.twilio.chat.Messages;
import com.twilio.chat.StatusListener;
import com.twilio.chat.UserDescriptor;
import com.twilio.chat.internal.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import org.json.JSONException;

import rx.Observer;
import rx.Subscription;

/**
 * Receives message, member and typing events for the open channel once initChat registers it as a
 * listener, and adapter item clicks through MessageAdapter.OnItemClickListener.
 */
public class MessageActivity extends BaseActivity implements ChannelListener, MessageAdapter.OnItemClickListener {

    private static final Logger logger = Logger.getLogger(MessageActivity.class);

    static public final String ARG_EXTRA_CHANNEL = "ARG_EXTRA_CHANNEL";
    /**
     * Intent extra that initIntent reads as the screen title.
     */
    static public final String ARG_EXTRA_CHANNEL_AUTHOR = "ARG_EXTRA_CHANNEL_AUTHOR";
    /**
     * Intent extra that initIntent reads as the channel to open; the receipt number and the
     * notification id are both derived from this name.
     */
    static public final String ARG_EXTRA_CHANNEL_NAME = "ARG_EXTRA_CHANNEL_NAME";

    /**
     * Filled from the intent and written into txtTitle by init; empty until then.
     */
    public String title = "";

    private TextView txtDescription;

    private View btnNoticeClose;
    private View btnNoticeOpen;

    private String identity;
    private String name;
    private String photoPath;
    private String driverProfileUrl;

    Button simpleMessageSelectButton;
    ActionSheet simpleMessageActionSheet;

    private LinearLayoutManager layoutManager;
    private MessageAdapter messageAdapter;
    private RecyclerView recyclerView;

    /**
     * Page size for every message load, from the database and from the server; a database page
     * shorter than this also sends loadPreviousMessagesFromDb to the server.
     */
    private static final int CHANNEL_LIST_LIMIT = 100;
    private boolean mIsMessageListLoading = false;
    private boolean isLocked = false;

    private Channel channel;
    private String          channelName;
    private ChannelAttribute channelAttribute;

    private Messages messagesObject;

    /**
     * False only while a setAllMessagesConsumed request is in flight; handleBackPressed reads it
     * to decide between finishing at once and waiting.
     */
    private AtomicBoolean isFinishedAllConsumed = new AtomicBoolean(true); // 처음 1번만 대비해야해서 true
    /**
     * Set when back is pressed during a pending consumed request, so that request's success
     * callback finishes the activity.
     */
    private AtomicBoolean isBackPressed = new AtomicBoolean(false);

    /**
     * Held in a field so the channel callback inside it can repost this same runnable when the
     * channel isn't ready yet.
     */
    private Runnable getChannelRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // These views are looked up before initIntent because init, which it may call right away,
        // wires them in createUI and setupInput.
        inputText = Util.findView(this, R.id.edittext_group_chat_message);
        sendButton = Util.findView(this, R.id.button_group_chat_send);
        simpleMessageSelectButton = Util.findView(this, R.id.layout_group_chat_selectbox);

        // initIntent may defer init until a chat login completes, so the UI can stay unbuilt for a
        // while after onCreate.
        initIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        LogUtil.e("JHC_DEBUG", "onNewIntent : " + intent.getStringExtra(ARG_EXTRA_CHANNEL_NAME));

        // The previous channel's listeners are dropped before switching, so its message and typing
        // events stop reaching this screen.
        if (channel != null) {
            channel.removeAllListeners();
        }

        initIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // The shared static holds the name of the channel on screen; it is cleared here so it no
        // longer names this channel once the screen is gone.
        App.channelName = null;

        if (channel != null) {
            channel.removeListener(this);
        }

        // Each pending database query is disposed so its callback can't touch the adapter after
        // the activity is destroyed.
        if(loadInitialMessagesFromDbDisposable != null) {
            loadInitialMessagesFromDbDisposable.dispose();
        }

        if (loadLatestMessagesFromDbDisposable != null) {
            loadLatestMessagesFromDbDisposable.dispose();
        }

        if (loadPreviousMessagesFromDbDisposable != null) {
            loadPreviousMessagesFromDbDisposable.dispose();
        }

        // Unsubscribes the text, editor-action and click streams added in setupInput.
        for(Subscription s : compositeSubscriptions) {
            s.unsubscribe();
        }
        compositeSubscriptions.clear();

        super.onDestroy();
    }

    private void createUI() {

        // Starts empty; setChannelAttribute and the send callback replace it with the channel's
        // own attributes.
        channelAttribute = new ChannelAttribute();

        // Recycler View with Adapter
        recyclerView = findViewById(R.id.recycler_group_chat);
        layoutManager = new LinearLayoutManager(getActivity());
        // Reverse layout puts adapter position 0, the newest message, at the bottom of the screen.
        layoutManager.setReverseLayout(true);

        recyclerView.setLayoutManager(layoutManager);
        messageAdapter = new MessageAdapter(getActivity());
        messageAdapter.setItemClickListener(this);
        recyclerView.setAdapter(messageAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(-1) is false once the list is at its top, that is, when the
                // oldest loaded message is reached; this fires on every scroll event while there.
                if (!recyclerView.canScrollVertically(-1)) {
                    // With the reverse layout the last visible position is the oldest message
                    // shown, and its id is used as the message index to page back from.
                    loadPreviousMessagesFromDb((int) messageAdapter.getItem(layoutManager.findLastVisibleItemPosition()).getId());
                }
            }
        });


        // Description
        txtDescription = Util.findView(this, R.id.txtDescription);
        txtDescription.setText("드라이버님이 운전 중인 경우, 확인이 늦어질 수 있습니다. 안전운행을 위해 꼭 필요한 메시지만 남겨주세요. 고객님의 채팅 내역은 더 나은 서비스를 위해 저장될 수 있습니다.");

        btnNoticeClose = Util.findView(this, R.id.btnNoticeClose);
        btnNoticeOpen = Util.findView(this, R.id.btnNoticeOpen);

        Util.onClick(this, new int[] {
                R.id.btnNoticeClose
                , R.id.btnNoticeOpen
        }, (view) -> {

            // The close button hides itself and shows the open button, the open button does the
            // reverse, and the choice is saved per receipt number before the channel attributes
            // are rewritten.
            switch (view.getId()) {
                case R.id.btnNoticeClose:
                    descriptionShow();
                    SharedPref.setOpen(this, "PREF_IS_OPEN_CHAT_DESCRIPTION" + receiptNo, true);

                    setChannelAttribute();

                    break;
                case R.id.btnNoticeOpen:
                    descriptionHide();
                    SharedPref.setOpen(this, "PREF_IS_OPEN_CHAT_DESCRIPTION" + receiptNo, false);

                    setChannelAttribute();

                    break;
            }

        });

        // Simple Message
        String [] simpleMessages = new String[] {
                getString(R.string.simple_message_01)
                , getString(R.string.simple_message_02)
                , getString(R.string.simple_message_03)
                , getString(R.string.simple_message_04)
                , getString(R.string.simple_message_05)
        };

        // Showing the soft keyboard is posted to the view's queue so it runs after the focus
        // change has been handled.
        inputText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                inputText.post(new Runnable() {
                    @Override
                    public void run() {
                        if(hasFocus) {
                            ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(inputText, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }
                });
            }
        });

        KeyboardVisibilityEvent.setEventListener(getActivity(), new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                // When the keyboard closes with nothing typed, the quick-message button comes back
                // and focus leaves the input.
                if(!isOpen && inputText.getText().length() == 0) {
                    simpleMessageSelectButton.setVisibility(View.VISIBLE);
                    inputText.clearFocus();
                }
            }
        });

        Util.onClick(this, R.id.layout_group_chat_selectbox, (view) -> {

            // Each tap builds a new sheet and keeps it in simpleMessageActionSheet so
            // onBackPressed can dismiss it; both callbacks clear the field.
            simpleMessageActionSheet = ActionSheet.createBuilder(this, getSupportFragmentManager())
                    .setCancelButtonTitle("취소")
                    .setOtherButtonTitles(simpleMessages)
                    .setCancelableOnTouchOutside(true)
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                            simpleMessageActionSheet = null;
                        }

                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                            simpleMessageActionSheet = null;

                            // The last entry switches to free text input
                            if(index == simpleMessages.length - 1) {
                                // Hiding the quick-message button uncovers the text input, and
                                // focusing it triggers the posted showSoftInput above.
                                simpleMessageSelectButton.setVisibility(View.GONE);
                                inputText.requestFocus();

                            } else {
                                // Any other entry is sent as its text without passing through the
                                // input field.
                                sendMessage(simpleMessages[index]);
                            }
                        }
                    }).show();
        });
    }

    /**
     * Rewrites the channel's attributes with the ones just read from it; if reading fails with a
     * JSONException, channelAttribute keeps its previous value and that is written instead.
     */
    private void setChannelAttribute() {
        if(channel != null) {
            try {
                // Read from the channel first, so a last message stored before this screen is kept.
                channelAttribute = JsonUtil.convertClass(channel.getAttributes(), ChannelAttribute.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only success is handled here; a failed write leaves the channel attributes as they
            // were.
            channel.setAttributes(JsonUtil.convertJSONObject(channelAttribute), new StatusListener() {
                @Override
                public void onSuccess() {
                    LogUtil.e("JHC_DEBUG", "lastMessage 입력 완료");
                }
            });
        }
    }

    /**
     * Shows the close button and hides the open button.
     */
    private void descriptionHide() {
        btnNoticeClose.setVisibility(View.VISIBLE);
        btnNoticeOpen.setVisibility(View.GONE);
    }

    /**
     * Shows the open button and hides the close button.
     */
    private void descriptionShow() {
        btnNoticeOpen.setVisibility(View.VISIBLE);
        btnNoticeClose.setVisibility(View.GONE);
    }

    /**
     * Hides both notice buttons.
     */
    private void descriptionNotUse() {
        btnNoticeClose.setVisibility(View.GONE);
        btnNoticeOpen.setVisibility(View.GONE);
    }

    /**
     * Compares the stored record for this channel with the server channel's creation time, so
     * messages stored for an earlier channel of the same name aren't shown.
     */
    private void checkChannelValid() {

        AppRegistry.INSTANCE.getChatDatabase().channelDao()
                .getChannelByName(channelName)
                .subscribe(
                        (channels) -> {

                            // Amounts to a non-null, non-empty list; only the first record for the
                            // name is compared.
                            if(channels != null && (channels == null || channels.size() != 0)) {

                                LogUtil.d("CHAT_TEST", "COMPARE TIMESTAMP : " + channels.get(0).getCreatedTimeStamp() + ", " + channel.getDateCreatedAsDate().getTime());

                                // A recreated channel invalidates the locally stored messages
                                if (channels.get(0).getCreatedTimeStamp() != channel.getDateCreatedAsDate().getTime()) {

                                    // The record keeps its other fields and takes the server
                                    // channel's creation time, so the next comparison matches. For
                                    // example, stored 1000 against server 2000 rewrites it to 2000
                                    // and clears the stored messages.
                                    AppRegistry.INSTANCE.getChatDatabase().channelDao().updateChannel(
                                            channels.get(0).copy(channelName, channel.getDateCreatedAsDate().getTime())
                                    );
                                    // Every stored message of this channel is removed, so later
                                    // database loads come back empty and the server is used.
                                    AppRegistry.INSTANCE.getChatDatabase().messageDao()
                                            .deleteMessages(channelName);

                                }
                            } else {

                                LogUtil.d("CHAT_TEST", "COMPARE TIMESTAMP : Add Channel");

                                // No record yet: one is created with the server channel's creation
                                // time, and nothing is deleted.
                                ChannelEntity channelEntity = new ChannelEntity(channelName, channel.getDateCreatedAsDate().getTime());
                                AppRegistry.INSTANCE.getChatDatabase().channelDao().addChannel(channelEntity);
                            }
                        },
                        e -> LogUtil.d("CHAT_TEST",  "COMPARE TIMESTAMP THROW : " + e.getMessage()));
    }

    /**
     * Fetches the channel by name and, once its messages are available, registers this activity
     * for its events and starts loading messages.
     */
    private void initChat() {

        // Without a chat client nothing happens and no loading indicator is shown.
        if(App.basicClient != null && App.basicClient.getChatClient() != null) {
            showLoading();

            final Channels channelsObject = App.basicClient.getChatClient().getChannels();

            // new Handler() binds to the calling thread's looper, so the retries run on that
            // thread.
            final Handler getChannelHandler = new Handler();

            getChannelHandler.post(getChannelRunnable = new Runnable() {

                @Override
                public void run() {

                    channelsObject.getChannel(channelName, new CallbackListener<Channel>() {
                        @Override
                        public void onSuccess(Channel twilioChannel) {

                            // Retry until the channel's messages are available
                            if(twilioChannel.getMessages() == null) {
                                // Tries again every 500 ms with no limit while the channel returns
                                // no Messages object, keeping the loading indicator up.
                                getChannelHandler.postDelayed(getChannelRunnable, 500);
                                return;
                            }

                            LogUtil.i("CHAT_TEST", "initChat : onSuccess : " + twilioChannel + ", MessageObject : " + twilioChannel.getMessages());

                            hideLoading();

                            // channel and messagesObject become non-null here, which the server
                            // loads, sending and the consumed mark all check before doing
                            // anything.
                            channel = twilioChannel;
                            channel.addListener(MessageActivity.this);
                            messagesObject = channel.getMessages();

                            // Runs before the database load, but the check is asynchronous, so the
                            // load may still see messages it is about to delete.
                            checkChannelValid();

                            loadInitialMessagesFromDb();
                        }

                        @Override
                        public void onError(ErrorInfo errorInfo) {
                            super.onError(errorInfo);
                            LogUtil.i("CHAT_TEST", "initChat : onError : " + errorInfo);
                            hideLoading();

                            // Without a channel only stored messages can be shown;
                            // loadInitialMessageFromServer returns at its null check.
                            loadInitialMessagesFromDb();
                        }
                    });
                }
            });
        }
    }

    private Disposable loadInitialMessagesFromDbDisposable;
    /**
     * Shows the newest stored run of up to CHANNEL_LIST_LIMIT messages and then asks the server
     * for the latest ones; init and initChat both call it, the first before a channel exists.
     */
    private void loadInitialMessagesFromDb() {
        // An earlier load still waiting goes: its callback disposes only the newest one, and Room would run it again on every write.
        if (loadInitialMessagesFromDbDisposable != null) loadInitialMessagesFromDbDisposable.dispose();

        loadInitialMessagesFromDbDisposable = AppRegistry.INSTANCE.getChatDatabase().messageDao()
                .getMessagesLatest(channelName, CHANNEL_LIST_LIMIT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        // CallBack 내부에 코드 작성 , 비동기적 사용
                        (result) -> {

                            // Only the leading run of consecutive ids is shown, so a gap in the
                            // stored messages never shows up as adjacent bubbles.
                            List<MessageEntity> validateResult = getValidateResultList(result);
                            messageAdapter.setData(validateResult);
                            // The count is passed along, but the server request below asks for a
                            // full page either way.
                            loadInitialMessageFromServer(validateResult.size());

                            // Disposed after the first result, so the load runs once rather than
                            // following later database changes.
                            loadInitialMessagesFromDbDisposable.dispose();
                        },
                        e -> {
                            // A failed query still asks the server for the latest page.
                            loadInitialMessageFromServer(0);
                            loadInitialMessagesFromDbDisposable.dispose();
                        });
    }



    /**
     * Needs both the channel and its Messages object; before initChat succeeds it returns without
     * loading.
     */
    private void loadInitialMessageFromServer(int messageCount) {

        if(channel == null || messagesObject == null) {
            LogUtil.d("CHAT_TEST", "loadInitialMessageFromServer : channel == null || messagesObject == null");
            return;
        }

        loadLatestMessageFromServer(CHANNEL_LIST_LIMIT);
    }

    private Disposable loadLatestMessagesFromDbDisposable;
    /**
     * Fetches up to limit of the channel's newest messages, stores them, appends them to the
     * adapter and marks them consumed.
     */
    private void loadLatestMessageFromServer(int limit) {

        if(channel == null || messagesObject == null) {
            LogUtil.d("CHAT_TEST", "loadLatestMessageFromServer : channel == null || messagesObject == null");
            return;
        }

        // A zero or negative limit requests nothing.
        if(limit <= 0)
            return;

        messagesObject.getLastMessages(limit, new CallbackListener<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {

                // Reversed so the list runs newest first, the order the adapter keeps, where item
                // 0 is treated as the newest in loadAddMessageFromServer.
                Collections.reverse(messages);
                List<MessageEntity> messageEntityList = new ArrayList<>();

                if (messages.size() > 0) {

                    for (int i = 0; i < messages.size(); i++) {
                        Message message = messages.get(i);

                        MessageAttribute messageAttribute = null;
                        try {
                            // Sender details come from the message's JSON attributes; a parse
                            // failure falls back to an empty MessageAttribute.
                            messageAttribute = JacksonFactory.create().fromJson(message.getAttributes().toString(), MessageAttribute.class);
                        } catch (JSONException e) {
                            messageAttribute = new MessageAttribute();
                            e.printStackTrace();
                        }

                        // The id is the server's message index, so ids run in sequence within the
                        // channel, which getValidateResultList and the paging checks depend on.
                        messageEntityList.add(new MessageEntity(
                                message.getMessageIndex()
                                , channelName
                                , message.getDateCreatedAsDate().getTime()
                                , message.getAuthor()
                                , message.getMessageBody()
                                , ""
                                , ""
                                , ""
                                , ""
                                , ""
                                , false
                                , 0
                                , messageAttribute.getSender().getName().getKo()
                                , messageAttribute.getSender().getName().getEn()
                                , messageAttribute.getSender().getPhoto()
                                , messageAttribute.getSender().getType()
                        ));
                    }

                    // Stored before being shown so the next database load starts from them.
                    AppRegistry.INSTANCE.getChatDatabase().messageDao().addMessages(
                            messageEntityList
                    );

                    messageAdapter.setAddedData(messageEntityList);

                    // Only reached when the server returned at least one message; an empty result
                    // leaves the consumed flag unchanged.
                    setAllMessagesConsumed();
                }
            }
        });
    }

    private Disposable loadPreviousMessagesFromDbDisposable;
    /**
     * Loads the stored messages below messageIndex, the id of the oldest message shown, and falls
     * back to the server when they don't continue straight on from it.
     */
    private void loadPreviousMessagesFromDb(int messageIndex) {
        // As above: each scroll at the top starts a load, and only the newest is disposed by its callback.
        if (loadPreviousMessagesFromDbDisposable != null) loadPreviousMessagesFromDbDisposable.dispose();

        loadPreviousMessagesFromDbDisposable = AppRegistry.INSTANCE.getChatDatabase().messageDao()
                .getMessagesFrom(channelName, messageIndex, CHANNEL_LIST_LIMIT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        // CallBack 내부에 코드 작성 , 비동기적 사용
                        (result) -> {

                            List<MessageEntity> validateResult = getValidateResultList(result);

                            LogUtil.d("CHAT_TEST", "loadPreviousMessagesFromDb : index : " + messageIndex + ", validateResult.get(0) : " + validateResult.get(0).getId() + ", last : " + validateResult.get(validateResult.size()-1).getId());

                            // The stored messages don't continue directly before the given index
                            if( messageIndex - 1 != validateResult.get(0).getId() ) {
                                // For example, with 200 the oldest shown, a first stored id of 199
                                // continues the list, while 150 leaves a gap and the page comes
                                // from the server instead.
                                loadPreviousMessageFromServer(messageIndex, CHANNEL_LIST_LIMIT);
                                loadPreviousMessagesFromDbDisposable.dispose();
                                return;
                            }

                            messageAdapter.setPreviousData(validateResult);

                            // A short run means the database has no more contiguous messages
                            // below, so the server is asked for the same page; the stored run
                            // shown above stays on screen.
                            if(validateResult.size() < CHANNEL_LIST_LIMIT) {
                                loadPreviousMessageFromServer(messageIndex, CHANNEL_LIST_LIMIT);
                                loadPreviousMessagesFromDbDisposable.dispose();
                            } else {
                                loadPreviousMessagesFromDbDisposable.dispose();

                            }
                        },
                        e -> {
                            loadPreviousMessageFromServer(messageIndex, CHANNEL_LIST_LIMIT);
                            loadPreviousMessagesFromDbDisposable.dispose();
                        });

    }

    /**
     * Fetches up to limit messages older than messageIndex from the server, stores them and
     * prepends them in the adapter.
     */
    private void loadPreviousMessageFromServer(int messageIndex, int limit) {

        if(channel == null || messagesObject == null) {
            LogUtil.d("CHAT_TEST", "loadPreviousMessageFromServer : channel == null || messagesObject == null");
            return;
        }

        // Index 0 is the channel's first message, so nothing older exists.
        if(messageIndex == 0 || limit <= 0)
            return;

        // The request starts at the index just below the oldest message shown.
        messagesObject.getMessagesBefore(messageIndex - 1, limit, new CallbackListener<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {

                // Reversed to newest first to match the adapter, as in
                // loadLatestMessageFromServer.
                Collections.reverse(messages);
                List<MessageEntity> messageEntityList = new ArrayList<>();

                if (messages.size() > 0) {

                    for (int i = 0; i < messages.size(); i++) {
                        Message message = messages.get(i);

                        MessageAttribute messageAttribute = null;
                        try {
                            messageAttribute = JacksonFactory.create().fromJson(message.getAttributes().toString(), MessageAttribute.class);
                        } catch (JSONException e) {
                            messageAttribute = new MessageAttribute();
                            e.printStackTrace();
                        }

                        messageEntityList.add(new MessageEntity(
                                message.getMessageIndex()
                                , channelName
                                , message.getDateCreatedAsDate().getTime()
                                , message.getAuthor()
                                , message.getMessageBody()
                                , ""
                                , ""
                                , ""
                                , ""
                                , ""
                                , false
                                , 0
                                , messageAttribute.getSender().getName().getKo()
                                , messageAttribute.getSender().getName().getEn()
                                , messageAttribute.getSender().getPhoto()
                                , messageAttribute.getSender().getType()
                        ));
                    }

                    for(MessageEntity entity : messageEntityList){
                        LogUtil.d("DB_TEST", "loadPreviousMessageFromServer : "
                                + "Previous : "
                                + "Message ID From Server : " + entity.getId()
                                + ", Data : " + entity.getOriginMessage()
                                + ", KO : " + entity.getKo());
                    }

                    // Stored so the next scroll to the top can be served from the database.
                    AppRegistry.INSTANCE.getChatDatabase().messageDao().addMessages(
                            messageEntityList
                    );

                    messageAdapter.setPreviousData(messageEntityList);
                }
            }
        });
    }

    /**
     * Converts one live message into an entity, then stores and shows it only if it is newer than
     * anything on screen.
     */
    private void loadAddMessageFromServer(Message message) {

        List<Message> messages = new ArrayList<>();
        messages.add(message);

        Messages messagesObject = channel.getMessages();

        List<MessageEntity> messageEntityList = new ArrayList<>();

        if (messages.size() > 0) {

            // messages holds exactly the one incoming message, so this loop runs once and reads
            // message directly.
            for (int i = 0; i < messages.size(); i++) {

                MessageAttribute messageAttribute = null;
                try {
                    messageAttribute = JacksonFactory.create().fromJson(message.getAttributes().toString(), MessageAttribute.class);
                } catch (JSONException e) {
                    messageAttribute = new MessageAttribute();
                    e.printStackTrace();
                }

                MessageEntity messageEntity = new MessageEntity(
                        message.getMessageIndex()
                        , channelName
                        , message.getDateCreatedAsDate().getTime()
                        , message.getAuthor()
                        , message.getMessageBody()
                        , ""
                        , ""
                        , ""
                        , ""
                        , ""
                        , false
                        , 0
                        , messageAttribute.getSender().getName().getKo()
                        , messageAttribute.getSender().getName().getEn()
                        , messageAttribute.getSender().getPhoto()
                        , messageAttribute.getSender().getType()
                );

                messageEntityList.add(messageEntity);

            }

            // Only add messages newer than the latest one shown
            if(messageAdapter.getItemCount() == 0 || messageEntityList.get(0).getId() > messageAdapter.getItem(0).getId()) {

                // For example, with 120 the newest shown, message 121 is stored and appended,
                // while a repeat of 120 or an older index is skipped.
                AppRegistry.INSTANCE.getChatDatabase().messageDao().addMessages(
                        messageEntityList
                );

                messageAdapter.setAddedData(messageEntityList);

                // Marking consumed here keeps messages read while the screen is open from counting
                // as unread.
                setAllMessagesConsumed();

            }
        }
    }

    /**
     * Marks every message in the channel as consumed and tracks completion in
     * isFinishedAllConsumed, finishing the activity if back was pressed meanwhile.
     */
    private void setAllMessagesConsumed() {
        if(channel == null || messagesObject == null) {
            LogUtil.d("CHAT_TEST", "setAllMessagesConsumed : channel == null || messagesObject == null");
            return;
        }

        // With nothing shown there is nothing to mark, and the flag is set so back finishes at
        // once.
        if(messageAdapter.getItemCount() == 0) {
            isFinishedAllConsumed.set(true);
            return;
        }

        // Cleared before the request, so a back press from now until the callback waits instead of
        // finishing.
        isFinishedAllConsumed.set(false);

        messagesObject.setAllMessagesConsumedWithResult(new CallbackListener<Long>() {
            @Override
            public void onSuccess(Long result) {
                isFinishedAllConsumed.set(true);

                if(isBackPressed.get()) {
                    // Finishes here because handleBackPressed only recorded the press while the
                    // request was pending.
                    finish();
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                super.onError(errorInfo);
                // On error the flag is released but a waiting back press doesn't finish here; the
                // next back press finds the flag set and finishes.
                isFinishedAllConsumed.set(true);
            }
        });
    }

    // Keeps the first entity and the entities whose ids continue it downwards by one
    private List<MessageEntity> getValidateResultList(List<MessageEntity> result) {
        // For example, ids 50, 49, 48, 45, 44 give 50, 49, 48: 45 does not continue 48, and 44
        // does not continue 48 either, so everything after the first gap is dropped; an empty
        // input gives an empty list.
        List<MessageEntity> validateResult = new ArrayList<>();
        for (MessageEntity entity : result) {
            if (validateResult.size() == 0) {
                validateResult.add(entity);
            }
            if (entity.getId() + 1L == validateResult.get(validateResult.size() - 1).getId()) {
                validateResult.add(entity);
            }
        }
        return validateResult;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button goes through the same path as the back key.
        if(item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // An open quick-message sheet takes the back press, which only closes it.
        if(simpleMessageActionSheet != null) {
            simpleMessageActionSheet.dismiss();
            simpleMessageActionSheet = null;
        } else {
            handleBackPressed();
        }
    }

    private void handleBackPressed() {

        // The loading indicator stays up while a consumed request is pending and goes away when
        // the activity finishes.
        showLoading();

        // Finish only once the messages are marked as consumed
        if(isFinishedAllConsumed.get()) {
            hideLoading();
            finish();
        } else {
            // The finish then happens in setAllMessagesConsumed's success callback.
            isBackPressed.set(true);
        }
    }

    /**
     * Derived from the channel name in initIntent; initDriverInfo does nothing while it is null.
     */
    private String receiptNo;

    /**
     * Sets driverProfileUrl from a stored reservation if it has a driver photo, otherwise requests
     * the reservation from the server and saves it.
     */
    private void initDriverInfo() {

        if(receiptNo == null) {
            return;
        }

        ReservationDO reservationDO = ReservationDO.getByReceiptNo(receiptNo);

        if(reservationDO != null &&
                reservationDO.driver != null &&
                reservationDO.driver.photoPath != null) {
            driverProfileUrl = reservationDO.driver.photoPath;
        } else {
            // Reached when there is no stored reservation, no driver, or no photo path.
            GetReservationRequest request = new GetReservationRequest();
            request.setReceiptNo(receiptNo);

            toForeground(getBuxiApi().getReservation(request)).subscribe(new Observer<GetReservationResponse>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Any request failure shows the error message that the error service builds
                    // for the code "101".
                    showMessage(AppRegistry.INSTANCE.getErrorService().createErrorMessage(getContext(), "101"));
                }

                @Override
                public void onNext(GetReservationResponse response) {

                    if (response == null) {
                        return;
                    }

                    // The response is saved locally before the photo path is taken from the saved
                    // copy.
                    ReservationDO reservationDO = ReservationDO.save(response);
                    if(reservationDO != null &&
                            reservationDO.driver != null &&
                            reservationDO.driver.photoPath != null) {
                        driverProfileUrl = reservationDO.driver.photoPath;
                    }
                }
            });
        }
    }

    /**
     * Reads the channel from the intent, publishes it as the open channel, clears its notification
     * and makes sure the chat client is logged in before init runs.
     */
    private void initIntent(Intent intent) {

        if(intent != null) {

            title = intent.getStringExtra(ARG_EXTRA_CHANNEL_AUTHOR);
            channelName = intent.getStringExtra(ARG_EXTRA_CHANNEL_NAME);
            // The receipt number comes from the channel name and keys both the reservation lookup
            // and the saved notice preference.
            receiptNo = ChatUtils.getReceiptNo(channelName);

            LogUtil.e("JHC_DEBUG", "RECEIPT_NO : " + receiptNo);

            App.channelName = channelName;

            // The notification id stored for this channel is looked up so its notification
            // disappears when the chat opens.
            NotificationInfo.cancelNotification(this, PreferenceUtils.getNotiId(this, channelName));

            // A missing client or missing channel list means the chat service isn't ready, so a
            // login runs first.
            if(App.getBasicClient().getChatClient() == null
                    || App.getBasicClient().getChatClient().getChannels() == null) {
                showLoading();
                App.getBasicClient().login(BuxiAccount.getUserId(this), "", new BasicChatClient.LoginListener() {
                    @Override
                    public void onLoginStarted() {
                        Log.d("hereeee", "aaaa");

                    }

                    @Override
                    public void onLoginFinished() {
                        Log.d("hereeee2", "aaaa");
                        // init runs only after a finished login; a login error or logout just
                        // removes the loading indicator and leaves the screen without its UI.
                        init();
                        hideLoading();
                    }

                    @Override
                    public void onLoginError(String errorMessage) {
                        Log.d("hereeee3", "eerror : " + errorMessage);
                        hideLoading();
                    }

                    @Override
                    public void onLogoutFinished() {
                        Log.d("hereeee4", "aaaa");
                        hideLoading();
                    }
                });
            } else {
                Log.d("hereeee5", "aaaa");

                init();
            }
        }
    }

    /**
     * Loads the user's name and photo for outgoing messages, then builds the UI, starts the
     * channel fetch and driver lookup, and wires the input.
     */
    private void init() {
        UserInfoDO userInfoDO = BuxiAccount.getUserInfo(this);
        name = TextUtil.getUserName(userInfoDO);
        photoPath = userInfoDO.getPhotoPath();

        createUI();
        initChat();
        initDriverInfo();

        TextView title = Util.findView(this, R.id.txtTitle);
        title.setText(this.title);
        // This back button finishes directly, without waiting on the consumed flag that
        // onBackPressed checks.
        Util.onClick(this, R.id.btnBack, (view) -> finish());

        setupInput();

        // Shows stored messages at once; initChat calls the same load again once the channel
        // arrives.
        loadInitialMessagesFromDb();
    }

    EditText inputText;
    private Button sendButton;

    /**
     * Sets the send button's state from the input's text and sends on the send button or on the
     * Enter key.
     */
    private void setupInput() {

        // Each change first disables send; only non-blank text re-enables it and reports typing to
        // the channel, so blank input leaves send disabled.
        compositeSubscriptions.add(
                RxTextView.textChanges(inputText)
                        .doOnNext(value -> sendButton.setEnabled(false))
                        .map(s -> s.toString())
                        .filter(s -> s.trim().length() > 0)
                        .subscribe(s -> {
                            sendButton.setEnabled(true);

                            if (channel != null) {
                                channel.typing();
                            }

                        }, (e) -> {
                        }));

        // IME_NULL with a key event is the Enter key; keeping only ACTION_DOWN sends once per
        // press rather than on both down and up, and blank text is ignored.
        compositeSubscriptions.add(
                RxTextView.editorActionEvents(inputText)
                        .filter(e -> e.actionId() == EditorInfo.IME_NULL)
                        .filter(e -> e.keyEvent().getAction() == KeyEvent.ACTION_DOWN)
                        .filter(e -> e.view().getText().toString().trim().length() > 0)
                        .subscribe(v -> {
                            sendMessage();
                        }, (e) -> {
                        }));

        compositeSubscriptions.add(
                RxView.clicks(sendButton).subscribe(v -> {
                    sendMessage();
                }, (e) -> {
                }));
    }


    /**
     * Collects the input streams from setupInput so onDestroy can unsubscribe them.
     */
    private List<Subscription> compositeSubscriptions = new ArrayList<>();

    /**
     * Sends text with JSON attributes naming this user as sender, then records the text as the
     * channel's last message.
     */
    final void sendMessage(String message) {

        final MessageAttribute messageAttribute = new MessageAttribute();

        final MessageAttribute.Sender messageSender = new MessageAttribute.Sender();

        // The user's display name is passed for both name fields.
        final MessageAttribute.Sender.Name messageName = new MessageAttribute.Sender.Name(name, name);

        messageSender.setType(1);
        messageSender.setName(messageName);
        messageSender.setPhoto(photoPath == null ? "" : photoPath);
        messageAttribute.setSender(messageSender);

        // The attributes are built before this check, so without messagesObject nothing is sent
        // and nothing is recorded.
        if(messagesObject == null) {
            return;
        }

        Message.Options options = Message.options().withBody(message).withAttributes(JsonUtil.convertJSONObject(messageAttribute));

        messagesObject.sendMessage(options, new CallbackListener<Message>() {
            @Override
            public void onSuccess(Message response) {
                // Store the sent text as the channel's last message
                try {
                    // The channel's current attributes are read first so other stored keys survive
                    // the write; a null result is replaced by an empty ChannelAttribute.
                    channelAttribute = JsonUtil.convertClass(channel.getAttributes(), ChannelAttribute.class);
                    if(channelAttribute == null) {
                        channelAttribute = new ChannelAttribute();
                    }

                    // This sets only the last message; the message itself reaches the adapter
                    // through onMessageAdded, not here.
                    channelAttribute.setLastMessage(message);

                    channel.setAttributes(JsonUtil.convertJSONObject(channelAttribute), new StatusListener() {
                        @Override
                        public void onSuccess() {
                            LogUtil.e("JHC_DEBUG", "lastMessage 입력 완료");
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the trimmed input, but only once the channel and its Messages object exist.
     */
    private void sendMessage() {
        if(channel == null ) {
            Log.d("cchhaanner", "aa");
        }
        if(channel == null || messagesObject == null) {
            LogUtil.d("CHAT_TEST", "sendMessage : channel == null || messagesObject == null");
            return;
        }

        String message = inputText.getText().toString().trim();
        // The field is cleared only past the null checks, so text typed before the channel loads
        // stays in the input.
        inputText.setText("");

        if (!message.equals("")) {
            sendMessage(message);
        }
    }

    @Override
    public void onMessageAdded(final Message message) {

        loadAddMessageFromServer(message);
    }

    @Override
    public void onMessageUpdated(Message message, Message.UpdateReason reason) {
    }

    @Override
    public void onMessageDeleted(Message message) {
    }

    @Override
    public void onMemberAdded(Member member) {

    }

    @Override
    public void onMemberUpdated(Member member, Member.UpdateReason reason) {

    }

    @Override
    public void onMemberDeleted(Member member) {

    }

    @Override
    public void onTypingStarted(Channel channel, Member member) {
        if (member != null) {

            member.getUserDescriptor(new CallbackListener<UserDescriptor>() {
                @Override
                public void onSuccess(UserDescriptor userDescriptor) {
                    LinearLayout current_event = findViewById(R.id.layout_group_chat_current_event);
                    TextView current_event_text = findViewById(R.id.text_group_chat_current_event);

                    String friendlyName = userDescriptor.getFriendlyName();
                    String event = friendlyName + " is typing .....";
                    current_event.setVisibility(LinearLayout.VISIBLE);
                    current_event_text.setText(event);
                    current_event_text.setTextColor(Color.GRAY);
                }
            });
        }
    }

    @Override
    public void onTypingEnded(Channel channel, Member member) {
        if (member != null) {
            LinearLayout current_event = (LinearLayout) MessageActivity.this.findViewById(R.id.layout_group_chat_current_event);
            TextView current_event_text = (TextView) MessageActivity.this.findViewById(R.id.text_group_chat_current_event);
            current_event.setVisibility(LinearLayout.GONE);
            current_event_text.setText(null);
        }
    }

    @Override
    public void onSynchronizationChanged(Channel channel) {
        logger.d("Received onSynchronizationChanged callback " + channel.getFriendlyName());
    }

    @Override
    public String getScreenName() {
        return "채팅";
    }

    /**
     * Orders messages by creation date, with null messages sorted before non-null ones and two
     * nulls treated as equal.
     */
    private class CustomMessageComparator implements Comparator<Message> {
        public int compare(Message message1, Message message2)
        {
            if (message1 == null)
            {
                return (message2 == null)? 0 : -1;
            }
            else if (message2 == null)
            {
                return 1;
            }
            else
            {
                return message1.getDateCreated().compareTo(message2.getDateCreated());
            }
        }
    }

    @Override
    public void onUserMessageItemClick(MessageEntity messageEntity) {

    }
}
