/*
 * Shows the details of one ShopLog received through the intent under "data". The screen lists its
 * time and user, plus a text built from its content, its description and an optional JSON list of
 * changed fields.
 */
package org.selvivik.teahouse.old_ui.log;

import android.widget.TextView;

import butterknife.BindView;

import com.sylevel.library.ui.BaseActivity;
import com.sylevel.library.utils.StringUtils;

import java.text.MessageFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.ShopLog;

public class LogInfoActivity extends BaseActivity {
    @BindView(R.id.infoTime)
    TextView infoTime;
    @BindView(R.id.infoUser)
    TextView infoUser;
    @BindView(R.id.infoDesc)
    TextView infoDesc;
    private ShopLog log;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_log_info;
    }

    @Override
    public void initViews() {
        log = (ShopLog) getIntent().getSerializableExtra("data");
    }

    @Override
    public void initMenu() {
        setToolbarTitle("操作详情");
        setBackRes(R.drawable.return_back);
    }

    @Override
    public void initData() {
        infoTime.setText(log.getLogTime());
        infoUser.setText(log.getUserName());
        StringBuilder sb = new StringBuilder("");
        // Content and description always take two lines; an empty description leaves the second
        // line blank.
        sb.append(MessageFormat.format("{0}\n{1}", log.getLogContent(), StringUtils.isEmpty(log.getLogDesc()) ? "" : log.getLogDesc()));
        if (!StringUtils.isEmpty(log.getLogExtra())) {
            try {
                // logExtra is parsed as a JSON array of objects with name, oldValue and newValue,
                // and each becomes one line such as "price:\t10\t修改为:\t12".
                JSONArray array = new JSONArray(log.getLogExtra());
                sb.append("\n");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    sb.append(o.optString("name")).
                            append(":\t").
                            append(o.optString("oldValue"));
                    String newValue = o.optString("newValue");
                    sb.append("\t修改为:\t").append(newValue);
                    // No newline follows the last entry, so the text does not end with a blank
                    // line.
                    if (i != array.length() - 1) sb.append("\n");
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged; anything appended before the failure is still
                // shown.
                e.printStackTrace();
            }
        }
        infoDesc.setText(sb.toString());
    }
}
