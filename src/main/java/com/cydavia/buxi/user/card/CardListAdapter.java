/*
 * Turns a list of payment cards into list rows of three kinds: section headers, card rows and an
 * add-card row. setItem sorts the cards by pgCode and then by newest registration, starts a new
 * header each time pgCode changes, and appends the add row while there are fewer than three cards.
 * An empty or null list yields only the add row. getView inflates each kind from its own layout
 * and reuses recycled views by type. CardViewHolder binds one card's text and status badges and
 * handles delete and modify taps. Both actions are refused while the one-dollar status is 0 or 1.
 * A confirmed delete calls checkCardBin with the delete flag and, on result 0, posts
 * RefreshCardListEvent so that CardListActivity reloads the list.
 */
package com.cydavia.buxi.user.card;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydavia.buxi.common.BaseActivity;
import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.model.UserCardInfo;
import com.cydavia.buxi.core.protocol.CheckCardBinRequest;
import com.cydavia.buxi.core.protocol.CheckCardBinResponse;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.event.RefreshCardListEvent;
import com.cydavia.buxi.user.common.ui.SimplePopup;
import com.cydavia.buxi.user.common.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

public class CardListAdapter extends BaseAdapter {
    /**
     * Types 0, 1 and 2 run consecutively, which ListView requires because getItemViewType values
     * must lie in the range 0 up to getViewTypeCount minus 1.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = TYPE_ITEM + 1;
    private static final int TYPE_ADD_CARD = TYPE_SEPARATOR + 1;

    /**
     * A single formatter shared by all holders; it gives year.month.day separated by dots and is
     * only used while binding rows in getView.
     */
    private static final SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");

    private LayoutInflater inflater;
    /**
     * Rebuilt from scratch on every setItem; list positions index straight into it.
     */
    private List<InnerItem> listItem = new ArrayList<>();
    private CardListActivity activity;

    public CardListAdapter(CardListActivity a) {
        this.activity = a;
        inflater = LayoutInflater.from(a);
    }

