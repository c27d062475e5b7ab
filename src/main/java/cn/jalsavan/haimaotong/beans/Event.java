/*
 * Carries a message between parts of the app as three public mutable fields: an int action code, a
 * String msg and an Object payload. The int constants name the action codes and the String
 * constants give named text values; seven constructors fill different subsets of the fields. Any
 * field a constructor skips keeps its default, 0 or null.
 */
package cn.jalsavan.haimaotong.beans;

public class Event {

    /**
     * No constant equals 0, so an event built without an action matches none of the named codes.
     */
    public int action;
    public String msg;
    public Object obj;

    public static final int SELECTSHIP = 1;
    public static final int SELECTGOOD = 3;

    public static final int REGISTER_PHONE = 2;

    public static final int EDIT_NAME = 4;
    public static final int EDIT_NICKNAME = 5;
    public static final int EDIT_SEX = 6;
    public static final int EDIT_AGE = 7;
    public static final int ADDRESS_LIST_REFRESH = 8;
    public static final int CHANGE_ADDRESS = 9;

    public static final int SHIP_ADD = 10;
    public static final int HUOPAN_RERESH = 11;
    public static final int CHUANQI_REFRESH = 12;
    public static final int YOUHUAPIN_REFRESH = 13;
    public static final int PUHUO_REFRESH = 14;
    public static final int SHIP_DEAL_REFRESH = 15;
    public static final int SHIP_SELL_REFRESH = 16;
    public static final int SHIP_RENT_REFRESH = 17;
    public static final int SHIP_LET_REFRESH = 18;
    public static final int LEGAL_CONSULT_REFRESH = 19;
    public static final int OTHER_SERVICE_REFRESH = 20;
    public static final int BUILD_SHIP_REFRESH = 21;
    public static final int FITTINGS_SALE_REFRESH = 22;
    public static final int FITTINGS_BUY_REFRESH = 23;
    public static final int APPLY_REFRESH = 24;
    public static final int RECRUIT_REFRESH = 25;
    public static final int CARTAGE_GOOD_REFRESH = 26;
    public static final int CARTAGE_CAR_REFRESH = 27;
    public static final int FUEL_REFRESH =28 ;
    /**
     * The int codes skip 30, so 29 is followed directly by 31.
     */
    public static final int PORT_TWO = 29;
    public static final int CANCEL_COLLECT =31;
    public static final int CHOOSE_PORT =32;
    public static final String END_PORT="end_port";
    public static final String ADDRESS = "address";
    public static final String ADDRESS_TOW = "address_two";
    public static final String AIRLINE = "airline";
    public static final String TONNAGE = "tonnage";
    public static final String CARTAGE = "cartage";

    public static final String PIRCE = "pirce";

    public static final String SHIP_NAME = "ship_name";


    public Event(int action) {
        this.action = action;
    }

    /**
     * With a String argument, or a null literal, Java picks this overload over Event(int, Object)
     * as the more specific one, so the value lands in msg, not obj.
     */
    public Event(int action, String msg) {
        this.action = action;
        this.msg = msg;
    }

    public Event(int action, Object obj) {
        this.action = action;
        this.obj = obj;
    }

    public Event(int action, String msg, Object obj) {
        this.action = action;
        this.msg = msg;
        this.obj = obj;
    }

    public Event(Object obj) {
        this.obj = obj;
    }


    public Event(String msg, Object obj) {
        this.msg = msg;
        this.obj = obj;
    }

    /**
     * A call of new Event(null) resolves here rather than to Event(Object), leaving obj null.
     */
    public Event(String msg) {
        this.msg = msg;
    }

}
