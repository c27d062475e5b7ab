package cn.jalsavan.haimaotong.beans;

/**
 * Answer of getCartageList. No present screen reads its fields, so it declares none.
 */
public class CartageList {

}
