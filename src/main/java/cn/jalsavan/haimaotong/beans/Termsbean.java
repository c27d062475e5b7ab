package cn.jalsavan.haimaotong.beans;

/**
 * One option of a term list from getTerms: id and title. check marks it as chosen on screen.
 */
public class Termsbean {

    private String id;
    private String title;
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
