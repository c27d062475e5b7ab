/*
 * Holds the app's custom permission name as a string constant.
 */
package cn.jalsavan.haimaotong;

public final class Manifest {

    public static final class permission {

        public static final String JPUSH_MESSAGE = "cn.jalsavan.haimaotong.permission.JPUSH_MESSAGE";
    }
}
