/*
 * Holds one district row as plain fields with getters and setters that check nothing, so any
 * value, null included, is stored as given. Every field but check is a String, so callers convert
 * numbers and coordinates themselves. toString returns fullName alone.
 */
package cn.fennoto.db_districts;

/**
 * One row of the district table: a province, city or area, linked to its parent by parentId.
 * check marks it as chosen on screen.
 */
public class District {

    private String id;
    private String parentId;
    private String fullName;
    private String pinYin;
    private String mergerName;
    private String shortName;
    private String jianPin;
    private String mergerShortName;
    private String firstChat;
    /**
     * lng and lat stay as text: parse them, for example with Double.parseDouble, before any map or
     * distance use, and expect a NumberFormatException on blank values.
     */
    private String lng;
    private String lat;
    private String level;
    private String position;
    /**
     * sort is a String, so ordering by compareTo goes by characters, not by number: "10" comes
     * before "9".
     */
    private String sort;
    /**
     * A new District starts with check false, and only setCheck changes it.
     */
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getMergerName() {
        return mergerName;
    }

    public void setMergerName(String mergerName) {
        this.mergerName = mergerName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getJianPin() {
        return jianPin;
    }

    public void setJianPin(String jianPin) {
        this.jianPin = jianPin;
    }

    public String getMergerShortName() {
        return mergerShortName;
    }

    public void setMergerShortName(String mergerShortName) {
        this.mergerShortName = mergerShortName;
    }

    public String getFirstChat() {
        return firstChat;
    }

    public void setFirstChat(String firstChat) {
        this.firstChat = firstChat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * The address picker shows each row by this text.
     */
    @Override
    public String toString() {
        // Returns null when fullName was never set, and no other field is used, so two rows with
        // the same fullName look the same in the picker.
        return fullName;
    }
}
