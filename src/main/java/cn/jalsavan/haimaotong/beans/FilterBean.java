package cn.jalsavan.haimaotong.beans;

/**
 * One chosen search condition: key names it (such as "tonnage" or "airline") and value holds its
 * text.
 */
public class FilterBean {

    private String key;
    private String value;

    public FilterBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
