/*
 * Wraps a server reply with a code, a message and a typed payload; isSuccess calls SUCCESS.equals,
 * so a missing returnNo counts as failure rather than throwing.
 */
package cn.jalsavan.haimaotong.basic;

/**
 * 服务器的统一返回：returnNo 为 "0000" 时 content 是结果，否则 msg 说明原因
 */
public class BaseResponse<T> {

    public static final String SUCCESS = "0000";

    private String returnNo;
    private String msg;
    private T content;

    public String getReturnNo() {
        return returnNo;
    }

    public String getMsg() {
        return msg;
    }

    public T getContent() {
        return content;
    }

    public boolean isSuccess() {
        return SUCCESS.equals(returnNo);
    }
}
