package cn.jalsavan.haimaotong.feature;

import android.app.Application;
import android.content.Context;

import cn.fennoto.db_districts.DistrictDB;

/**
 * 应用入口：全局的 Context 与省市区数据库
 */
public class App extends Application {

    private static Context context;
    private static DistrictDB districtDB;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        districtDB = new DistrictDB(this);
        districtDB.init();
    }

    public static Context getContext() {
        return context;
    }

    public static DistrictDB getDistrictDB() {
        return districtDB;
    }
}
