/*
 * Keeps VMN and KEYWORD string pairs in a one-table SQLite database. insertVMN removes any old row
 * for the same VMN before inserting, so rows written through it stay one per VMN. The write
 * methods open and close their own handle and ignore exceptions, while getSettings and
 * getSettingNo read back the last row and the row count.
 */
package in.recharge.app.shalpaynew.AndroidFunctionsClass;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SMSSettingDBHelper extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "SMSSett.db";
	public static final String TABLE_NAME = "VMN";
	public static final String VMN = "VMN";
	public static final String KEYWORD = "KEYWORD";

	public SMSSettingDBHelper(Context context) {
		// Schema version 1; raising it makes SQLiteOpenHelper call onUpgrade on existing installs.
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {

			// Two TEXT columns with no key or constraint; the column order matters because
			// getSettings reads by index 0 and 1.
			db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + VMN
					+ " TEXT, " + KEYWORD + " TEXT "
					+ ")");
		} catch (Exception e) {

		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		} catch (Exception e) {

		}
	}

	public void insertVMN(String VMNn,String keyword) {
		try {
/*this function will first check if the VMN is already there in the table and then after deleteing will add the new settings*/
deleteVMN(VMNn);
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(VMN, VMNn);
			values.put(KEYWORD, keyword);
			
			db.insert(TABLE_NAME, null, values);
			db.close();
		} catch (Exception e) {

		}
	}
	public void deleteVMN(String VMNn) {
		try {

			SQLiteDatabase db = this.getWritableDatabase();
			db.delete(TABLE_NAME, "VMN = ?", new String[] { VMNn });
			db.close();
		} catch (Exception e) {

		}
	}
	
	public String getSettings() {
		String settings = "";
		String selectQuery = "SELECT  * FROM " + TABLE_NAME;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				// Each row overwrites settings, so the result is the last row visited, e.g. VMN A1
				// with keyword PAY gives A1|PAY; an empty table returns an empty string.
				settings = cursor.getString(0) + "|" + cursor.getString(1)
						+ "";
			} while (cursor.moveToNext());
		}
		cursor.close();
		return settings;
	}
public int getSettingNo(){
	String countQuery = "SELECT  * FROM " + TABLE_NAME;
	SQLiteDatabase db1 = this.getReadableDatabase();
	Cursor cursor = db1.rawQuery(countQuery, null);
	// Counts by running the full select and reading the cursor count; with insertVMN deleting
	// first, this equals the distinct VMN values written through it.
	int cnt = cursor.getCount();
	cursor.close();
	return cnt;
}
	
}
