package com.jf.sidemenu.models;

/**
 * One entry of the side menu: its title and its icon resource.
 */
public class NavItem {
    private String subTitle;
    private int resIcon;

    public NavItem(String subTitle, int resIcon) {
        this.subTitle = subTitle;
        this.resIcon = resIcon;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getResIcon() {
        return resIcon;
    }
}
