/*
 * Stores remembered login entries (mobile, password and IMEI) in a local SQLite table. insertLogin
 * first deletes the rows for the same mobile, so each call leaves exactly one row for it.
 * getLogins reads the rows for one mobile and getLoginCount counts every row. Exceptions in
 * insertLogin and deleteLogin are caught there and go no further.
 */
package in.recharge.app.shalpaynew.AndroidFunctionsClass;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class LoginDBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "LoginDB.db";
    /**
     * These names must match the CREATE statement in onCreate, because getLogins reads columns by
     * position.
     */
    public static final String TABLE_NAME = "RemeberME";
    public static final String MOBILE = "MOBILE";
    public static final String PASSWD = "PASSWORD";
    public static final String IMEI = "IMEI";

    public LoginDBHelper(Context context) {
        super(context, DATABASE_NAME, null, 1 );
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (MOBILE TEXT, PASSWORD TEXT, IMEI TEXT)");
        } catch (Exception e) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try{
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        }catch (Exception e){

        }
    }

    // ======================== Table:Remember Me

    public void insertLogin(String MOBILE, String PASSWORD , String IMEI)
    {
        try
        {
            // Deleting first keeps the mobile unique, since the schema has no key to enforce it; a
            // second insert for the same mobile replaces the first.
            deleteLogin(MOBILE);

            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues contentValues = new ContentValues();

            // The parameters shadow the column constants, so the constants are reached through the
            // class name.
            contentValues.put(LoginDBHelper.MOBILE, MOBILE);
            contentValues.put(LoginDBHelper.PASSWD, PASSWORD);
            contentValues.put(LoginDBHelper.IMEI, IMEI);
            db.insert(TABLE_NAME, null, contentValues);
            db.close();
        }
        catch (Exception e)
        {

        }
    }

    public void deleteLogin(String MOBILE) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Removes every row whose MOBILE equals the bound argument; if nothing matches, the
            // table is unchanged.
            db.delete(TABLE_NAME, LoginDBHelper.MOBILE + " = ?", new String[] { MOBILE });
            db.close();
        } catch (Exception e) {

        }
    }

    public List<LoginDetail> getLogins(String Mobile) {
        List<LoginDetail> UserList = new ArrayList<LoginDetail>();
        String selectQuery = "SELECT * FROM " + TABLE_NAME+ " WHERE "+MOBILE+"=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { Mobile });
        if (cursor.moveToFirst()) {
            do {
                LoginDetail user = new LoginDetail();
                // Indexes 0, 1 and 2 follow the MOBILE, PASSWORD, IMEI order of the CREATE
                // statement. A mobile with no row gives an empty list.
                user.setMobile(cursor.getString(0));
                user.setPasswd(cursor.getString(1));
                user.setImei(cursor.getString(2));
                UserList.add(user);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return UserList;
    }

    public int getLoginCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

}
