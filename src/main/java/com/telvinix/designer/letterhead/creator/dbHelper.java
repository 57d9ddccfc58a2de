/*
 * SQLite storage for HistoryModel entries in a single table holding an id, a name, a num text and
 * a bitmap string. It can insert, list all rows, filter rows by num, update one column by id and
 * delete rows by name. The database is at version 1. On upgrade the table is dropped and
 * recreated, so every stored row is lost.
 */
package com.telvinix.designer.letterhead.creator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class dbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "LetterHead.db";
    private static final int DB_VERSION = 1;
    public static final String TABLE_NAME = "letterTbl";

    public static final String ID = "id";
    public static final String FAV_NUM = "fav_num";
    public static final String FAV_NAME = "fav_name";
    public static final String STRNG_BITMAP = "strng_bitmap";

    public dbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // Because id is INTEGER PRIMARY KEY, SQLite assigns it when an insert leaves it out.
            // fav_num is stored as TEXT, not as a number.
            String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME +
                    "(" + ID + " INTEGER PRIMARY KEY," + FAV_NAME + " TEXT," + FAV_NUM + " TEXT," + STRNG_BITMAP + " TEXT " + ")";

            // Any exception from creating the table is swallowed. If creation fails, no table
            // exists and later queries fail.
            db.execSQL(CREATE_TABLE);

        } catch (Exception e) {
        }
    }


    public void insertFav(HistoryModel userInfo) {

        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(FAV_NUM, userInfo.fav_num);
        values.put(FAV_NAME, userInfo.fav_name);
        values.put(STRNG_BITMAP, userInfo.strng_bitmap);
        // The row id that insert returns, or -1 on failure, is ignored, so the model's id is not
        // filled in.
        db.insert(TABLE_NAME, null, values);
        db.close();
    }

    public int updateFav(int userInfo_id, String fav_num) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(FAV_NUM, fav_num);

        // The id is an int, so the where clause holds only digits. Returns the number of rows
        // changed, which is 0 when no row has that id. Unlike insertFav, the update methods do not
        // close the database.
        return db.update(TABLE_NAME, values, ID + " = " + userInfo_id, null);
    }

    public int updateFavName(int userInfo_id, String fav_name) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(FAV_NAME, fav_name);

        return db.update(TABLE_NAME, values, ID + " = " + userInfo_id, null);
    }

    public int updateFavImg(int userInfo_id, String fav_img) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(STRNG_BITMAP, fav_img);

        return db.update(TABLE_NAME, values, ID + " = " + userInfo_id, null);
    }


    public ArrayList<HistoryModel> getSelectedFav(String fav_num) {

        SQLiteDatabase db = getWritableDatabase();

        String selectQuery = "SELECT * FROM " + TABLE_NAME + " where " + FAV_NUM + "=?";
        // The match is an exact text comparison, so "1" matches a stored "1" but not "01". A null
        // argument becomes the text "null".
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(fav_num)});
        ArrayList<HistoryModel> userList = new ArrayList<HistoryModel>();
        // moveToFirst is false when there are no rows, so an empty list is returned, never null.
        if (cursor.moveToFirst()) {
            do {

                HistoryModel user = new HistoryModel();
                user.setId(cursor.getInt(cursor.getColumnIndex(ID)));
                user.setFav_num(cursor.getString(cursor.getColumnIndex(FAV_NUM)));
                user.setFav_name(cursor.getString(cursor.getColumnIndex(FAV_NAME)));
                user.setStrng_bitmap(cursor.getString(cursor.getColumnIndex(STRNG_BITMAP)));
                userList.add(user);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return userList;
    }




    public ArrayList<HistoryModel> getAllFavData() {
        ArrayList<HistoryModel> userList = new ArrayList<HistoryModel>();
        // There is no ORDER BY, so SQL does not guarantee the order of the returned rows.
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;
        SQLiteDatabase db = getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                HistoryModel user = new HistoryModel();
                user.id = cursor.getInt(cursor.getColumnIndex(ID));
                user.fav_num = cursor.getString(cursor.getColumnIndex(FAV_NUM));
                user.fav_name = cursor.getString(cursor.getColumnIndex(FAV_NAME));
                user.strng_bitmap = cursor.getString(cursor.getColumnIndex(STRNG_BITMAP));
                userList.add(user);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return userList;
    }


    public void delete_Data(String name) {

        SQLiteDatabase db = getWritableDatabase();
        // Deletes every row with that name, so duplicate names are all removed at once. A null
        // name becomes the text "null".
        db.execSQL("DELETE FROM "+TABLE_NAME+" WHERE "+FAV_NAME+"=?", new Object[]{String.valueOf(name)});
        db.close();
    }


    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

        // Dropping before onCreate clears the old table out of the way. Every saved row is
        // discarded.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);

    }

}
