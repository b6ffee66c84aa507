/*
 * Lists the member cards for an order in a four-column grid and returns the card the user picks.
 * initData sets up the refresh layout and recycler, then startRefreshing shows the spinner and
 * loads the cards through onRefresh, which a swipe also calls. loadCards replaces the adapter's
 * cards with the server's data array and stops the spinner on both success and error. Tapping an
 * item whose view tag is 2 returns that card to the caller as a Serializable extra named data,
 * with RESULT_OK, and closes the screen.
 */
package org.selvivik.teahouse.old_ui.waiter.pay;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.ui.BaseActivity;
import com.sylevel.library.utils.JsonMapper;
import com.sylevel.library.view.refresh.RecyclerItemListener;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.CardTagAdapter;
import org.selvivik.teahouse.entity.old.Card;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.CardApi;

public class MemberChoiseActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        RecyclerItemListener {


    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycle)
    RecyclerView recycle;

    @BindView(R.id.cardLabel)
    TextView cardLabel;

    private CardTagAdapter cardAdapter;

    @Override
    public void initData() {
        mRefreshLayout.setColorSchemeResources(R.color.title_bg);
        mRefreshLayout.setOnRefreshListener(this);
        recycle.setHasFixedSize(true);
        // The grid shows four card tiles per row.
        recycle.setLayoutManager(new GridLayoutManager(this, 4));
        recycle.setItemAnimator(new DefaultItemAnimator());
        cardAdapter = new CardTagAdapter();
        // The activity itself receives item clicks through RecyclerItemListener.
        cardAdapter.setItemListener(this);
        recycle.setAdapter(cardAdapter);
        startRefreshing();
    }

    @Override
    public void initMenu() {
        setToolbarTitle("我的会员");
        setBackRes(R.drawable.return_back);
    }


    /**
     * ensureToast stops the spinner by posting to the view's queue. That keeps it behind the start
     * posted by startRefreshing, so the order stays start-then-stop even when the reply arrives
     * quickly.
     */
    private void ensureToast() {
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void startRefreshing() {
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
        // The load starts immediately, without waiting for the posted spinner start.
        onRefresh();
    }

    private void loadCards() {
        CardApi.getOrderCards(this, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // A missing data array or a parse failure leaves the current cards in place; the
                // spinner is stopped in either case.
                JSONArray jsonArray = result.optJSONArray("data");
                if (null != jsonArray) {
                    List<Card> cards;
                    try {
                        cards = JsonMapper.getObjectMapper().readValue(jsonArray.toString(), new TypeReference<List<Card>>() {
                        });
                        // The adapter is cleared before adding, so a refresh replaces the cards
                        // instead of adding to them.
                        cardAdapter.clearCards();
                        cardAdapter.addCards(cards);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                ensureToast();
            }

            @Override
            public void onError(Throwable e) {
                ensureToast();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_choise;
    }


    @Override
    public void onRefresh() {
        loadCards();
    }

    @Override
    public void onItemClick(RecyclerView parent, View child, int position) {
        // The child's tag must be an Integer set by the adapter; a null tag or another type fails
        // on the cast. Only tag 2 returns a card, and every other tag is ignored.
        switch ((int) child.getTag()) {
            case 2:
                // The card is cast to Serializable for the extra; that cast fails at run time
                // unless Card implements the interface.
                setResult(Activity.RESULT_OK, new Intent().putExtra("data", (Serializable) cardAdapter.getCard(position)));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemLongClick(RecyclerView parent, View child, int position) {

    }

    @Override
    public void initViews() {

    }
}