    public void setItem(List<UserCardInfo> list) {
        listItem.clear();
        // A null or empty list clears any old rows and shows only the add-card row.
        if (list == null || list.size() == 0) {
            listItem.add(new InnerItem(TYPE_ADD_CARD, null));
            notifyDataSetChanged();
            return;
        }

        //sort
        Collections.sort(list, (o1, o2) -> {
            if (o1.getPgCode() < o2.getPgCode()) return -1;
            else if (o1.getPgCode() > o2.getPgCode()) return 1;

            return o2.getRegdt().compareTo(o1.getRegdt());
        });



        // The first card always gets a header because there is no earlier card to compare with.
        UserCardInfo o = list.get(0);
        // pgCode 1 gets the korean_Card header text and any other code gets the foreign_Card text.
        listItem.add(new InnerItem(TYPE_SEPARATOR, activity.getString(o.getPgCode() == 1 ? R.string.korean_Card : R.string.foreign_Card)));
        listItem.add(new InnerItem(TYPE_ITEM, o));

        for (int i = 1; i < list.size(); i++) {
            UserCardInfo oNext = list.get(i);
            // Because the list is sorted by pgCode, each code forms one run and receives one
            // header. For example, codes 1,1,2 give header, card, card, header, card, and no add
            // row because there are three cards.
            if (o.getPgCode() != oNext.getPgCode()) {
                listItem.add(new InnerItem(TYPE_SEPARATOR, activity.getString(oNext.getPgCode() == 1 ? R.string.korean_Card : R.string.foreign_Card)));
            }
            o = oNext;
            listItem.add(new InnerItem(TYPE_ITEM, o));
        }
        // The add row appears only with one or two cards. For example, codes 1,2 give header,
        // card, header, card, add.
        if (list.size() < 3) {
            listItem.add(new InnerItem(TYPE_ADD_CARD, null));
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listItem.size();
    }

    @Override
    public Object getItem(int i) {
        return listItem.get(i);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay the same for a card across setItem
        // rebuilds.
        return position;
    }

    @Override
    public int getItemViewType(int pos) {
        return listItem.get(pos).type;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of TYPE_ constants above.
        return 3;
    }

    /**
     * Because getItemViewType reports each row's type, a recycled view passed in always comes from
     * the same layout, so the tag cast and the header lookup match it.
     */
    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        InnerItem _innerItem = listItem.get(pos);

        int type = _innerItem.type;
        switch (type) {
            case TYPE_ITEM: {
                if (view == null) {
                    view = inflater.inflate(R.layout.row_card, null);
                    // One holder is created per inflated card view and kept in its tag; its click
                    // listeners read the holder's item field, which each bind replaces.
                    view.setTag(new CardViewHolder(view));
                }
                final CardViewHolder holder = (CardViewHolder) view.getTag();
                holder.setItem((UserCardInfo) _innerItem.item);
            }
            break;

            case TYPE_SEPARATOR: {
                if (view == null) {
                    view = inflater.inflate(R.layout.row_card_header, null);
                }

                TextView cardHeaderName = view.findViewById(R.id.headerTitle);
                cardHeaderName.setText((String) _innerItem.item);
            }
            break;

            case TYPE_ADD_CARD: {
                if (view == null) {
                    view = inflater.inflate(R.layout.row_card_add, null);
                    // The listener is attached once, at inflation, because opening
                    // CardRegSelectPopup does not depend on the row's position.
                    view.findViewById(R.id.addCard).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Util.newActivity(activity, CardRegSelectPopup.class).start();
                        }
                    });
                }
            }
            break;
        }

        return view;
    }

    public class CardViewHolder {
        /**
         * Request code for the SimplePopup confirmation; the listener registered below matches it
         * in onActivityResult.
         */
        private static final int REQUEST_DELETE = 778;

        private View v;

        private TextView cardName;
        private TextView cardNumber;
        private TextView cardRegDate;
        private TextView expireDate;
        private TextView cardBusiness;
        private TextView cardWaitVerify;
        private View cardStatusView;
        private TextView cardExpireVerify;

        private UserCardInfo item;

        public CardViewHolder(View v) {
            this.v = v;

            cardName = (TextView) Util.findView(v, R.id.cardName);
            cardNumber = (TextView) Util.findView(v, R.id.cardNumber);
            cardRegDate = (TextView) Util.findView(v, R.id.cardRegDate);
            expireDate = (TextView) Util.findView(v, R.id.expireDate);
            cardBusiness = (TextView) Util.findView(v, R.id.cardBusiness);
            cardWaitVerify = (TextView) Util.findView(v, R.id.cardWaitVerify);
            cardStatusView = Util.findView(v, R.id.cardStatusView);
            cardExpireVerify = (TextView) Util.findView(v, R.id.cardExpireVerify);

            // The listeners read item when they are clicked, so they act on the card most recently
            // bound to this recycled row.
            Util.onClick(v, new int[]{R.id.delete, R.id.modify}, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.delete:
                            // Deletion goes ahead when the one-dollar status is null or any value
                            // other than 0 and 1. For example, status 2 opens the confirmation,
                            // while status 1 shows the card_wait_verify message instead.
                            if (item.getOneDollarStatusCode() == null || (item.getOneDollarStatusCode() != 1 && item.getOneDollarStatusCode() != 0)) {
                                // The listener is registered before the popup starts so that it
                                // receives the result. It unregisters itself on its first
                                // callback, whatever the result code.
                                activity.registerListener(new BaseActivity.AbstractListener() {
                                    @Override
                                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                        activity.unregisterListener(this);

                                        // Any result other than RESULT_OK, such as a dismissed
                                        // popup, leaves the card untouched.
                                        if (resultCode != Activity.RESULT_OK) return;

                                        switch (requestCode) {
                                            case REQUEST_DELETE: {
                                                // The card to delete is identified by its bin and
                                                // hash, with the request's delete flag set to true.
                                                CheckCardBinRequest req = new CheckCardBinRequest();
                                                req.setCardBin(item.getCardBin());
                                                req.setCardHash(item.getCardHash());
                                                req.setIsDeleteCard(true);

                                                activity.toForeground(
                                                        activity.getBuxiApi().checkCardBin(req)
                                                ).subscribe(new Observer<CheckCardBinResponse>() {
                                                    @Override
                                                    public void onCompleted() {
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                    }

                                                    @Override
                                                    public void onNext(CheckCardBinResponse rsp) {
                                                        // Only a non-null result equal to 0 triggers the
                                                        // list refresh; any other response changes nothing
                                                        // on screen.
                                                        if (rsp.getResult() != null && rsp.getResult() == 0) {
                                                            EventBus.getDefault().post(new RefreshCardListEvent());
                                                        }
                                                    }
                                                });
                                            }
                                            break;
                                        }
                                    }
                                });
                                Util.newActivity(activity, SimplePopup.class).arg(
                                        new BundleBuilder()
                                                .put("title", activity.getString(R.string.del_card))
                                                .put("content", activity.getString(R.string.xml_sidemenu_02_popup_18))
                                ).startForResult(REQUEST_DELETE);
                            } else {
                                activity.showMessage(R.string.card_wait_verify);
                            }
                            break;

                        case R.id.modify:
                            // Uses the same one-dollar status check as delete before opening the
                            // edit popup.
                            if (item.getOneDollarStatusCode() == null || (item.getOneDollarStatusCode() != 1 && item.getOneDollarStatusCode() != 0)) {
                                // Passes the whole card object to CardModifyPopup under the
                                // ARG_CARD_INFO key.
                                Util.newActivity(activity, CardModifyPopup.class).arg(
                                        new BundleBuilder()
                                                .put("ARG_CARD_INFO", item)
                                ).start();
                            } else
                                activity.showMessage(R.string.card_wait_verify);
                            break;
                    }
                }
            });
        }

        public void setItem(UserCardInfo item) {
            this.item = item;

            // Defaults to expired, so a card missing either the expiry month or the expiry year is
            // styled as expired.
            boolean isDateExpired = true;
            if (item.getExpYear() != null && item.getExpMonth() != null) {
                // Both strings must be numeric or parseInt throws. The helper also receives the
                // number of characters in the year string.
                isDateExpired = TimeUtil.isDateExpired(Integer.parseInt(item.getExpMonth())
                        , Integer.parseInt(item.getExpYear())
                        , item.getExpYear().length());
            }

            // Masks all but the last four digits; for example, last four 1234 gives
            // ****-****-****-1234, and a null value leaves the text ending in a dash.
            String number = "****-****-****-" + (item.getLastFourDigitNumber() == null ? "" : item.getLastFourDigitNumber());

            String name = item.getCardName() != null ? item.getCardName() : "";

            cardName.setText(name);

            if (item.isIsBusiness()) {
                cardBusiness.setVisibility(View.VISIBLE);
            } else
                cardBusiness.setVisibility(View.GONE);

            // An expired card shows the expiry label and a red expiry date, and its name and
            // number are greyed.
            if (isDateExpired) {
                cardExpireVerify.setVisibility(View.VISIBLE);
                expireDate.setTextColor(Color.RED);

                cardName.setTextColor(Color.parseColor("#bebebe"));
                cardNumber.setTextColor(Color.parseColor("#bebebe"));
            } else {
                cardExpireVerify.setVisibility(View.GONE);

                // Context.getColor exists only from API 23 (M); older devices read the colour
                // through Resources.getColor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    expireDate.setTextColor(Color.parseColor("#5c5e66"));
                    cardName.setTextColor(activity.getColor(R.color.app_black));
                    cardNumber.setTextColor(activity.getColor(R.color.app_black));
                } else {
                    expireDate.setTextColor(Color.parseColor("#5c5e66"));
                    cardName.setTextColor(activity.getResources().getColor(R.color.app_black));
                    cardNumber.setTextColor(activity.getResources().getColor(R.color.app_black));
                }
            }

            cardName.setText(name);
            cardNumber.setText(number);

            // format takes the registration date as an object and needs a non-null getRegdt; the
            // registration string is appended after a space.
            cardRegDate.setText(format.format(item.getRegdt()) + " " + v.getContext().getString(R.string.registration));

            // Month and year are shown as received, joined with a slash.
            expireDate.setText(String.format("%s/%s", item.getExpMonth(), item.getExpYear()));

            // A null or true isIsVerified shows the waiting label; only false hides it at this
            // step.
            if (item.isIsVerified() == null || item.isIsVerified()) {
                cardWaitVerify.setText(R.string.wait_card_verify);
                cardWaitVerify.setVisibility(View.VISIBLE);
            } else
                cardWaitVerify.setVisibility(View.GONE);

            // one-dollar verification status
            if (item.getOneDollarStatusCode() != null && item.getOneDollarStatusCode() != 0) {
                cardWaitVerify.setVisibility(View.VISIBLE);

                switch (item.getOneDollarStatusCode()) {
                    case 2:
                        cardWaitVerify.setVisibility(View.GONE);
                        break;
                    case 3:
                        cardWaitVerify.setText(R.string.xml_ticket_statuscode_1);
                        break;
                    case 4:
                        cardWaitVerify.setText("재인증 요청");
                        break;
                    default:
                        cardWaitVerify.setText(R.string.wait_card_verify);
                }
            }

            // The status container is shown when any of the three badges is visible. Each badge's
            // visibility is set on every path above, so a recycled row carries no leftover state.
            if (cardBusiness.getVisibility() == View.VISIBLE
                    || cardExpireVerify.getVisibility() == View.VISIBLE
                    || cardWaitVerify.getVisibility() == View.VISIBLE)
                cardStatusView.setVisibility(View.VISIBLE);
            else
                cardStatusView.setVisibility(View.GONE);
        }
    }

    /**
     * Pairs a row type with its payload: a UserCardInfo for a card row, the header text for a
     * separator, and null for the add row.
     */
    private class InnerItem {
        public int type;
        public Object item;

        public InnerItem(int type, Object item) {
            this.type = type;
            this.item = item;
        }
    }
}
