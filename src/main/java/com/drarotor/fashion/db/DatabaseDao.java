/*
 * Reads an address table of provinces, cities and areas from an SQLite file on external storage
 * and returns its rows as sets of CityEntity. Each query method opens the file with
 * openOrCreateDatabase and runs one select on vip_address. It copies the six id and name columns
 * of every row into a new CityEntity, then closes the cursor and the database in a finally block,
 * so no connection is held between calls. getPro yields one row per province, getCityByProId every
 * row with a given prov_id, and getAreaByCityId every row with a given city_id.
 */
package com.drarotor.fashion.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;
import com.drarotor.fashion.entity.CityEntity;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class DatabaseDao {

    /**
     * Together these spell out the same directory and file as SQL_NAME, which is the path the
     * query methods actually open.
     */
    private final String DATABASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jalsalia";
    private final String DATABASE_FILENAME = "magentoaddress.sql";
    /**
     * The table name is concatenated into the SQL text rather than bound as an argument, because
     * SQLite binds only values, never identifiers.
     */
    private static final String MAIN_DATA_TABLE_NAME = "vip_address";
    /**
     * Computed once when the class is initialised, so every query opens this same file even if the
     * external storage root is later reported differently.
     */
    private static final String SQL_NAME = Environment.getExternalStorageDirectory() + "/jalsalia/magentoaddress.sql";
    private Context mContext;

    public DatabaseDao(Context context) {
        super();
        mContext = context;
    }

    /**
     * Query one entry per province.
     * @return the data list
     */
    public Set<CityEntity> getPro() {
        StringBuffer stringBuffer = new StringBuffer();
        // Grouping by prov_id collapses the table to one row per province. SQLite fills the bare *
        // columns of each group from one of that group's rows, so the city and area fields of each
        // result belong to some row of that province, not to a chosen one.
        stringBuffer.append("select *, count(distinct prov_id) from ");
        stringBuffer.append(MAIN_DATA_TABLE_NAME);
        stringBuffer.append(" group by prov_id");
        File sqlFile = new File(SQL_NAME);
        // If no file exists at SQL_NAME an empty one is created, so the select then fails because
        // vip_address does not exist; the exception propagates after the finally block closes db.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(sqlFile, null);
        Cursor cursor = null;
        try {
        String sql = stringBuffer.toString();
        // db is declared as SQLiteDatabase, so the instanceof test holds and the query runs
        // through SQLiteInstrumentation.rawQuery with the same SQL and no bound arguments.
        cursor = !(db instanceof SQLiteDatabase) ? db.rawQuery(sql, null) : SQLiteInstrumentation.rawQuery(db, sql, null);
        Set<CityEntity> dataList = new HashSet<CityEntity>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CityEntity entity = new CityEntity();
                // Each column index is looked up by name on every row. A missing column gives -1
                // and getString then throws, so the table must have all six columns; a NULL cell
                // comes back as a null string.
                String prov_id = cursor.getString(cursor.getColumnIndex("prov_id"));
                String prov_name = cursor.getString(cursor.getColumnIndex("prov_name"));
                String city_id = cursor.getString(cursor.getColumnIndex("city_id"));
                String city_name = cursor.getString(cursor.getColumnIndex("city_name"));
                String area_id = cursor.getString(cursor.getColumnIndex("area_id"));
                String area_name = cursor.getString(cursor.getColumnIndex("area_name"));
                entity.setProv_id(prov_id);
                entity.setProv_name(prov_name);
                entity.setCity_id(city_id);
                entity.setCity_name(city_name);
                entity.setArea_id(area_id);
                entity.setArea_name(area_name);
                // HashSet drops entries that CityEntity's equals and hashCode treat as equal, and
                // its iteration order is not the row order of the query.
                dataList.add(entity);
            }
        }
        return dataList;
        } finally {
            // Runs on both normal return and exception. The cursor is closed before the database
            // it reads from, and db is closed on every call, so nothing stays open between
            // queries.
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
    }

    /**
     * Query the entries of a province.
     * @return the data list
     */
    public Set<CityEntity> getCityByProId(String provId) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("select * from ");
        stringBuffer.append(MAIN_DATA_TABLE_NAME);
        // Unlike getPro there is no grouping, so every row of that province becomes its own
        // entity, one per area.
        stringBuffer.append(" where prov_id = ?");
        File sqlFile = new File(SQL_NAME);
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(sqlFile, null);
        Cursor cursor = null;
        try {
        String sql = stringBuffer.toString();
        // String.valueOf turns a null provId into the text "null", so a null id matches only rows
        // whose prov_id is that text instead of failing. Binding the value to ? keeps quotes
        // inside it from changing the SQL.
        String[] args = new String[]{String.valueOf(provId)};
        cursor = !(db instanceof SQLiteDatabase) ? db.rawQuery(sql, args) : SQLiteInstrumentation.rawQuery(
                (SQLiteDatabase) db, sql, args);
        Set<CityEntity> dataList = new HashSet<CityEntity>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CityEntity entity = new CityEntity();
                String prov_id = cursor.getString(cursor.getColumnIndex("prov_id"));
                String prov_name = cursor.getString(cursor.getColumnIndex("prov_name"));
                String city_id = cursor.getString(cursor.getColumnIndex("city_id"));
                String city_name = cursor.getString(cursor.getColumnIndex("city_name"));
                String area_id = cursor.getString(cursor.getColumnIndex("area_id"));
                String area_name = cursor.getString(cursor.getColumnIndex("area_name"));
                entity.setProv_id(prov_id);
                entity.setProv_name(prov_name);
                entity.setCity_id(city_id);
                entity.setCity_name(city_name);
                entity.setArea_id(area_id);
                entity.setArea_name(area_name);
                dataList.add(entity);
            }
        }
        return dataList;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
    }

    /**
     * Query the entries of a city.
     * @return the data list
     */
    public Set<CityEntity> getAreaByCityId(String cityId) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("select * from ");
        stringBuffer.append(MAIN_DATA_TABLE_NAME);
        // Selects every row of one city; with one row per area, the result holds that city's
        // areas.
        stringBuffer.append(" where city_id = ?");
        File sqlFile = new File(SQL_NAME);
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(sqlFile, null);
        Cursor cursor = null;
        try {
        String sql = stringBuffer.toString();
        // As in getCityByProId, a null cityId becomes the bound text "null" rather than an
        // exception.
        String[] args = new String[]{String.valueOf(cityId)};
        cursor = !(db instanceof SQLiteDatabase) ? db.rawQuery(sql, args) : SQLiteInstrumentation.rawQuery(
                (SQLiteDatabase) db, sql, args);
        Set<CityEntity> dataList = new HashSet<CityEntity>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CityEntity entity = new CityEntity();
                String prov_id = cursor.getString(cursor.getColumnIndex("prov_id"));
                String prov_name = cursor.getString(cursor.getColumnIndex("prov_name"));
                String city_id = cursor.getString(cursor.getColumnIndex("city_id"));
                String city_name = cursor.getString(cursor.getColumnIndex("city_name"));
                String area_id = cursor.getString(cursor.getColumnIndex("area_id"));
                String area_name = cursor.getString(cursor.getColumnIndex("area_name"));
                entity.setProv_id(prov_id);
                entity.setProv_name(prov_name);
                entity.setCity_id(city_id);
                entity.setCity_name(city_name);
                entity.setArea_id(area_id);
                entity.setArea_name(area_name);
                dataList.add(entity);
            }
        }
        return dataList;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
    }

}
