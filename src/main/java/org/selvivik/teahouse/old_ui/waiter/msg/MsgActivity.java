/*
 * Shows a paged list of waiter messages in a pull-to-refresh list. Refresh and load-more both set
 * pageNumber and call loadMessages, which passes the parsed page to the base class or, on failure,
 * rolls the page back. The first menu opens PutStockActivity and reloads the list when it returns
 * RESULT_OK. The second menu opens MsgSettingActivity, but only for a non-zero user type.
 */
package org.selvivik.teahouse.old_ui.waiter.msg;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.ui.BaseRecyclerActivity;
import com.sylevel.library.utils.JsonMapper;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.MsgAdapter;
import org.selvivik.teahouse.entity.old.Msg;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.UserApi2;
import org.selvivik.teahouse.utils.AppPrefs;

public class MsgActivity extends BaseRecyclerActivity<Msg> {
    /**
     * Page that the next request asks for. Refresh resets it to 1 and load-more advances it before
     * sending, so a failed load has to step it back again.
     */
    private int pageNumber = 1;

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        return new MsgAdapter();
    }

    @Override
    public void onRefresh() {
        pageNumber = 1;
        loadMessages();
    }

    @Override
    public void onLoadMore() {
        pageNumber++;
        loadMessages();
    }

    @Override
    public void initToolbar() {
        setToolbarTitle("消息");
        setNavigationIcon(R.drawable.return_back);
        setMenuOneIcon(R.drawable.stock_icon);
        // The icon here and the check in onMenuTwoClick read the same preference, so the second
        // menu only appears and responds when the user type is non-zero.
        if (AppPrefs.getUserType(this) != 0) setMenuTwoIcon(R.drawable.msg_setting_icon);
    }

    @Override
    public void onMenuTwoClick(MenuItem item) {
        super.onMenuTwoClick(item);
        if (AppPrefs.getUserType(this) != 0)
            startActivity(new Intent(this, MsgSettingActivity.class));
    }

    @Override
    public void onMenuOneClick(MenuItem item) {
        super.onMenuOneClick(item);
        // PutStockActivity sets RESULT_OK after a successful submit, and onActivityResult then
        // reloads this list.
        startActivityForResult(new Intent(this, PutStockActivity.class), 9001);
    }

    @Override
    public void onItemClick(RecyclerView view, View v, int position) {
    }

    @Override
    public void onItemLongClick(RecyclerView view, View v, int position) {

    }

    /**
     * Requests the current pageNumber. Parse failures and network errors both end in onLoadFailed.
     */
    private void loadMessages() {
        UserApi2.getWaiterMessages(this, pageNumber, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                // If "data" is missing or is not an array, the list and the refresh indicator stay
                // as they are. stopLoadMore and setRefreshing(false) run only once the JSON has
                // been parsed or has failed to parse.
                JSONArray dataObject = object.optJSONArray("data");
                if (null != dataObject) {
                    try {
                        List<Msg> orders = JsonMapper.getObjectMapper().readValue(dataObject.toString(), new TypeReference<List<Msg>>() {
                        });
                        stopLoadMore();
                        setData(orders);
                        setRefreshing(false);
                    } catch (IOException e) {
                        e.printStackTrace();
                        onLoadFailed();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                onLoadFailed();
            }
        });
    }

    private void onLoadFailed() {
        // This undoes the increment from onLoadMore so the next attempt asks for the same page.
        // For example, a failure on page 3 leaves pageNumber at 2, and the next load-more requests
        // page 3 again. Page 1 is never decremented.
        if (pageNumber > 1) pageNumber--;
        stopLoadMore();
        setRefreshing(false);
        Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any child activity that returns RESULT_OK reloads the
        // list.
        if (resultCode == RESULT_OK) {
            refreshData();
        }
    }
}
