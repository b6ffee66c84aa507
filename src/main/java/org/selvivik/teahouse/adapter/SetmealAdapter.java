/*
 * Lists set meals, one swipeable row each, and starts the screens that work on a set meal. A tap
 * on the name opens the edit screen for a result and records that row in selectedPosition. The
 * discount and service buttons open their screens with only the set meal's id, and delete is
 * reported through the base class's listener. createView builds the row and tags it with a
 * SetmealViewHolder, and bindView reads that tag to fill the row and attach the click handlers.
 */
package org.selvivik.teahouse.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Setmeal;
import org.selvivik.teahouse.old_ui.setmeal.SetmealActivity;
import org.selvivik.teahouse.old_ui.setmeal.SetmealAddActivity;
import org.selvivik.teahouse.old_ui.setmeal.SetmealGoodsActivity;
import org.selvivik.teahouse.old_ui.setmeal.SetmealServiceActivity;
import org.selvivik.teahouse.utils.view.ItemListAdapter;

public class SetmealAdapter extends ItemListAdapter<Setmeal> {
    /**
     * The request code that SetmealActivity receives back with the result of an edit started from
     * a row.
     */
    private static final int REQUEST_SETMEAL_EDIT = 9002;

    /**
     * Starts at 0 before any row is tapped. Only a name tap or setSelectedPosition changes it.
     */
    private int selectedPosition = 0;
    private LayoutInflater inflater;
    private SetmealActivity activity;

    public SetmealAdapter(SetmealActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public class SetmealViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView discountText;
        public final RelativeLayout discountButton;
        public final TextView serviceText;
        public final RelativeLayout serviceButton;
        public final Button deleteButton;
        public final SwipeLayout swipeLayout;

        public SetmealViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.setmealItemName);
            discountText = (TextView) view.findViewById(R.id.setmealItemDiscountText);
            discountButton = (RelativeLayout) view.findViewById(R.id.setmealItemDiscountBtn);
            serviceText = (TextView) view.findViewById(R.id.setmealItemServiceText);
            serviceButton = (RelativeLayout) view.findViewById(R.id.setmealItemServiceBtn);
            deleteButton = (Button) view.findViewById(R.id.userItemGroupDelete);
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
        }
    }

    @Override
    public void bindView(final int position, View view) {
        SetmealViewHolder holder = (SetmealViewHolder) view.getTag();
        final Setmeal setmeal = getItem(position);
        holder.nameView.setText(setmeal.getSetmealName());
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before launching, so getSelectedPosition tells which row the returning
                // edit belongs to.
                selectedPosition = position;
                Intent intent = new Intent(activity,SetmealAddActivity.class);
                // The whole Setmeal goes as an extra, which putExtra accepts only because the type
                // is Serializable or Parcelable.
                intent.putExtra("setmeal", setmeal);
                activity.startActivityForResult(intent, REQUEST_SETMEAL_EDIT);
            }
        });
        holder.discountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Unlike the edit screen, this one and the service screen start without a result
                // and get only setmealId.
                intent.setClass(activity, SetmealGoodsActivity.class);
                intent.putExtra("setmealId",setmeal.getSetmealId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });
        holder.serviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, SetmealServiceActivity.class);
                intent.putExtra("setmealId",setmeal.getSetmealId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the position is reported. The adapter does not remove the item itself.
                if (listener!=null) listener.onItemAction(position);
            }
        });
    }

    @Override
    public View createView(int i,View view, ViewGroup parent) {
        // The passed-in view is never reused here: each call inflates a fresh row.
        View v = inflater.inflate(R.layout.list_item_setmeal, null);
        v.setTag(new SetmealViewHolder(v));
        return v;
    }

    @Override
    public int getSwipeViewId(int position) {
        return R.id.swipe;
    }
}
