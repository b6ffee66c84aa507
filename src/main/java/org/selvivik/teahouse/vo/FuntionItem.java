package org.selvivik.teahouse.vo;

/**
 * One entry of a function grid: its icon and its name.
 */
public class FuntionItem {
    private int pic;
    private String name;

    public FuntionItem(int pic, String name) {
        this.pic = pic;
        this.name = name;
    }

    public int getPic() {
        return pic;
    }

    public String getName() {
        return name;
    }
}
