/*
 * Shows member cards as name tags in a RecyclerView. The card list and change notices come from
 * RefreshAdapter, and taps reach a RecyclerItemListener through setOnItemClickListener, which the
 * base applies at every bind.
 */
package org.selvivik.teahouse.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylevel.library.view.refresh.RecyclerItemListener;
import com.sylevel.library.view.refresh.RefreshRecyclerAdapter;

import java.util.List;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Card;

/**
 * The shop's member cards as tags to pick from. Each card row carries the tag 2, which the
 * click listener checks before taking the card.
 */
public class CardTagAdapter extends RefreshRecyclerAdapter<Card> {
    private static final int TAG_CARD = 2;

    public void setItemListener(RecyclerItemListener listener) {
        // Goes through the base setter, which rebinds all rows so the visible ones get the
        // listener.
        setOnItemClickListener(listener);
    }

    public void clearCards() {
        clear();
    }

    public void addCards(List<Card> cards) {
        addItems(cards);
    }

    public Card getCard(int position) {
        return getItem(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_card_tag, parent, false);
        // The tag is set once when the view is made and stays with it while RecyclerView reuses it
        // for other cards.
        view.setTag(TAG_CARD);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.cardTagName)).setText(getItem(position).getCardName());
    }
}
