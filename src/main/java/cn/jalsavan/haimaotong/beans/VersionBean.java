package cn.jalsavan.haimaotong.beans;

/**
 * Answer of getVersion. No present screen reads its fields, so it declares none.
 */
public class VersionBean {

}
