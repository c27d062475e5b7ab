package cn.jalsavan.haimaotong.beans;

/**
 * Answer of getUinfo. No present screen reads its fields, so it declares none.
 */
public class UserBean {

}
