package org.selvivik.teahouse.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.sylevel.library.view.refresh.RefreshRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Tap;

/**
 * The note tags of a request that needs approval; tapping a tag selects or unselects it. The
 * selection is kept by tag id, so it survives reloading the tags.
 */
public class DelOrderTapAdapter extends RefreshRecyclerAdapter<Tap> {
    private final Set<Integer> selectedIds = new HashSet<>();

    public void addAll(List<Tap> taps) {
        addItems(taps);
    }

    public List<Tap> getSelectedTaps() {
        List<Tap> selected = new ArrayList<>();
        for (Tap tap : items) {
            if (selectedIds.contains(tap.getTapId())) selected.add(tap);
        }
        return selected;
    }

    /**
     * Ids of the selected tags in list order, joined by commas; "" when none is selected.
     */
    public String getSelectedTapIds() {
        StringBuilder ids = new StringBuilder();
        for (Tap tap : getSelectedTaps()) {
            ids.append(ids.length() == 0 ? "" : ",").append(tap.getTapId());
        }
        return ids.toString();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_tap_check, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Tap tap = getItem(position);
        CheckBox check = holder.itemView.findViewById(R.id.tapCheck);
        check.setText(tap.getTapName());
        check.setChecked(selectedIds.contains(tap.getTapId()));
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selectedIds.remove(tap.getTapId())) selectedIds.add(tap.getTapId());
            }
        });
    }
}
