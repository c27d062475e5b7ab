/*
 * SQLite helper that builds the district table from an SQL script in the app's assets and reads
 * region rows back as District objects. init runs on a one-off background thread. It opens the
 * writable database, which runs onCreate the first time the file is made. It then calls initList,
 * which queries provinces, their cities and each city's areas, and publishes them into three
 * shared lists. Those lists are indexed in parallel: options2Items[i] holds the children of
 * options1Items[i], and options3Items[i][j] holds the children of options2Items[i][j]. Each query
 * method opens a readable database, maps every row's columns as strings into a District, and
 * closes its cursor.
 */
package cn.fennoto.db_districts;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DistrictDB extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "district";
    public static final String ID = "_id";
    public static final String PARENTID = "ParentId";
    public static final String FULLNAME = "FullName";
    public static final String PINYIN = "PinYin";
    public static final String MERGER_NAME = "MergerName";
    public static final String SHORT_NAME = "ShortName";
    public static final String JIAN_PIN = "JianPin";
    public static final String MERGER_SHORT_NAME = "MergerShortName";
    public static final String FIRST_CHAR = "FirstChar";
    public static final String LNG = "Lng";
    public static final String LAT = "Lat";
    public static final String LEVEL = "Level";
    public static final String POSITION = "Position";
    public static final String SORT = "Sort";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * Kept only to open the SQL script through the asset manager in executeAssetsSQL.
     */
    private Context mContext;

    public DistrictDB(Context context) {
        super(context, Configuration.DB_NAME, null, Configuration.DB_VERSION);

        mContext = context;
    }

    /**
     * SQLiteOpenHelper calls this while creating a new file, when the stored version is still 0,
     * so the script runs. The helper sets the version to DB_VERSION only after this returns. When
     * init calls this again after opening, the version already equals DB_VERSION, so the check
     * skips the script and the table isn't loaded twice.
     */
    public void onCreate(SQLiteDatabase db) {
        if (db.getVersion() < Configuration.DB_VERSION) {
            executeAssetsSQL(db, "districts.sql");
        }
    }

    /**
     * An existing file with an older stored version comes here instead of onCreate. With this body
     * empty, raising DB_VERSION changes only the stored version number, and the script is not run
     * again.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * These lists are filled by a background thread in init and handed out as live references.
     * Readers can see them empty until initList finishes.
     */
    private List<District> options1Items = new CopyOnWriteArrayList<>();
    /**
     * Entry i holds the cities whose ParentId is the _id of options1Items entry i.
     */
    private List<List<District>> options2Items = new CopyOnWriteArrayList<>();
    /**
     * Entry [i][j] holds the areas under city j of province i, mirroring the indices of the two
     * lists above.
     */
    private List<List<List<District>>> options3Items = new CopyOnWriteArrayList<>();

    /**
     * Returns the live shared list, not a copy, so its contents appear only once init's background
     * job has finished.
     */
    public List<District> getOptions1Items() {
        return options1Items;
    }

    public List<List<District>> getOptions2Items() {
        return options2Items;
    }

    public List<List<List<District>>> getOptions3Items() {
        return options3Items;
    }

    /**
     * Returns at once; the work happens on a new single-thread executor made for each call. Every
     * call appends another full set of rows to the shared lists, so calling it twice duplicates
     * every entry.
     */
    public void init() {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // The first open of a new file creates it and triggers onCreate with version 0,
                // which loads the script.
                SQLiteDatabase db = DistrictDB.this.getWritableDatabase(); //获取数据库连接对象
                // By now the stored version equals DB_VERSION, so this call does nothing unless
                // the open step left the version lower.
                DistrictDB.this.onCreate(db);
                initList();
            }
        });
        // Lets the already queued task run to completion but accepts no more, so the worker thread
        // ends after it.
        executorService.shutdown();
    }

    /**
     * Builds all three levels into local lists before touching the shared ones. It runs one query
     * for the provinces, one per province and one per city. For example, 3 provinces each with 4
     * cities take 1 + 3 + 12 = 16 queries.
     */
    private void initList() {
        List<District> provinces = getProvince();
        List<List<District>> cities = new ArrayList<>();
        List<List<List<District>>> areasAll = new ArrayList<>();
        for (int i = 0; i < provinces.size(); i++) {
            List<District> listCity = getDistrict(provinces.get(i).getId());
            cities.add(listCity);
            List<List<District>> list2 = new ArrayList<>();
            for (int j = 0; j < listCity.size(); j++) {
                List<District> areas = getDistrict(listCity.get(j).getId());
                list2.add(areas);
            }
            areasAll.add(list2);
        }
        // Areas and cities are published before provinces, so any reader that sees province i can
        // already find its entries at index i of the other two lists. Each CopyOnWriteArrayList
        // addAll becomes visible as one step.
        options3Items.addAll(areasAll);
        options2Items.addAll(cities);
        options1Items.addAll(provinces);
    }

    /**
     * Returns every row whose Level is "1", ordered by _id ascending. The list is empty when none
     * match. getColumnIndexOrThrow throws IllegalArgumentException if the table lacks any
     * projected column.
     */
    public List<District> getProvince() {
        List<District> districtList = new ArrayList<>();
        Cursor c = null;
        String[] projection = {
                DistrictDB.ID,
                DistrictDB.PARENTID,
                DistrictDB.FULLNAME,
                DistrictDB.PINYIN,
                DistrictDB.MERGER_NAME,
                DistrictDB.SHORT_NAME,
                DistrictDB.JIAN_PIN,
                DistrictDB.MERGER_SHORT_NAME,
                DistrictDB.FIRST_CHAR,
                DistrictDB.LNG,
                DistrictDB.LAT,
                DistrictDB.LEVEL,
                DistrictDB.POSITION,
                DistrictDB.SORT
        };
        String selection = DistrictDB.LEVEL + " = ?";
        String[] selectionArgs = {"1"};
        String sortOrder = DistrictDB.ID + " ASC";

        // The finally block closes the cursor even when a read throws. The database itself stays
        // open, held by the helper.
        try {
            // Perform the database query
            SQLiteDatabase db = this.getReadableDatabase(); // 获取数据库连接对象 读取
            c = db.query(DistrictDB.TABLE_NAME,
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder
            );

            while (c.moveToNext()) {
                District district = new District();
                district.setId(c.getString(c.getColumnIndexOrThrow(DistrictDB.ID)));
                district.setParentId(c.getString(c.getColumnIndexOrThrow(DistrictDB.PARENTID)));
                district.setFullName(c.getString(c.getColumnIndexOrThrow(DistrictDB.FULLNAME)));
                district.setPinYin(c.getString(c.getColumnIndexOrThrow(DistrictDB.PINYIN)));
                district.setMergerName(c.getString(c.getColumnIndexOrThrow(DistrictDB.MERGER_NAME)));
                district.setShortName(c.getString(c.getColumnIndexOrThrow(DistrictDB.SHORT_NAME)));
                district.setJianPin(c.getString(c.getColumnIndexOrThrow(DistrictDB.JIAN_PIN)));
                district.setMergerShortName(c.getString(c.getColumnIndexOrThrow(DistrictDB.MERGER_SHORT_NAME)));
                district.setFirstChat(c.getString(c.getColumnIndexOrThrow(DistrictDB.FIRST_CHAR)));
                district.setLng(c.getString(c.getColumnIndexOrThrow(DistrictDB.LNG)));
                district.setLat(c.getString(c.getColumnIndexOrThrow(DistrictDB.LAT)));
                district.setLevel(c.getString(c.getColumnIndexOrThrow(DistrictDB.LEVEL)));
                district.setPosition(c.getString(c.getColumnIndexOrThrow(DistrictDB.POSITION)));
                district.setSort(c.getString(c.getColumnIndexOrThrow(DistrictDB.SORT)));
                districtList.add(district);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return districtList;
    }


    /**
     * Returns the direct children of pId, meaning rows whose ParentId equals it, ordered by _id.
     * initList uses this for both the city and the area levels. A null pId fails when the argument
     * is bound, because selection arguments cannot be null.
     */
    public List<District> getDistrict(String pId) {
        List<District> districtList = new ArrayList<>();
        Cursor c = null;
        String[] projection = {
                DistrictDB.ID,
                DistrictDB.PARENTID,
                DistrictDB.FULLNAME,
                DistrictDB.PINYIN,
                DistrictDB.MERGER_NAME,
                DistrictDB.SHORT_NAME,
                DistrictDB.JIAN_PIN,
                DistrictDB.MERGER_SHORT_NAME,
                DistrictDB.FIRST_CHAR,
                DistrictDB.LNG,
                DistrictDB.LAT,
                DistrictDB.LEVEL,
                DistrictDB.POSITION,
                DistrictDB.SORT
        };
        String selection = DistrictDB.PARENTID + " = ?";
        String[] selectionArgs = {pId};
        String sortOrder = DistrictDB.ID + " ASC";

        try {
            // Perform the database query
            SQLiteDatabase db = this.getReadableDatabase(); // 获取数据库连接对象 读取
            c = db.query(DistrictDB.TABLE_NAME,
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder
            );

            while (c.moveToNext()) {
                District district = new District();
                district.setId(c.getString(c.getColumnIndexOrThrow(DistrictDB.ID)));
                district.setParentId(c.getString(c.getColumnIndexOrThrow(DistrictDB.PARENTID)));
                district.setFullName(c.getString(c.getColumnIndexOrThrow(DistrictDB.FULLNAME)));
                district.setPinYin(c.getString(c.getColumnIndexOrThrow(DistrictDB.PINYIN)));
                district.setMergerName(c.getString(c.getColumnIndexOrThrow(DistrictDB.MERGER_NAME)));
                district.setShortName(c.getString(c.getColumnIndexOrThrow(DistrictDB.SHORT_NAME)));
                district.setJianPin(c.getString(c.getColumnIndexOrThrow(DistrictDB.JIAN_PIN)));
                district.setMergerShortName(c.getString(c.getColumnIndexOrThrow(DistrictDB.MERGER_SHORT_NAME)));
                district.setFirstChat(c.getString(c.getColumnIndexOrThrow(DistrictDB.FIRST_CHAR)));
                district.setLng(c.getString(c.getColumnIndexOrThrow(DistrictDB.LNG)));
                district.setLat(c.getString(c.getColumnIndexOrThrow(DistrictDB.LAT)));
                district.setLevel(c.getString(c.getColumnIndexOrThrow(DistrictDB.LEVEL)));
                district.setPosition(c.getString(c.getColumnIndexOrThrow(DistrictDB.POSITION)));
                district.setSort(c.getString(c.getColumnIndexOrThrow(DistrictDB.SORT)));
                districtList.add(district);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return districtList;
    }

    /**
     * Looks up rows by _id and returns them as a list, which is empty when no row has that _id.
     */
    public List<District> getSingleDistrict(String id) {
        List<District> districtList = new ArrayList<>();
        Cursor c = null;
        String[] projection = {
                DistrictDB.ID,
                DistrictDB.PARENTID,
                DistrictDB.FULLNAME,
                DistrictDB.PINYIN,
                DistrictDB.MERGER_NAME,
                DistrictDB.SHORT_NAME,
                DistrictDB.JIAN_PIN,
                DistrictDB.MERGER_SHORT_NAME,
                DistrictDB.FIRST_CHAR,
                DistrictDB.LNG,
                DistrictDB.LAT,
                DistrictDB.LEVEL,
                DistrictDB.POSITION,
                DistrictDB.SORT
        };
        String selection = DistrictDB.ID + " = ?";
        String[] selectionArgs = {id};
        String sortOrder = DistrictDB.ID + " ASC";

        try {
            // Perform the database query
            SQLiteDatabase db = this.getReadableDatabase(); // 获取数据库连接对象 读取
            c = db.query(DistrictDB.TABLE_NAME,
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder
            );

            while (c.moveToNext()) {
                District district = new District();
                district.setId(c.getString(c.getColumnIndexOrThrow(DistrictDB.ID)));
                district.setParentId(c.getString(c.getColumnIndexOrThrow(DistrictDB.PARENTID)));
                district.setFullName(c.getString(c.getColumnIndexOrThrow(DistrictDB.FULLNAME)));
                district.setPinYin(c.getString(c.getColumnIndexOrThrow(DistrictDB.PINYIN)));
                district.setMergerName(c.getString(c.getColumnIndexOrThrow(DistrictDB.MERGER_NAME)));
                district.setShortName(c.getString(c.getColumnIndexOrThrow(DistrictDB.SHORT_NAME)));
                district.setJianPin(c.getString(c.getColumnIndexOrThrow(DistrictDB.JIAN_PIN)));
                district.setMergerShortName(c.getString(c.getColumnIndexOrThrow(DistrictDB.MERGER_SHORT_NAME)));
                district.setFirstChat(c.getString(c.getColumnIndexOrThrow(DistrictDB.FIRST_CHAR)));
                district.setLng(c.getString(c.getColumnIndexOrThrow(DistrictDB.LNG)));
                district.setLat(c.getString(c.getColumnIndexOrThrow(DistrictDB.LAT)));
                district.setLevel(c.getString(c.getColumnIndexOrThrow(DistrictDB.LEVEL)));
                district.setPosition(c.getString(c.getColumnIndexOrThrow(DistrictDB.POSITION)));
                district.setSort(c.getString(c.getColumnIndexOrThrow(DistrictDB.SORT)));
                districtList.add(district);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return districtList;
    }

    /**
     * Runs the script at DB_PATH/schemaName statement by statement. Lines are appended with no
     * separator until a trimmed line ends in ';'. The buffer is then run with every ';' removed,
     * including any inside string literals. For example, "INSERT INTO t" then "VALUES (1);"
     * becomes "INSERT INTO tVALUES (1)", so a statement split across lines needs whitespace at its
     * line ends. Text after the last ';' is never run. An IOException is printed and ignored,
     * which leaves whatever was already executed. A failing statement throws out of execSQL
     * instead.
     */
    private void executeAssetsSQL(SQLiteDatabase db, String schemaName) {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(
                    mContext.getAssets().open(Configuration.DB_PATH + "/" + schemaName)));

            String line;
            String buffer = "";
            while ((line = in.readLine()) != null) {
                buffer += line;
                if (line.trim().endsWith(";")) {
                    db.execSQL(buffer.replace(";", ""));
                    buffer = "";
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
