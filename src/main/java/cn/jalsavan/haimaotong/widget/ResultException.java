/*
 * An unchecked exception that carries only a message, so methods that throw it need no throws
 * clause.
 */
package cn.jalsavan.haimaotong.widget;

/**
 *自定义异常
 */

public class ResultException extends RuntimeException {

    public ResultException(String detailMessage) {
        super(detailMessage);
    }

}
