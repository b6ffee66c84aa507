/*
 * Lists membership cards in swipeable rows, each with four actions. Tapping the name records the
 * row in selectedPosition and opens MemberAddActivity for a result, passing the card as the
 * "member" extra. The discount and service rows open CardGoodsActivity and CardServiceActivity
 * with the card id. Delete is only passed to the inherited listener. getSelectedPosition exposes
 * which row was last opened for editing.
 */
package org.selvivik.teahouse.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Card;
import org.selvivik.teahouse.old_ui.member.MemberActivity;
import org.selvivik.teahouse.old_ui.member.MemberAddActivity;
import org.selvivik.teahouse.ui.card.CardGoodsActivity;
import org.selvivik.teahouse.ui.card.CardServiceActivity;
import org.selvivik.teahouse.utils.view.ItemListAdapter;
import org.selvivik.teahouse.utils.view.SwitchButton;

/**
 * 会员卡
 */
public class MemberCardAdapter extends ItemListAdapter<Card> {

    /**
     * Passed with startActivityForResult. The result arrives in the activity's onActivityResult
     * under this same code.
     */
    private static final int REQUEST_CODE_ADD = 9002;
    private MemberActivity activity;
    private LayoutInflater inflater;
    /**
     * Changed only by a tap on a card name; until then it stays 0.
     */
    private int selectedPosition = 0;

    public MemberCardAdapter(MemberActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void bindView(final int position, View view) {
        CardHolder holder = (CardHolder) view.getTag();
        final Card card = getItem(position);
        holder.nameView.setText(card.getCardName());
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before the launch so the value is already in place when the result
                // comes back.
                selectedPosition = position;
                Intent i = new Intent(activity, MemberAddActivity.class);
                // putExtra accepts an object only as Serializable or Parcelable, so Card must be
                // one of them for this call to compile.
                i.putExtra("member", card);
                activity.startActivityForResult(i, REQUEST_CODE_ADD);
            }
        });
        holder.discountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(activity, CardGoodsActivity.class);
                i.putExtra("cardId", card.getCardId());
                // Adds FLAG_ACTIVITY_NEW_TASK even though the intent is started from an activity.
                // No result is expected from these screens.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(i);
            }
        });
        holder.serviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(activity, CardServiceActivity.class);
                i.putExtra("cardId", card.getCardId());
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(i);
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is removed here; the position is only reported, so the listener must
                // update the list.
                if (listener != null) {
                    listener.onItemAction(position);
                }
            }
        });

    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored; the holder goes in the
        // tag for bindView.
        View v = inflater.inflate(R.layout.list_item_card, null);
        CardHolder holder = new CardHolder(v);
        v.setTag(holder);
        return v;
    }

    @Override
    public int getSwipeViewId(int position) {
        return R.id.swipe;
    }

    /**
     * Though it extends RecyclerView.ViewHolder, it is reached only through the view tag set in
     * createView.
     */
    public class CardHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final SwitchButton moneySwitch;
        final TextView discountTextView;
        final RelativeLayout discountButton;
        final TextView serviceTextView;
        final RelativeLayout serviceButton;
        final Button deleteButton;
        final SwipeLayout swipeLayout;

        public CardHolder(View v) {
            super(v);
            nameView = (TextView) v.findViewById(R.id.memberItemName);
            moneySwitch = (SwitchButton) v.findViewById(R.id.memberItemMoney);
            discountTextView = (TextView) v.findViewById(R.id.memberItemDiscountText);
            discountButton = (RelativeLayout) v.findViewById(R.id.memberItemDiscountBtn);
            serviceTextView = (TextView) v.findViewById(R.id.memberItemServiceText);
            serviceButton = (RelativeLayout) v.findViewById(R.id.memberItemServiceBtn);
            deleteButton = (Button) v.findViewById(R.id.userItemGroupDelete);
            swipeLayout = (SwipeLayout) v.findViewById(R.id.swipe);
        }
    }
}
