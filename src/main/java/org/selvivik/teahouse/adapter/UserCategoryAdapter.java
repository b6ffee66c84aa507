/*
 * Shows users grouped by account type. Each RecyclerView row is one category, with a colored type
 * name and an embedded list of that category's users. On every bind, bindHolder builds a fresh
 * UserItemAdapter and passes it the category position. Delete callbacks from child rows therefore
 * report both the group index and the child index to the shared OnItemDeleteListener. Tapping a
 * user opens the user edit screen for a result on the owning UsersActivity.
 */
package org.selvivik.teahouse.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sylevel.library.view.ListViewForScrollView;
import com.sylevel.library.view.refresh.RefreshRecyclerAdapter;

import java.io.Serializable;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Users;
import org.selvivik.teahouse.entity.old.UsersCategory;
import org.selvivik.teahouse.old_ui.user.UsersActivity;
import org.selvivik.teahouse.old_ui.user.UsersAddActivity;
import org.selvivik.teahouse.utils.Constant;
import org.selvivik.teahouse.utils.view.OnItemDeleteListener;

/**
 * 用户组类别适配器
 */
public class UserCategoryAdapter extends RefreshRecyclerAdapter<UsersCategory> {
    /**
     * Serves as the resource source, as the Context for child adapters and as the starter of the
     * edit screen.
     */
    private UsersActivity activity;
    /**
     * Given to each child adapter at bind time. Rows bound before setItemListener is called do not
     * receive it.
     */
    private OnItemDeleteListener itemListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((UserCategoryHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public OnItemDeleteListener getItemListener() {
        return itemListener;
    }

    public void setItemListener(OnItemDeleteListener itemListener) {
        this.itemListener = itemListener;
    }

    public UserCategoryAdapter(UsersActivity activity) {
        this.activity = activity;
    }

    public UserCategoryHolder createHolder(ViewGroup parent, int viewType) {
        return new UserCategoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user, parent, false));
    }

    @Override
    public void clear() {
        super.clear();
    }

    public void bindHolder(UserCategoryHolder holder, final int position) {
        UsersCategory category = getItem(position);
        // The category type code drives both the name lookup and the icon color below.
        holder.nameView.setText(Constant.Account.getName(category.getType()));
        Drawable drawable = null;
        // Types 0 and 1 and any unknown code get green, type 2 gets blue and type 3 gets red.
        switch (category.getType()) {
            case 0:
                drawable = activity.getResources().getDrawable(R.drawable.green);
                break;
            case 1:
                drawable = activity.getResources().getDrawable(R.drawable.green);
                break;
            case 2:
                drawable = activity.getResources().getDrawable(R.drawable.blue);
                break;
            case 3:
                drawable = activity.getResources().getDrawable(R.drawable.red);
                break;
            default:
                drawable = activity.getResources().getDrawable(R.drawable.green);
                break;
        }

        if (drawable != null) {
            // setCompoundDrawables draws only within explicit bounds. The bounds are set to the
            // drawable's minimum size, and without them the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.nameView.setCompoundDrawables(drawable, null, null, null);
        }

        // A new child adapter on each bind replaces the one on a recycled holder, so no child rows
        // carry over between categories.
        final UserItemAdapter adapter = new UserItemAdapter(activity, position);
        holder.listView.setAdapter(adapter);
        adapter.setItems(category.getItems());
        if (itemListener != null) {
            adapter.setOnItemDeleteListener(itemListener);
        }

        holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int childPosition, long id) {
                Intent intent = new Intent();
                intent.setClass(activity, UsersAddActivity.class);
                // The Serializable cast is needed to pick this putExtra overload. Users must
                // implement Serializable or a ClassCastException is thrown here. The staff type is
                // sent separately, and request code 9002 marks the result in the activity.
                intent.putExtra("user", (Serializable) adapter.getItem(childPosition));
                intent.putExtra("type", adapter.getItem(childPosition).getStaffType());

                activity.startActivityForResult(intent, 9002);
            }
        });
    }


    public class UserCategoryHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;
        public final ListViewForScrollView listView;
        /**
         * Holds the same view that the ViewHolder base class stores.
         */
        public final View itemView;

        public UserCategoryHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.userItemName);
            listView = (ListViewForScrollView) itemView.findViewById(R.id.userItemList);
            this.itemView = itemView;
        }
    }
}
