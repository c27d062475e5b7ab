package cn.jalsavan.haimaotong.beans;

/**
 * Answer of getNoticeList. No present screen reads its fields, so it declares none.
 */
public class NoticeList {

}
