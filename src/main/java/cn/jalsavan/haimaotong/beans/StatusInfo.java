package cn.jalsavan.haimaotong.beans;

/**
 * Returned by refreshStatus; status "0" lets the manage lists show the refresh-all button.
 */
public class StatusInfo {

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
