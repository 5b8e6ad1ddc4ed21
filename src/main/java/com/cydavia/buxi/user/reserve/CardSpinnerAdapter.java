/*
 * Shows a user's saved cards as spinner drop-down rows labelled with each card's name. The
 * constructor only stores the card list and an inflater. setItem replaces the list and rebuilds
 * listItem, a type-tagged copy with one entry per card plus a trailing add-card entry, then
 * notifies the spinner. getCount, getItem and getDropDownView read the card list directly, so the
 * trailing add-card entry never becomes a row. getDropDownView inflates spinner_user_card_info
 * only when no view is recycled, and caches its TextView in a DropDownViewHolder tag.
 */
package com.cydavia.buxi.user.reserve;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydavia.buxi.core.model.UserCardInfo;
import com.cydavia.buxi.user.R;

import java.util.ArrayList;
import java.util.List;

public class CardSpinnerAdapter extends BaseAdapter {

    /**
     * Stored as each drop-down view's tag, so a recycled view reuses its TextView without calling
     * findViewById again.
     */
    public class DropDownViewHolder {
        TextView txtCard;
    }

    private List<UserCardInfo> userCardInfoList;
    private LayoutInflater inflater;

    // 별도 클래스 구성
    private class InnerItem {
        /**
         * TYPE_ITEM entries carry a UserCardInfo in item; the single TYPE_ADD_CARD entry carries
         * null.
         */
        public int type;
        public Object item;

        public InnerItem(int type, Object item) {
            this.type = type;
            this.item = item;
        }
    }

    /**
     * Empty until setItem runs, because the constructor does not fill it; afterwards it is one
     * longer than the card list.
     */
    private List<InnerItem> listItem = new ArrayList<>();

    /**
     * 카드 목록을 받아 어댑터를 생성한다
     * @param context
     * @param userCardInfoList
     */
    public CardSpinnerAdapter(Context context, List<UserCardInfo> userCardInfoList) {
        this.context = context;
        this.userCardInfoList = userCardInfoList;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private Context context = null;

    /**
     * For two cards, listItem becomes [ITEM, ITEM, ADD_CARD] while getCount still reports 2. A
     * null list throws when the for-each loop iterates it.
     */
    public void setItem(List<UserCardInfo> userCardInfoList){
        this.userCardInfoList = userCardInfoList;
        listItem.clear();

        for(UserCardInfo item : userCardInfoList) {
            listItem.add(new InnerItem(TYPE_ITEM, item));
        }
        listItem.add(new InnerItem(TYPE_ADD_CARD, null));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts cards only, never the add-card entry; a null list gives zero rows.
        return userCardInfoList != null ? userCardInfoList.size() : 0;
    }

    @Override
    public Object getItem(int i){
        return userCardInfoList != null ? userCardInfoList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        return view;
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_ADD_CARD = 1;

    /**
     * This must stay 1 because Spinner accepts a single view type; every row counted by getCount
     * is TYPE_ITEM (0). BaseAdapter requires every view type to lie in 0..count-1.
     */
    @Override
    public int getViewTypeCount() {
        // 뷰타입 개수를 아래와 같이 직접 정할 수 있음
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past listItem, for example before setItem has run, fall back to TYPE_ITEM.
        return position < listItem.size() ? listItem.get(position).type : TYPE_ITEM;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        DropDownViewHolder holder;
        if(view == null) {
            holder = new DropDownViewHolder();
            view = inflater.inflate(R.layout.spinner_user_card_info, viewGroup, false);

            holder.txtCard = (TextView) view.findViewById(R.id.txtCard);
            view.setTag(holder);
        }else{
            holder = (DropDownViewHolder)view.getTag();
        }

        // Indexes the card list directly, so i must be below getCount.
        String cardName = userCardInfoList.get(i).getCardName();

        holder.txtCard.setText(cardName);

        return view;
    }
}
