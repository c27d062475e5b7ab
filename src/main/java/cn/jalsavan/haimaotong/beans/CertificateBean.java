package cn.jalsavan.haimaotong.beans;

/**
 * Answer of certificateInfo. No present screen reads its fields, so it declares none.
 */
public class CertificateBean {

}
