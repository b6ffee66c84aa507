/*
 * Lists note tags as check boxes and keeps the chosen ones as a set of tag ids, apart from the
 * rows. setSelectedTapIds seeds the set, each box tap toggles an id, and getSelectedTapIds or
 * getSelectedTapNames read it back.
 */
package org.selvivik.teahouse.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.sylevel.library.view.refresh.RefreshRecyclerAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Tap;

/**
 * The note tags of the add-note dialog; tapping a tag selects or unselects it.
 */
public class AddDescDialogAdapter extends RefreshRecyclerAdapter<Tap> {
    private Set<Integer> selectedTapIds = new HashSet<>();

    public void setTaps(List<Tap> taps) {
        setData(taps);
    }

    public void setSelectedTapIds(Set<Integer> tapIds) {
        // Copied so later changes to the caller's set don't alter the selection; notifying redraws
        // the boxes from it.
        selectedTapIds = new HashSet<>(tapIds);
        notifyDataSetChanged();
    }

    public Set<Integer> getSelectedTapIds() {
        // Returns the adapter's own set, so changes to it change the selection.
        return selectedTapIds;
    }

    /**
     * Names of the selected tags in list order, joined by commas; "" when none is selected.
     */
    public String getSelectedTapNames() {
        StringBuilder names = new StringBuilder();
        for (Tap tap : items) {
            // Ids with no matching row stay in the set but add no name. Example: ids {3, 5} with
            // rows 5 "Green" then 3 "Black" give "Green,Black".
            if (selectedTapIds.contains(tap.getTapId())) {
                names.append(names.length() == 0 ? "" : ",").append(tap.getTapName());
            }
        }
        return names.toString();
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
        check.setChecked(selectedTapIds.contains(tap.getTapId()));
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set.remove returns false when the id was absent, so one tap removes a selected
                // id or adds an unselected one; the CheckBox flips its own check mark.
                if (!selectedTapIds.remove(tap.getTapId())) selectedTapIds.add(tap.getTapId());
            }
        });
    }
}
