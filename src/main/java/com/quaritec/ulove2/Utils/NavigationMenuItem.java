package com.quaritec.ulove2.Utils;

/**
 * One group row of the home screen's drawer menu: a title and an icon drawable.
 */
public class NavigationMenuItem {
    private String title;
    private int icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
