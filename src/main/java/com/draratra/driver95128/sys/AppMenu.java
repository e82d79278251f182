/*
 * Plain holder for one menu entry parsed from the config. Every field is a string, visable
 * included, and stays null when the entry's JSON lacks it. Only getters exist, so the values come
 * from deserialization.
 */
package com.draratra.driver95128.sys;

/**
 * 配置 myMenu 的菜单项. type "time"/"devetools"/"server_score" toggles a fixed row, "html" opens
 * uri; icon is an http URL, a data:image URI or a drawable/mipmap name.
 */
public class AppMenu {
    private String type;
    private String visable;
    private String title;
    private String uri;
    private String icon;

    public String getType() {
        return type;
    }

    public String getVisable() {
        return visable;
    }

    public String getTitle() {
        return title;
    }

    public String getUri() {
        return uri;
    }

    public String getIcon() {
        return icon;
    }
}
