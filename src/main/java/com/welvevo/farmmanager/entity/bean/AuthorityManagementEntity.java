/*
 * Describes one authority a member can be granted, as a row of the authority picker. Id, text and
 * icon are fixed at construction. Check is the only field that changes afterwards, through
 * setCheck, so it records whether the row is ticked.
 */
package com.welvevo.farmmanager.entity.bean;

/**
 * One authority of a farm member (ids as in roleMenuId: 1 crops, 2 prices, 3 inputs, 4 records,
 * 5 harvest, 6 odd jobs, 7 crop logs); built on the device, not read from JSON.
 */
public class AuthorityManagementEntity {

    private int id;
    private String text;
    /**
     * Drawable resource of the authority's icon.
     */
    private int pic;
    private boolean check;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public int getPic() {
        return pic;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public AuthorityManagementEntity(int id, String text, int pic, boolean check) {
        this.id = id;
        this.text = text;
        this.pic = pic;
        this.check = check;
    }
}
