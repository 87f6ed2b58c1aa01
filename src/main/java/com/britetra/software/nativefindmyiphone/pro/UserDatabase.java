/*
 * Stores saved logins in the SQLite table User of AppMain.db, keyed by username together with an
 * account type of "icloud" or "android". One instance, built on the application context, opens a
 * writable database when it is constructed, so the first getInstance call creates or upgrades the
 * schema. saveUser is the usual write path: it picks the account type from the partition, then
 * updates or inserts. findUser, getUserCount and getAllUsers read rows, and deleteUser removes
 * them by the same key.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserDatabase extends SQLiteOpenHelper {


    private static UserDatabase instance;

    /**
     * Field initializers run after the SQLiteOpenHelper constructor, so the helper already has its
     * name and version 2 when this opens the database and triggers onCreate or onUpgrade.
     */
    private SQLiteDatabase database = getWritableDatabase();

    public static UserDatabase getInstance(Context ctx){
        if(instance==null){
            // The application context keeps the long-lived singleton from holding on to an
            // activity.
            instance=new UserDatabase(ctx.getApplicationContext());
        }
        return instance;
    }

    private UserDatabase(Context context) {
        super(context, "AppMain.db", null, 2);

    }

    /**
     * Returns a LoginCredentials even when no row matches, with its fields left unset. When
     * several rows match, the last one read wins.
     */
    public LoginCredentials findUser(String user, String accountType){
        String query = "select USERNAME,PASSWORD,PARTITION,ALIAS from User where USERNAME = ? and ACCOUNT_TYPE = ?";
        Cursor cursor = database.rawQuery(query, new String[]{user,accountType});
        LoginCredentials credentials = null;
        if (cursor != null) {
            credentials = new LoginCredentials();
            while (cursor.moveToNext()) {
                credentials.setUsername(cursor.getString(cursor.getColumnIndex("USERNAME")));
                credentials.setPassword(cursor.getString(cursor.getColumnIndex("PASSWORD")));
                credentials.setPartition(cursor.getString(cursor.getColumnIndex("PARTITION")));
            }
        }
        cursor.close();
        return credentials;
    }

    /**
     * Counts all stored rows across both account types.
     */
    public int getUserCount(){
        String countQuery = "select USERNAME from User";
        Cursor cursor = database.rawQuery(countQuery,null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public void deleteUser(String username,String accountType){
        database.delete("User","USERNAME = ? and ACCOUNT_TYPE =?",new String[]{username,accountType});
    }

    public void insertUser(String username,String password,String icloudPartition,String accountType,String alias){
        ContentValues values = new ContentValues();
        values.put("USERNAME",username);
        values.put("PASSWORD",password);
        values.put("PARTITION",icloudPartition);
        values.put("ACCOUNT_TYPE",accountType);
        values.put("ALIAS",alias);
        database.insert("User",null,values);
    }

    /**
     * A non-null partition means an iCloud account and null means an Android one, so the same
     * username can be stored once per type. Example: for a username already stored as icloud, a
     * call with partition p updates that row. The same call with a null partition inserts a
     * separate android row.
     */
    public void saveUser(String username,String password,String icloudPartition,String alias){
        String accountType = icloudPartition!=null ? "icloud" : "android";
        boolean userExists = false;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select USERNAME from User where USERNAME = ? and ACCOUNT_TYPE=?",new String[]{username,accountType});
            userExists = cursor != null && cursor.moveToFirst();
        } finally {
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        if(userExists){
            ContentValues values = new ContentValues();
            values.put("USERNAME",username);
            values.put("PASSWORD",password);
            values.put("PARTITION",icloudPartition);
            values.put("ACCOUNT_TYPE",accountType);
            values.put("ALIAS",alias);
            database.update("User",values,"USERNAME=? and ACCOUNT_TYPE=?",new String[]{username,accountType});
        } else {
            insertUser(username,password,icloudPartition,accountType,alias);
        }
    }

    /**
     * Aliases rowid as _id, the column CursorAdapter requires. The caller owns the returned cursor
     * and must close it.
     */
    public Cursor getAllUsers(){
        return database.rawQuery("select rowid _id, USERNAME,PASSWORD,PARTITION,ACCOUNT_TYPE,ALIAS from User", null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE User (USERNAME TEXT, ACCOUNT_TYPE TEXT default 'icloud',  PASSWORD TEXT, PARTITION TEXT, ALIAS TEXT, PRIMARY KEY(USERNAME, ACCOUNT_TYPE))");
    }


    /**
     * Rebuilds User with the composite primary key: it copies rows into a new table, drops the old
     * one and renames the copy. Only USERNAME, PASSWORD and PARTITION are copied, so every
     * migrated row gets ACCOUNT_TYPE 'icloud' from the column default and a null ALIAS.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("CREATE TABLE  DATABASE_TABLE_COPY (USERNAME TEXT, ACCOUNT_TYPE TEXT default 'icloud',  PASSWORD TEXT, PARTITION TEXT, ALIAS TEXT, PRIMARY KEY(USERNAME, ACCOUNT_TYPE))");
        db.execSQL("INSERT INTO DATABASE_TABLE_COPY (USERNAME, PASSWORD, PARTITION) SELECT USERNAME,PASSWORD, PARTITION FROM User");
        db.execSQL("DROP TABLE User");
        db.execSQL("ALTER TABLE DATABASE_TABLE_COPY RENAME TO User");
    }


}
