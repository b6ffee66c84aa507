package org.selvivik.teahouse.utils.view.stickgrid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Grid adapter whose items fall into sections: items with the same header id share one header,
 * shown above the first of them.
 */
public interface StickyGridAdapter extends ListAdapter {

    long getHeaderId(int position);

    /**
     * position is the first item of the section.
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);
}
