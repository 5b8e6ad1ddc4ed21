/*
 * Lets the user rename a stored card and flag it as business, then sends those edits to the card
 * BIN check API. initPopup binds the views, loads the UserCardInfo passed in the intent and fills
 * the form from it. It also keeps the confirm button's look in step with whether the name field is
 * empty. modify copies the form back into that same object and builds a CheckCardBinRequest from
 * it. The request is sent through toForeground and getBuxiApi. The result code then either closes
 * the popup and asks the card list to refresh, or shows an error message.
 */
package com.cydavia.buxi.user.card;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.model.UserCardInfo;
import com.cydavia.buxi.core.protocol.CheckCardBinRequest;
import com.cydavia.buxi.core.protocol.CheckCardBinResponse;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.event.RefreshCardListEvent;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;
import com.cydavia.buxi.user.common.util.UIUtil;
import com.cydavia.buxi.user.refactor.application.AppRegistry;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

public class CardModifyPopup extends BasePopupActivity {
    /**
     * Intent extra key for the UserCardInfo to edit; initPopup reads it back as a Serializable.
     */
    public static final String ARG_CARD_INFO = "ARG_CARD_INFO";

    @Override
    public String getScreenName() {
        return "카드 수정";
    }

    @Override
    protected CharSequence getPopupTitle() {
        return getString(R.string.edit_card);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.popup_card_modify;
    }

    /**
     * The fields below are bound in initPopup. modify is the confirm button whose activated look
     * follows whether cardName holds text.
     */
    EditText cardName;
    CheckBox isBusinessCheckBox;
    TextView isBusinessText;
    TextView modify;

    private UserCardInfo cardInfo;

    @Override
    protected void initPopup() {
        super.initPopup();

        cardName = findViewById(R.id.cardName);
        isBusinessCheckBox = findViewById(R.id.isBusiness);
        isBusinessText = findViewById(R.id.isBusinessText);
        modify = findViewById(R.id.modify);

        findViewById(R.id.modify).setOnClickListener(this::modify);

        // This object is edited in place: modify writes the checkbox state and name into it before
        // building the request.
        this.cardInfo = (UserCardInfo) Util.getSerializableArg(this, ARG_CARD_INFO);

        // These prefills run before the TextWatcher is attached, so they do not change the confirm
        // button state.
        this.cardName.setText(cardInfo.getCardName());
        this.isBusinessCheckBox.setChecked(cardInfo.isIsBusiness());

        // Tapping the label text flips the checkbox, so the label acts like part of the box.
        isBusinessText.setOnClickListener(v -> isBusinessCheckBox.toggle());

        cardName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself rather than s; an empty name deactivates the button, and
                // any other text activates it.
                UIUtil.activationConfirmButton(!TextUtils.isEmpty(cardName.getText().toString()), modify);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected boolean isLayoutInScrollView() {
        return false;
    }

    public void modify(View view) {
        if (TextUtils.isEmpty(this.cardName.getText().toString())) {
            return; // 버튼 clickable 하지 않게 해야 함
        }
        // The edits go into cardInfo first and the request is filled from it, so a non-zero result
        // still leaves cardInfo holding the edited values.
        cardInfo.setIsBusiness(this.isBusinessCheckBox.isChecked());
        cardInfo.setCardName(this.cardName.getText().toString());

        CheckCardBinRequest request = new CheckCardBinRequest();
        request.setCardBin(cardInfo.getCardBin());
        request.setCardHash(cardInfo.getCardHash());
        request.setCardName(cardInfo.getCardName());
        request.setIsBusiness(cardInfo.isIsBusiness());
        // Always sent as true from this screen, alongside the card's existing bin and hash.
        request.setIsStoreCardHash(true);

        toForeground(getBuxiApi().checkCardBin(request)).subscribe(new Observer<CheckCardBinResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(CheckCardBinResponse checkCardBinResponse) {
                // A response with no result code is shown as the error service's message for code
                // 101.
                if (checkCardBinResponse.getResult() == null) {
                    showMessage(AppRegistry.INSTANCE.getErrorService().createErrorMessage(getContext(), "101"));
                } else {
                    int result = checkCardBinResponse.getResult();
                    switch (result) {
                        case 0:
                            CardModifyPopup.this.finish();
                            // Posted sticky, so a card list subscriber that registers after this
                            // popup has closed still receives the refresh.
                            EventBus.getDefault().postSticky(new RefreshCardListEvent());
                            break;
                        case 1:
                            // Result 1 and every other non-zero code show two different coupon
                            // error strings.
                            showMessage(getString(R.string.coupon_error_02));
                            break;
                        default:
                            showMessage(getString(R.string.coupon_error_01));
                            break;
                    }
                }
            }
        });
    }
}
