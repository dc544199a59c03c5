/*
 * Pairs the key sent to the server with the text shown in a selectable list. Key and text are
 * fixed at construction, while pic and isPrivate are set afterwards. The class must stay
 * Serializable because RecordAddEntity keeps a Config inside saved templates.
 */
package com.welvevo.farmmanager.entity.bean;

import java.io.Serializable;

/**
 * A selectable item of a config list: key is sent to the server, text is shown.
 */
public class Config implements Serializable {

    private String key;
    private String text;
    /**
     * Image of the item (a plot's picture), may be null.
     */
    private String pic;
    /**
     * "1" puts the item in the primary drop-down list.
     */
    private String isPrivate;

    public String getKey() {
        return key;
    }

    public String getText() {
        return text;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(String isPrivate) {
        this.isPrivate = isPrivate;
    }

    public Config(String key, String text) {
        this.key = key;
        this.text = text;
    }

    @Override
    public String toString() {
        // Only key and text appear here, so changes to pic or isPrivate do not show in this text.
        return "Config{key=" + key + ", text=" + text + "}";
    }
}
