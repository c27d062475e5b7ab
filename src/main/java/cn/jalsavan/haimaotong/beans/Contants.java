/*
 * Gathers shared fixed values in one class: a Chinese-language introduction text, integer codes
 * spaced in hundreds, short numeric type-code strings and a list of tonnage range labels.
 * Everything is static and final, so values are read through the class name and no instance is
 * needed.
 */
package cn.jalsavan.haimaotong.beans;

public class Contants {
    public static final String jieshao="海贸通APP是一款专业为航运上下游相关产业提供贸易交易信息服务的互联网平台，相关行业有：货盘信息、船期信息、船燃供应、船员招聘、船舶交易等十八大产业.";

    /**
     * The integer codes from 200 to 1900 are all distinct multiples of 100, so a new code must
     * avoid reusing any of them.
     */
    public final static int PUBLICH_CHUANQI = 200;
    public final static int PUBLICH_HUOPAN = 300;
    public final static int PUBLICH_YOUHUAPIN= 1800;
    public final static int PUBLICH_BIG_GOOD= 1900;
    public final static int PUBLISH_LEAGL= 1500;
    public final static int PUBLISH_OTHER_SERVER= 1400;
    public final static int SHIP_BUILD= 1200;

    public final static int HUOPAN_PUBLISH_0= 1000;
    public final static int HUOPAN_PUBLISH_1= 1100;
    public final static int BUILD_SHIP_ADD= 1300;

    public final static int PUBLISH_FUEL_0= 1600;
    public final static int PUBLISH_FUEL_1= 1700;
    public final static int PUBLICH_BUY_YOU = 500;
    public final static int PUBLICH_SALE_YOU= 400;
    public final static int PUBLICH_SALE_GOOD = 600;
    public final static int PUBLICH_BUY_GOOD= 700;
    public final static int PUBLICH_FITTING= 800;
    public final static int PUBLICH_RECRUIT= 900;
    public final static String CHOOSE_GOOD = "49";
    public final static String HANGXIAN_TYPE = "48";

    public final static String CHOOSE_GOOD_TYPE_YOU = "50";
    /**
     * CHOOSE_SHIP_TYPE and SHIP_TYPE share "52", just as JOB_TYPE and CHOOSE_GANGWEI share "55",
     * so an equality check cannot tell either pair apart.
     */
    public final static String CHOOSE_SHIP_TYPE = "52";
    public final static String SHIP_TYPE = "52";
    public final static String CHOOSE_GOOD_TYPE = "51";
    public final static String PIEJIAN_TYPE = "53";
    public final static String JOB_TYPE = "55";
    public final static String CHOOSE_GANGWEI = "55";
    public final static String CAR_TYPE = "57";
    public final static String REQUIRE_GRADE = "56";
    public final static String SERVER_TYPE = "58";
    public final static String HANGYE_NAME = "59";
    public final static String COMPANY_NAME = "60";


    /**
     * Seven labels in ascending order of range; a position index from 0 to 6 selects one.
     */
    public final static String[] TONNAGE_LIST = {"300-1000吨", "1001-3000吨", "3001-5000吨", "5001-10000吨", "10001-20000吨", "20001-30000吨", "30000吨以上"};


}
