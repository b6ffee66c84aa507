/*
 * Lists the users of one category, each with a delete button revealed by swiping. generateView
 * inflates a row and tags it with a UserItemHolder. fillValues reads that tag, sets the name,
 * wires the delete button and decides whether the row may be swiped. The position field is the
 * index of the parent category, given by UserCategoryAdapter.
 */
package org.selvivik.teahouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Users;
import org.selvivik.teahouse.utils.AppPrefs;
import org.selvivik.teahouse.utils.view.SwipeListAdapter;

/**
 * 用户item适配器
 */
public class UserItemAdapter extends SwipeListAdapter<Users> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The parent category index, reported with the child index when a delete is clicked.
     */
    private int position;

    public UserItemAdapter(Context context, int position){
        this.context = context;
        this.position = position;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public void fillValues(final int childPosition, View item) {
        UserItemHolder holder = (UserItemHolder)item.getTag();
        Users user = getItem(childPosition);
        holder.nameView.setText(user.getUserName());
        // The click handler reads listener when it is clicked, not at bind time. A listener set
        // after the row was filled still receives the event.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemDelete(position, childPosition);
                }
            }
        });

        //当前登录用户不能被滑动删除；当前用户类型为2时，员工类型为3的用户也不能被滑动删除
        if (AppPrefs.getUserId(context).equals(String.valueOf(user.getUserId())) ||
                (AppPrefs.getUserType(context) == 2 && user.getStaffType() == 3)) {
            // Swiping is enabled or disabled in both branches, so a row never keeps the swipe
            // state from a previous fill.
            holder.swipeLayout.setSwipeEnabled(false);
        } else {
            holder.swipeLayout.setSwipeEnabled(true);
        }
    }

    @Override
    public View generateView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, with a null parent, so the XML root layout params
        // are not applied.
        View view = inflater.inflate(R.layout.list_item_user_item, null);
        view.setTag(new UserItemHolder(view));

        return view;
    }

    @Override
    public int getSwipeLayoutResourceId(int itemPosition) {
        // Must match the SwipeLayout id that UserItemHolder looks up.
        return R.id.swipe;
    }

    public class UserItemHolder {
        public final TextView nameView;
        public final Button deleteButton;
        public final SwipeLayout swipeLayout;

        public UserItemHolder(View itemView) {
            nameView = (TextView) itemView.findViewById(R.id.userItemListItem);
            deleteButton = (Button) itemView.findViewById(R.id.userItemGroupDelete);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
        }
    }
}
