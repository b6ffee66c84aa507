/*
 * Pairs a menu title with an icon resource id, both set at construction and changeable later
 * through setters.
 */
package org.selvivik.teahouse.entity.old;

public class MyMenuItem {
    private String mTitle;
    private int mIconResId;

    public MyMenuItem(String title, int iconResId) {
        // Calls Object's constructor, which Java would also do implicitly.
        super();
        this.mTitle = title;
        this.mIconResId = iconResId;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public int getmIconResId() {
        return mIconResId;
    }

    public void setmIconResId(int mIconResId) {
        this.mIconResId = mIconResId;
    }
}
