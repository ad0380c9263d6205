/*
 * Stores a list of text chunks in a one-column SQLite table and joins them back into one string.
 * insertNumberList writes one row per array element and wipes the table on its first call in the
 * process, tracked by the static insertCheck. getAllNumberList concatenates every row in cursor
 * order.
 */
package in.recharge.app.shalpaynew.AndroidFunctionsClass;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NumberListDB extends SQLiteOpenHelper {

    /**
     * Shared by all instances: 0 until the first insertNumberList in this process has reset the
     * table, then 1, so later calls append.
     */
    static public int insertCheck = 0;
    public static final String DATABASE_NAME = "NumberList.db";
    public static final String TABLE_NAME = "NumberList";
    public static final String COLUMN_NUMBER_LIST = "NumberList";

    public NumberListDB(Context context)
    {
        super(context, DATABASE_NAME, null, 1 );
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try{
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (NumberList TEXT)");
        }catch (Exception e){

        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try{
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        }catch (Exception e){

        }
    }

    // ======================== Table:Number List
    public void TableNumberList(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (NumberList TEXT)");
        } catch (Exception ex) {
        }
    }

    public void insertNumberList(String[] NumberList)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        if(insertCheck == 0)
        {
            TableNumberList(db);
            insertCheck = 1;
        }

        ContentValues contentValues = new ContentValues();

        for(int i=0; i<NumberList.length; i++ ){
            // One ContentValues is reused and put replaces its single value each pass, so each
            // element becomes its own row. Example: {"ab","cd"} inserts two rows.
            contentValues.put(COLUMN_NUMBER_LIST, NumberList[i]);
            db.insert(TABLE_NAME, null, contentValues);
        }
        db.close();
    }

    public String getAllNumberList() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        // Stays null when the table has no rows.
        String NumberList = null;
        if (cursor.moveToFirst()) {
            do {
                // Rows are joined with no separator between them.
                NumberList += cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return NumberList;
    }

}
