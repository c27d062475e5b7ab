package cn.jalsavan.haimaotong.beans;

/**
 * Answer of addAddress and editAddress. The screens only wait for success, so it declares no
 * fields.
 */
public class MyInfo {

}
