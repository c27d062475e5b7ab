/*
 * Has the same three public fields and seven constructor shapes as Event, without its constants;
 * fields a constructor skips stay 0 or null.
 */
package cn.jalsavan.haimaotong.beans;

public class RxEvent {

    public int action;
    public String msg;
    public Object obj;

    public RxEvent( int action) {
        this.action = action;
    }
    public RxEvent( String msg) {
        this.msg = msg;
    }

    public RxEvent(int action, String msg) {
        this.action = action;
        this.msg = msg;
    }
    /**
     * A String or null second argument picks RxEvent(int, String) instead, putting it in msg.
     */
    public RxEvent(int action,Object obj) {
        this.action = action;
        this.obj = obj;
    }
    public RxEvent( int action, String msg, Object obj) {
        this.action = action;
        this.msg = msg;
        this.obj = obj;
    }

    public RxEvent(Object obj) {
        this.obj = obj;
    }


    public RxEvent( String msg, Object obj) {
        this.msg = msg;
        this.obj = obj;
    }

}
