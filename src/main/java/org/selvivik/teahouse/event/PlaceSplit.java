package org.selvivik.teahouse.event;

/**
 * An order's items or tables changed. Without the update flag the order screens close; with it
 * they stay and reload.
 */
public class PlaceSplit {
    private boolean update;

    public PlaceSplit() {
    }

    public PlaceSplit(boolean update) {
        this.update = update;
    }

    public boolean isUpdate() {
        return update;
    }
}
