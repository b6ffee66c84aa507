/*
 * Backs a two-level list of service categories, each group a ServiceCategory and each child a
 * Service from that category's own item list. Every add, clear and remove call changes the list
 * and then calls notifyDataSetChanged. The remove calls also call closeAllItems from the base
 * class first. Row views are built in createGroupView and createChildView with a holder stored as
 * the view's tag, and the bind methods read it back. Button clicks go to the base class's listener
 * as group actions (code 0 or 1) or child actions, and are skipped when no listener is set.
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
import org.selvivik.teahouse.entity.old.Service;
import org.selvivik.teahouse.entity.old.ServiceCategory;
import org.selvivik.teahouse.utils.view.ExpandableBaseAdapter;

public class ServiceExpandableAdapter extends ExpandableBaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ServiceCategory> categories;
    /**
     * Keys are group positions, not categories. Only setGroupExpanded writes here, always with
     * true, and clearExpanded empties it.
     */
    private Map<Integer, Boolean> expandedStates;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getService(groupPosition,childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getCategory(groupPosition);
    }

    public ServiceExpandableAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        categories = new ArrayList<>();
        expandedStates = new HashMap<>();
    }

    public boolean isGroupExpanded(int groupPosition) {
        // A missing key counts as collapsed. Checking containsKey first avoids unboxing a null
        // Boolean.
        return expandedStates.containsKey(groupPosition) && expandedStates.get(groupPosition);
    }

    public void setGroupExpanded(int groupPosition){
        expandedStates.put(groupPosition,true);
    }

    public void clearExpanded() {
        expandedStates.clear();
    }

    public void addCategories(List<ServiceCategory> categories) {
        // Appends after the existing categories rather than replacing them.
        this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    public void addServices(int groupPosition,List<Service> services) {
        // groupPosition must be a valid category index, or get throws IndexOutOfBoundsException.
        categories.get(groupPosition).getItems().addAll(services);
        notifyDataSetChanged();
    }

    public void clearServices(int groupPosition) {
        categories.get(groupPosition).getItems().clear();
        notifyDataSetChanged();
    }

    public void addCategory(ServiceCategory category) {
        categories.add(category);
        notifyDataSetChanged();
    }

    public void clearCategories() {
        this.categories.clear();
        notifyDataSetChanged();
    }

    public void removeService(int groupPosition,int childPosition){
        // Later children in this group shift down one index, so the adapter is refreshed right
        // after.
        categories.get(groupPosition).getItems().remove(childPosition);
        closeAllItems();
        notifyDataSetChanged();
    }

    public void removeCategory(int groupPosition){
        // Categories after this one shift down one position, while expandedStates keeps its old
        // position keys.
        categories.remove(groupPosition);
        closeAllItems();
        notifyDataSetChanged();
    }

    @Override
    public boolean isChildSelectable(int groupPosition,int childPosition) {
        return true;
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public int getChildItemCount(int groupPosition) {
        return categories.get(groupPosition).getItems().size();
    }

    public ServiceCategory getCategory(int groupPosition) {
        return categories.get(groupPosition);
    }

    public Service getService(int groupPosition, int childPosition) {
        return categories.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so an id follows the position rather
        // than the category.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition,int childPosition) {
        // Child ids repeat across groups: the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View createGroupView(final int groupPosition, boolean isExpand, ViewGroup parent) {
        // Inflating with a null parent means layout params on the XML root are not applied.
        View v = inflater.inflate(R.layout.expand_list_item_group, null);
        v.setTag(new GroupViewHolder(v));
        return v;
    }

    @Override
    public void bindGroupView(final int groupPosition, boolean isExpand, View view) {
        GroupViewHolder holder = (GroupViewHolder)view.getTag();
        Drawable drawable;
        // arrow_down marks an expanded group and arrow_up a collapsed one.
        if(isExpand){
            drawable= context.getResources().getDrawable(R.drawable.arrow_down);
        }else{
            drawable = context.getResources().getDrawable(R.drawable.arrow_up);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.titleView.setCompoundDrawables(null,null, drawable, null);
        ServiceCategory category = getCategory(groupPosition);
        holder.titleView.setText(category.getCatgoryName());
        // Listeners are set again on every bind so they capture this groupPosition. The add button
        // sends action 0 and the edit button action 1.
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) {
                    listener.onGroupAction(groupPosition,0);
                }
            }
        });
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) {
                    listener.onGroupAction(groupPosition,1);
                }
            }
        });
    }

    /**
     * Kept as the group view's tag so bindGroupView can reach the row without looking it up again.
     */
    public class GroupViewHolder {
        public final Button addButton =null;
        public final Button editButton=null;
        public final TextView titleView=null;
        public final View root;

        public GroupViewHolder(View root) {
            this.root = root;
        }
    }

    @Override
    public View createChildView(int groupPosition,int childPosition,boolean isLastChild,ViewGroup parent) {
        // A new row is inflated every time, and its ChildViewHolder is attached as the tag that
        // bindChildView expects.
        View v = inflater.inflate(R.layout.expand_list_item, null);
        v.setTag(new ChildViewHolder(v));
        return v;
    }

    @Override
    public void bindChildView(final int groupPosition,final int childPosition,View view) {
        ChildViewHolder holder = (ChildViewHolder)view.getTag();
        Service service = getService(groupPosition,childPosition);
        holder.nameView.setText(service.getServiceName());
        // The price is joined to the ¥ sign by string concatenation, with no number formatting.
        holder.priceView.setText("¥" + service.getServicePrice());
        // Delete only reports the captured group and child positions. Removing the service is left
        // to the listener, for example through removeService.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) {
                    listener.onChildAction(groupPosition,childPosition);
                }
            }
        });
    }

    @Override
    public int getSwipeViewId(int groupPosition) {
        // Every group uses the same swipe view id.
        return R.id.swipe;
    }

    public class ChildViewHolder {
        public final TextView nameView =null;
        public final TextView priceView=null;
        public final Button deleteButton =null;
        public final View root;

        public ChildViewHolder(View root) {
            this.root = root;
        }
    }
}
