package cn.jalsavan.haimaotong.beans;

/**
 * Returned by login and register; token identifies the user in later requests.
 */
public class Loginbean {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
