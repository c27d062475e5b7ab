package cn.jalsavan.haimaotong.beans;

import java.io.Serializable;

/**
 * One chosen port: its id and name. ChoosePortAct hands back a Gson array of these.
 */
public class Port implements Serializable {

    private String id;
    private String port;

    public Port(String id, String port) {
        this.id = id;
        this.port = port;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }
}
