/*
 * Turns the static Constant.goodsCategories list into an expandable, swipeable list. Each category
 * is a group and the entries of its getItems() are that group's children. ExpandableBaseAdapter
 * calls createGroupView and createChildView to inflate a row and store a holder in its tag. It
 * then calls bindGroupView and bindChildView to fill that row in. Button clicks are not acted on
 * here; they are passed to the inherited listener as positions. Counts and items are read from the
 * shared static list on every call, so they reflect its current contents.
 */
package org.selvivik.teahouse.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.text.MessageFormat;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Goods;
import org.selvivik.teahouse.entity.old.GoodsCategory;
import org.selvivik.teahouse.utils.Constant;
import org.selvivik.teahouse.utils.AppPrefs;
import org.selvivik.teahouse.utils.view.ExpandableBaseAdapter;

public class GoodsExpandableAdapter extends ExpandableBaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    public GoodsExpandableAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getGoods(groupPosition, childPosition);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getCategory(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Read live from the static list, so the count changes as soon as that list changes.
        return Constant.goodsCategories.size();
    }

    @Override
    public int getChildItemCount(int groupPosition) {
        // A groupPosition outside the static list throws IndexOutOfBoundsException.
        return Constant.goodsCategories.get(groupPosition).getItems().size();
    }

    public GoodsCategory getCategory(int groupPosition) {
        return Constant.goodsCategories.get(groupPosition);
    }

    public Goods getGoods(int groupPosition, int childPosition) {
        return Constant.goodsCategories.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public View createGroupView(final int groupPosition, boolean isExpanded, ViewGroup parent) {
        // Inflated with a null parent, so the layout params on the XML root are not applied. The
        // holder stored as the tag is what bindGroupView reads back.
        View v = inflater.inflate(R.layout.expand_list_item_group, null);
        GroupHolder holder = new GroupHolder(v);
        v.setTag(holder);
        return v;
    }

    @Override
    public void bindGroupView(final int groupPosition, boolean isExpanded, View view) {
        GroupHolder holder = (GroupHolder) view.getTag();
        // The arrow follows the expanded state: arrow_down when open, arrow_up when collapsed.
        Drawable drawable;
        if (isExpanded) {
            drawable = context.getResources().getDrawable(R.drawable.arrow_down);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.arrow_up);
        }
        // setCompoundDrawables draws a drawable only if it has bounds, so they are set here from
        // its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.nameView.setCompoundDrawables(null, null, drawable, null);

        GoodsCategory category = getCategory(groupPosition);
        holder.nameView.setText(category.getCatgoryName());
        // The second argument tells the listener which button was pressed: 0 for add and 1 for
        // remove, with the group position first.
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGroupAction(groupPosition, 0);
                }
            }
        });
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGroupAction(groupPosition, 1);
                }
            }
        });
    }

    @Override
    public View createChildView(int groupPosition, int childPosition, boolean isLastChild, ViewGroup parent) {
        View v = inflater.inflate(R.layout.expand_list_item, null);
        ChildHolder holder = new ChildHolder(v);
        v.setTag(holder);
        return v;
    }

    @Override
    public void bindChildView(final int groupPosition, final int childPosition, View view) {
        // The holder comes from the tag set in createChildView, so this view must have been
        // created by that method.
        ChildHolder holder = (ChildHolder) view.getTag();
        Goods item = getGoods(groupPosition, childPosition);
        holder.goodsNameView.setText(item.getGoodsName());
        // Produces text such as "¥12.5/x", where x is the value AppPrefs.getSysGoods returns for
        // the unit code. The code is turned into a String by concatenating it with "".
        // MessageFormat formats the price with the locale's NumberFormat, so 1234.5 shows as
        // "1,234.5".
        holder.priceView.setText(MessageFormat.format("¥{0}/{1}", item.getGoodsPrice(), AppPrefs.getSysGoods(context, item.getGoodsUnit() + "")));
        // A new listener is set on every bind so that a reused row reports its current group and
        // child positions.
        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChildAction(groupPosition, childPosition);
                }
            }
        });
    }

    @Override
    public int getSwipeViewId(int position) {
        // Every row uses the same swipe container id.
        return R.id.swipe;
    }

    /**
     * Group row holder kept in the view's tag so bindGroupView can reuse an inflated row.
     */
    public class GroupHolder {
        final View itemView;
        final Button addButton = null;
        final Button removeButton = null;
        final TextView nameView = null;

        public GroupHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /**
     * Child row holder kept in the view's tag, mirroring GroupHolder.
     */
    public class ChildHolder {
        final View itemView;
        final TextView goodsNameView = null;
        final TextView priceView = null;
        final Button selectButton = null;

        public ChildHolder(View itemView) {
            this.itemView = itemView;
        }
    }

}
