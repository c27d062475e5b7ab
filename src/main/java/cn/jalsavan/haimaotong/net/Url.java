/*
 * Holds public static, reassignable address strings used for network requests, web pages, and the
 * logo and link attached to shares.
 */
package cn.jalsavan.haimaotong.net;

/**
 * 网络请求链接
 */

public class Url {

    /**
     * 基础路径
     */
    public static String BASE_URL="http://shipservice.example/index.php/";

    public static String H5_URL = "http://shipservice.example/h5/";

    public static String LOGO_URL = "http://shipservice.example/share_icon.png";

    public static String SHARE_URL = "http://zhushou.360.cn/detail/index/soft_id/3931621";

}
