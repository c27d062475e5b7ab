package cn.jalsavan.haimaotong.beans;

/**
 * Answer of getRecruitList. No present screen reads its fields, so it declares none.
 */
public class RecruitList {

}
