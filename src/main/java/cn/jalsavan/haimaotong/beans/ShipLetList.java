/*
 * Declares a class with no members, so an instance holds no state.
 */
package cn.jalsavan.haimaotong.beans;

public class ShipLetList {

}
