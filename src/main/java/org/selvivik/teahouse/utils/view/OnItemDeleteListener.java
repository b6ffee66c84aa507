package org.selvivik.teahouse.utils.view;

/**
 * Told when the delete button of a child row is pressed.
 */
public interface OnItemDeleteListener {

    void onItemDelete(int groupPosition, int childPosition);
}
