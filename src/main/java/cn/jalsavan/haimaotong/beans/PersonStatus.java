package cn.jalsavan.haimaotong.beans;

/**
 * Certification status returned by getstatus; flag is a number.
 */
public class PersonStatus {

    private int flag;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
