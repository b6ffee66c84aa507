/*
 * Builds a remark from a four-column grid of tap tags plus free text and passes it back through
 * DescDoneListener. Tags come from the static Constant.taps cache. If that cache is null, loadTaps
 * fetches the tags with TeahouseApi.getTaps and fills both Constant.taps and Constant.tapIdsByName
 * before handing them to the adapter. The initial selection comes either from a set of tap ids
 * with text or from a comma-separated name string. Names are resolved in applyTapNames only once
 * tags are available. Done joins the selected tag names and the typed text with a comma.
 */
package org.selvivik.teahouse.old_ui.waiter;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.utils.DisplayUtils;
import com.sylevel.library.utils.JsonMapper;
import com.sylevel.library.utils.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.AddDescDialogAdapter;
import org.selvivik.teahouse.entity.old.Tap;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.TeahouseApi;
import org.selvivik.teahouse.utils.Constant;

/**
 * 添加备注
 */
public class AddDescDialog extends Dialog {
    @BindView(R.id.recycle)
    RecyclerView recycle;
    @BindView(R.id.descEdit)
    EditText descEdit;
    @BindView(R.id.contentView)
    LinearLayout contentView;// 内容View

    private DescDoneListener listener;
    private AddDescDialogAdapter adapter;

    /**
     * Passed straight to the adapter; applyTapNames replaces it when tapNames is non-empty.
     */
    private Set<Integer> selectedTapIds;// 初始化时，选中的标签ID列表
    /**
     * Comma-separated tag names; non-null only through the name-based constructors.
     */
    private String tapNames;
    private String initialText;// 初始文本备注

    public AddDescDialog(Activity activity, Set<Integer> selectedTapIds,
                         String initialText, DescDoneListener listener) {
        this(activity, selectedTapIds, initialText, null, listener);
    }

    /**
     * Ids and text are null here, so the whole starting state comes from applyTapNames.
     */
    public AddDescDialog(Activity activity, String tapNames,
                         DescDoneListener listener) {
        this(activity, null, null, tapNames, listener);
    }

    public AddDescDialog(Activity activity, Set<Integer> selectedTapIds,
                         String initialText, String tapNames, DescDoneListener listener) {
        super(activity, R.style.Dialog_center);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The same 30dp margin is taken off both the window and the content view; for example, a
        // 1080px-wide display at density 3 gives a 990px dialog.
        int margin = DisplayUtils.dpToPx(activity, 30);

        setCanceledOnTouchOutside(true);
        Display display = activity.getWindowManager().getDefaultDisplay();
        lp.width = display.getWidth() - margin;

        dialogWindow.setAttributes(lp);
        setContentView(R.layout.dialog_add_desc);
        // Binding must follow setContentView so the @BindView fields exist before contentView is
        // used below.
        ButterKnife.bind(this);

        ViewGroup.LayoutParams lp2 = contentView
                .getLayoutParams();
        lp2.width = display.getWidth() - margin;
        contentView.setLayoutParams(lp2);

        this.listener = listener;
        this.selectedTapIds = selectedTapIds;
        this.initialText = initialText;
        this.tapNames = tapNames;

        // Runs after the fields are assigned because it reads all four.
        setupViews();
    }

    private void setupViews() {
        adapter = new AddDescDialogAdapter();

        // Null ids leave the adapter's default selection.
        if (selectedTapIds != null) {
            adapter.setSelectedTapIds(selectedTapIds);
        }

        if (!StringUtils.isEmpty(initialText)) {
            descEdit.setText(initialText);
        }

        recycle.setHasFixedSize(true);
        recycle.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recycle.setAdapter(adapter);

        // Once loaded, the cache is reused by every later dialog; applyTapNames relies on
        // tapIdsByName, which loadTaps fills together with taps.
        if (Constant.taps == null) {
            loadTaps();
        } else {
            adapter.setTaps(Constant.taps);
            applyTapNames();
        }
    }

    private void applyTapNames() {
        if (!StringUtils.isEmpty(tapNames)) {
            // This replaces any ids passed in. Unmatched names go to the edit box, joined by
            // commas. For example, "A,x,y" with tap A gives A selected and text "x,y".
            selectedTapIds = new HashSet<>();
            StringBuilder freeText = new StringBuilder();
            // Names are matched exactly, with no trimming, so "A, x" leaves " x" with its space in
            // the edit box.
            for (String tagName : tapNames.split(",")) {
                if (Constant.tapIdsByName.containsKey(tagName)) {
                    selectedTapIds.add(Constant.tapIdsByName.get(tagName));
                } else {
                    if (freeText.length() > 0) {
                        freeText.append(",");
                    }
                    freeText.append(tagName);
                }
            }
            if (freeText.length() > 0) {
                // When every name matches, the edit box is left as it was.
                descEdit.setText(freeText.toString());
            }
            adapter.setSelectedTapIds(selectedTapIds);
        }
    }

    @OnClick({R.id.dialogDoneBtn, R.id.dialogCancelBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialogDoneBtn:// 完成
                // Selected names come first and the text follows after a comma; for example, tag
                // "A" and text "hot" give "A,hot", and text alone gives "hot".
                String desc = adapter.getSelectedTapNames();
                if (!StringUtils.isEmpty(descEdit.getText().toString())) {
                    desc += (desc.isEmpty() ? "" : ",") + descEdit.getText().toString();
                }
                // With no tag and no text a toast shows and the dialog stays open.
                if (StringUtils.isEmpty(desc)) {
                    Toast.makeText(getContext(), "请输入备注", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (listener != null) {
                    // The listener receives the combined string, the raw edit text and the
                    // adapter's id set separately.
                    listener.onDescDone(desc, descEdit.getText().toString(), adapter.getSelectedTapIds());
                }
                dismiss();
                break;
            case R.id.dialogCancelBtn:// 取消
                dismiss();
                break;
        }
    }

    private void loadTaps() {
        TeahouseApi.getTaps(getContext(), 0, new ApiClient.ApiCallback() {

            @Override
            public void onSuccess(JSONObject obj) {
                // A response without a "data" array, or a parse failure, leaves Constant.taps as
                // it was, so the next dialog fetches again.
                JSONArray data = obj.optJSONArray("data");
                if (data != null) {
                    try {
                        Constant.taps = JsonMapper
                                .getObjectMapper().readValue(
                                        data.toString(),
                                        new TypeReference<List<Tap>>() {
                                        }
                                );
                        // The name map is rebuilt from scratch; a duplicate tap name keeps the id
                        // of the last tap with that name.
                        Constant.tapIdsByName = new HashMap<>();
                        for (Tap tap : Constant.taps) {
                            Constant.tapIdsByName.put(tap.getTapName(), tap.getTapId());
                        }
                        adapter.setTaps(Constant.taps);
                        // Names are resolved only now, because tapIdsByName did not exist before
                        // this response.
                        applyTapNames();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable err) {

            }
        });
    }

    // 完成后回调函数
    public interface DescDoneListener {
        /**
         * desc is the combined remark, descEdit is only the typed text, and tapIds are the
         * selected tag ids.
         */
        void onDescDone(String desc, String descEdit, Set<Integer> tapIds);
    }
}
