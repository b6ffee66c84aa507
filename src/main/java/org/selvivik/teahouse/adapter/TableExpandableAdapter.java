/*
 * Backs an expandable, swipeable list of table categories, where each group is a TableCategory and
 * each child is one of the Table items in that category's own item list. createGroupView and
 * createChildView inflate the views and put a holder in the tag. bindGroupView and bindChildView
 * then fill them, and button clicks reach listener as group or child actions. Mutators change the
 * category list or a category's tables and then call notifyDataSetChanged. Expansion flags are
 * kept separately in expandedStates.
 */
package org.selvivik.teahouse.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Table;
import org.selvivik.teahouse.entity.old.TableCategory;
import org.selvivik.teahouse.utils.view.ExpandableBaseAdapter;

public class TableExpandableAdapter extends ExpandableBaseAdapter {

    private Context context;
    private List<TableCategory> categories;// 台位分类集合
    private LayoutInflater inflater;
    /**
     * Expansion flags keyed by group position; a missing key counts as collapsed.
     */
    private Map<Integer, Boolean> expandedStates;

    public TableExpandableAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        categories = new ArrayList<TableCategory>();
        expandedStates = new HashMap<Integer, Boolean>();
    }
    
    public boolean isExpanded(int groupPosition) {
        // The containsKey check keeps a missing key from unboxing a null Boolean, which would
        // throw.
        return expandedStates.containsKey(groupPosition)
                && expandedStates.get(groupPosition);
    }
    
    public void setExpanded(int groupPosition) {
        // Only ever stores true; groups are collapsed again only through clearExpanded.
        expandedStates.put(groupPosition, true);
    }

    public void clearExpanded() {
        expandedStates.clear();
    }

    public void addCategories(List<TableCategory> categories) {
        this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    public void addTables(int groupPosition, List<Table> tables) {
        // Adds to the category's own item list, so the change shows through getTable and
        // getChildItemCount; a bad group position throws.
        categories.get(groupPosition).getItems().addAll(tables);
        notifyDataSetChanged();
    }

    public void clearTables(int groupPosition) {
    	categories.get(groupPosition).getItems().clear();
        notifyDataSetChanged();
    }

    public void addCategory(TableCategory category) {
        this.categories.add(category);
        notifyDataSetChanged();
    }

    public void replaceCategory(TableCategory category, int groupPosition) {
        // Removing and then inserting at the same index leaves the other categories' positions
        // unchanged.
        this.categories.remove(groupPosition);
        this.categories.add(groupPosition, category);
        notifyDataSetChanged();
    }

    public void clearCategories() {
        this.categories.clear();
        notifyDataSetChanged();
    }

    public void removeTable(int groupPosition, int childPosition) {
        // Children after childPosition move down one index, so the views bound to them must be
        // rebound by the refresh below.
        this.categories.get(groupPosition).getItems().remove(childPosition);
        closeAllItems();
        notifyDataSetChanged();
    }

    public void removeCategory(int groupPosition) {
        this.categories.remove(groupPosition);
        closeAllItems();
        notifyDataSetChanged();
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions that change when items are added or removed, so they are not
        // declared stable.
        return false;
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public int getChildItemCount(int groupPosition) {
        return categories.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getCategory(groupPosition);
    }

    public TableCategory getCategory(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getTable(groupPosition, childPosition);
    }

    public Table getTable(int groupPosition, int childPosition) {
        return this.categories.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the child index, so children in different groups share ids.
        return childPosition;
    }

    public class ChildViewHolder {
        public final TextView nameView;
        public final TextView extraView;
        public final View rootView;
        public final Button actionButton;

        public ChildViewHolder(View rootView) {
            nameView = null;
            extraView=null;
            actionButton=null;

            extraView.setVisibility(View.GONE);
            this.rootView = rootView;
        }

    }

    public class GroupViewHolder {
        public final View rootView;
        public final TextView titleView;
        public final Button leftButton;
        public final Button rightButton;

        public GroupViewHolder(View rootView) {
            titleView = null;
            leftButton = null;
            rightButton =null;
            this.rootView = rootView;
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View createGroupView(final int groupPosition, boolean isExpanded,
                                ViewGroup parent) {
        // A fresh group view is inflated on each call with a null parent, and bindGroupView reads
        // the GroupViewHolder back from the tag.
        View rootView = this.inflater.inflate(R.layout.expand_list_item_group, null);
        rootView.setTag(new GroupViewHolder(rootView));
        return rootView;
    }

    @Override
    public void bindGroupView(final int groupPosition, boolean isExpanded,
                              View convertView) {
        Drawable drawable;
        GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
        if (isExpanded) {
            // arrow_down marks an expanded group and arrow_up a collapsed one.
            drawable = this.context.getResources().getDrawable(R.drawable.arrow_down);
        } else {
            drawable = this.context.getResources().getDrawable(R.drawable.arrow_up);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; a drawable without bounds would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        holder.titleView.setCompoundDrawables(null, null, drawable, null);

        TableCategory category = getCategory(groupPosition);
        holder.titleView.setText(category.getCatgoryName());

        holder.leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    // The left button reports action 0 and the right button action 1 for the same
                    // group.
                    listener.onGroupAction(groupPosition, 0);
                }
            }
        });

        holder.rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    listener.onGroupAction(groupPosition, 1);
                }
            }
        });
    }

    @Override
    public View createChildView(final int groupPosition, final int childPosition,
                                boolean isLastChild, ViewGroup parent) {

        // A fresh view is inflated on each call with a null parent, and bindChildView fills in the
        // data later.
        View rootView = inflater.inflate(R.layout.expand_list_item, null);
        rootView.setTag(new ChildViewHolder(rootView));
        return rootView;
    }

    @Override
    public void bindChildView(final int groupPosition, final int childPosition,
                              View convertView) {
        ChildViewHolder holder = (ChildViewHolder) convertView.getTag();

        Table table = getTable(groupPosition, childPosition);
        holder.nameView.setText(table.getTableName());

        holder.actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    // The group and child positions are the ones captured at bind time.
                    listener.onChildAction(groupPosition, childPosition);
                }
            }
        });
    }

    @Override
    public int getSwipeViewId(int position) {
        // Every position uses the same swipe view id.
        return R.id.swipe;
    }
}
