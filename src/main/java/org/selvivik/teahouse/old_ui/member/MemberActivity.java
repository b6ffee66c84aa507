/*
 * Shows the member cards in a pull-to-refresh ListView, loading them with CardApi.getCards and
 * parsing the reply's "data" array into Card objects with Jackson. The toolbar's add icon opens
 * MemberAddActivity for a result, and the Card it returns under "result" is added to the adapter,
 * or replaces the selected row for an edit request. Deleting goes through onItemAction, which
 * calls CardApi.deleteCard, shows the loading dialog while the request runs and removes the row
 * only on success. refreshLayout and cardAdapter are assigned in initView, and the refresh and
 * result callbacks use them.
 */
package org.selvivik.teahouse.old_ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.ui.OldBaseActivity;
import com.sylevel.library.utils.JsonMapper;
import com.sylevel.library.view.refresh.RecyclerItemListener;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.MemberCardAdapter;
import org.selvivik.teahouse.entity.old.Card;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.CardApi;
import org.selvivik.teahouse.utils.view.OnItemActionListener;

// 会员卡
public class MemberActivity extends OldBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        RecyclerItemListener,OnItemActionListener{

    /**
     * Request codes let onActivityResult tell an add reply (9001) from an edit reply (9002).
     */
    private static final int REQUEST_ADD = 9001;
    private static final int REQUEST_EDIT = 9002;

    private SwipeRefreshLayout refreshLayout;
    private MemberCardAdapter cardAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The title, back icon and add icon are applied once the base class has built the menu,
        // and returning true makes the menu show.
        initToolbar();
        return true;
    }

    @Override
    public void initToolbar() {
        setToolbarTitle("会员卡");
        setNavigationIcon(R.drawable.return_back);
        setMenuOneIcon(R.drawable.add);
    }

    @Override
    public void initView() {
        // refreshLayout and cardAdapter are assigned only here, and onRefresh, onActivityResult
        // and the API callbacks all dereference them.
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.memberRefresh);
        refreshLayout.setColorSchemeResources(R.color.title_bg);
        refreshLayout.setOnRefreshListener(this);

        ListView listView = (ListView) findViewById(R.id.memberList);
        cardAdapter = new MemberCardAdapter(this);
        cardAdapter.setOnItemActionListener(this);
        listView.setAdapter(cardAdapter);

        // The call is posted to the view's queue, so the spinner turns on after the current pass,
        // while onRefresh below starts the first load at once.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        onRefresh();
    }

    @Override
    public void onRefresh() {//下拉刷新
        // The first load and every pull-down both go through ensureToast, which fetches the full
        // card list.
        ensureToast();
    }

    @Override
    public void onMenuOneClick(MenuItem item) {//增加会员卡
        super.onMenuOneClick(item);
        startActivityForResult(new Intent(this, MemberAddActivity.class), REQUEST_ADD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies change the list, and they must carry a Card under "result",
        // because data is read with no null check.
        if (resultCode == RESULT_OK) {
            Card member = (Card) data.getSerializableExtra("result");
            switch (requestCode) {
                case REQUEST_ADD:
                    cardAdapter.addItem(member);
                    break;
                case REQUEST_EDIT:
                    // The edit reply replaces the row at the adapter's selected position, so that
                    // selection must still point at the edited card.
                    cardAdapter.updateItem(member, cardAdapter.getSelectedPosition());
                    break;
            }
        }
    }

    //获取所有的会员卡
    private void ensureToast() {
        // The reply's "data" array becomes a List<Card>. If the array is missing or parsing
        // throws, the shown list stays as it was.
        CardApi.getCards(this, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONArray jsonArray = result.optJSONArray("data");
                if (jsonArray != null) {
                    try {
                        List<Card> list = JsonMapper.getObjectMapper().readValue(jsonArray.toString(),
                                new TypeReference<List<Card>>() {
                                });
                        if (list != null) {
                            // Clearing before setItems makes the reply replace the list rather
                            // than add to it.
                            cardAdapter.clearItems();
                            cardAdapter.setItems(list);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The spinner is stopped here whatever the parse outcome, and in onError too, so
                // it stops once a reply or error arrives.
                refreshLayout.setRefreshing(false);

            }

            @Override
            public void onError(Throwable e) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onItemAction(final int position) {//删除会员卡
        // The card id is read at call time, and the final position is captured so that the success
        // callback removes that same index.
        CardApi.deleteCard(this, cardAdapter.getItem(position).getCardId(), new ApiClient.ApiCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                // The dialog is shown when the request starts and dismissed in onFinish.
                loadingDialog.show();
            }

            @Override
            public void onSuccess(JSONObject result) {
                showToast("删除成功");
                // Only a successful delete removes the row, so on an error the list still shows
                // the card.
                cardAdapter.removeItem(position);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {

    }

    @Override
    public void onItemLongClick(RecyclerView parent, View view, int position) {

    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {

    }

    @Override
    public void onItemSwiped(int position, int direction) {

    }


}
