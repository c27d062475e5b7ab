package cn.jalsavan.haimaotong.beans;

/**
 * Answer of getNoticeInfo. No present screen reads its fields, so it declares none.
 */
public class NoticeInfo {

}
