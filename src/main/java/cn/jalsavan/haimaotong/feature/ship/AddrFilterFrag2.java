/*
 * Reuses the whole picker and only changes key() to Event.ADDRESS_TOW.
 */
package cn.jalsavan.haimaotong.feature.ship;

import cn.jalsavan.haimaotong.beans.Event;

/**
 * 地址筛选（卸货地址）
 */
public class AddrFilterFrag2 extends AddrFilterFrag {

    @Override
    protected String key() {
        return Event.ADDRESS_TOW;
    }
}
