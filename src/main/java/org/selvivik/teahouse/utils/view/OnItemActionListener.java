package org.selvivik.teahouse.utils.view;

/**
 * Row events that list adapters report to their screen. Each screen overrides the ones its rows
 * send; the others do nothing.
 */
public interface OnItemActionListener extends OnItemDeleteListener {

    /**
     * The action (delete) button of an ItemListAdapter row.
     */
    default void onItemAction(int position) {
    }

    @Override
    default void onItemDelete(int groupPosition, int childPosition) {
    }

    /**
     * The add (0) or remove (1) button of an ExpandableBaseAdapter group.
     */
    default void onGroupAction(int groupPosition, int action) {
    }

    /**
     * The button of an ExpandableBaseAdapter child row.
     */
    default void onChildAction(int groupPosition, int childPosition) {
    }

    default void onGroupClick(int position) {
    }

    default void onChildClick(int groupPosition, int childPosition) {
    }

    default void onItemMoved(int fromPosition, int toPosition) {
    }

    default void onItemSwiped(int position, int direction) {
    }

    default void onScrolled(int dx, int dy) {
    }

    default void onScrollStateChanged(int newState, int oldState) {
    }
}
