/*
 * Holds constants naming the district database file, its asset folder and schema version, plus one
 * mutable version field.
 */
package cn.fennoto.db_districts;

public class Configuration {

    //数据库文件的名称
    public static final String DB_NAME = "district.db";
    //将数据库文件放到Asset目录下的该文件夹下
    public static final String DB_PATH = "db";
    //数据库版本, 用于更新数据库
    public static final int DB_VERSION = 1;
    public static final String DB_STATUS = "db_status";
    public static final String DB_STATUS_FILE = "db";

    public static int oldVersion = -1;
}
