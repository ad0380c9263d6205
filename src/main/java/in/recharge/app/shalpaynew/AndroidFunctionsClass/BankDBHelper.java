/*
 * Keeps a local SQLite list of bank entries, each an integer ID with a name and an account number,
 * and answers lookups over it. insertBank writes rows and wipes the table on its first call in the
 * process, tracked by the static insertCheck flag. getAllBanks, getBankName, getAccountNo and
 * getBanksCount read rows back and depend on the column order fixed by the CREATE statement.
 */
package in.recharge.app.shalpaynew.AndroidFunctionsClass;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class BankDBHelper extends SQLiteOpenHelper {

    /**
     * Shared by every instance in the process: 0 until the first insertBank has reset the table,
     * then 1, so later inserts in the same run append.
     */
    static public int insertCheck = 0;
    public static final String DATABASE_NAME = "BankDB.db";
    public static final String TABLE_NAME = "bank_detail";
    public static final String COLUMN_ID = "ID";
    public static final String COLUMN_NAME = "Name";
    public static final String COLUMN_ACCOUNT_NO = "AccountNo";

    public BankDBHelper(Context context)
    {
        super(context, DATABASE_NAME, null, 1 );
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try{
            // The column order ID, Name, AccountNo is what getAllBanks reads by index 0, 1 and 2.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (ID INTEGER PRIMARY KEY, Name TEXT, AccountNo TEXT )");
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

    // ======================== Table:Bank Detail
    public void TableBankDetail(SQLiteDatabase db) {
        try {
            // Dropping before creating leaves an empty table, whatever rows or schema were there
            // before.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (ID INTEGER PRIMARY KEY, Name TEXT, AccountNo TEXT )");
        } catch (Exception ex) {
        }
    }

    public void insertBank(String ID, String Name , String AccountNo)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        // Example: inserting three banks in one run drops the old table before the first insert
        // and keeps all three new rows.
        if(insertCheck == 0)
        {
            TableBankDetail(db);
            insertCheck = 1;
        }

        ContentValues contentValues = new ContentValues();

        // ID must be a decimal integer string, since Integer.parseInt throws NumberFormatException
        // otherwise; with a duplicate ID the primary key rejects the row, insert returns -1 and
        // nothing is stored.
        contentValues.put(COLUMN_ID, Integer.parseInt(ID));
        contentValues.put(COLUMN_NAME, Name);
        contentValues.put(COLUMN_ACCOUNT_NO, AccountNo);
        db.insert(TABLE_NAME, null, contentValues);
        db.close();
    }

    public List<BankDetail> getAllBanks() {
        List<BankDetail> bankList = new ArrayList<BankDetail>();
        String selectQuery = "SELECT * FROM " + TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                BankDetail bank = new BankDetail();
                // SELECT * returns the columns in table order, so index 0 is ID, 1 is Name and 2
                // is AccountNo.
                bank.setID(Integer.parseInt(cursor.getString(0)));
                bank.setBankName(cursor.getString(1));
                bank.setAccountNo(cursor.getString(2));

                bankList.add(bank);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return bankList;
    }

    public List<String> getBankName() {
        List<String> nameList = new ArrayList<String>();
        String selectQuery = "SELECT Name FROM " + TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                nameList.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return nameList;
    }

    public String getAccountNo(String Name) {
        String selectQuery = "SELECT AccountNo FROM " + TABLE_NAME + " where Name=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { Name });
        String accountNo = "";
        // If several rows share the name, the loop keeps the last one's account number; if none
        // match, the result stays the empty string.
        if (cursor.moveToFirst()) {
            do {

                accountNo = cursor.getString(0);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return accountNo;
    }

    public int getBanksCount()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

}
