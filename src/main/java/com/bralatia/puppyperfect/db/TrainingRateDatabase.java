/*
 * Keeps a training rate per dog and command name in its own SQLite file, PuppyTrainingCommand.db,
 * in a single TrainingRate table whose values, the rate included, are all stored as text. Rows are
 * found by the pair of dogId and commandName: getIsDuplicateTrainingRate tells whether one exists,
 * insertTrainingRate adds one, and updateTrainingRate rewrites the rate of matching rows. No
 * unique constraint covers that pair, so two inserts for the same pair leave two rows.
 */
package com.bralatia.puppyperfect.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database helper class to perform all CRUD operations.
 */
public class TrainingRateDatabase extends SQLiteOpenHelper {
    public static final String DB_NAME = "PuppyTrainingCommand.db";
    /**
     * At version 1 onUpgrade is never reached; raising it to 2 still skips the rebuild, since
     * onUpgrade acts only on jumps of two or more.
     */
    private static final int DB_VERSION = 1;

    public static final String TABLE_TRAINING_RATE = "TrainingRate";
    public static final String COL_ID = "_id";
    public static final String COL_DOG_ID = "dogId";
    public static final String COL_DOG_NAME = "dogName";
    public static final String COL_RATE = "rate";
    public static final String COL_COMMAND_NAME = "commandName";

    public TrainingRateDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public boolean getIsDuplicateTrainingRate(String dogId, String commandName) {
        boolean isDuplicate = false;
        String[] columns = {COL_DOG_ID,COL_COMMAND_NAME};
        String[] args = {dogId, commandName};
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.query(TABLE_TRAINING_RATE, columns, COL_DOG_ID + "=? AND " + COL_COMMAND_NAME + "=?", args, null, null, null);
        if (cursor.moveToFirst()) {
            isDuplicate = true;
        }
        cursor.close();
        return isDuplicate;
    }

    /**
     * Reads the rate text of the first matching row and parses it, so a stored "3.5" returns 3.5f;
     * with no row the default "0.0" gives 0.0f, and stored text that is not a number makes
     * Float.parseFloat throw NumberFormatException.
     */
    public float getRate(String dogId, String commandName) {
        String[] args = {dogId, commandName};
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.query(TABLE_TRAINING_RATE, null, COL_DOG_ID + "=? AND " + COL_COMMAND_NAME + "=?", args, null, null, null);
        String rate = "0.0";
        if (cursor.moveToFirst()) {
            rate = cursor.getString(cursor.getColumnIndex(COL_RATE));
        }
        cursor.close();
        return Float.parseFloat(rate);
    }

    /**
     * Returns the new row's _id, or -1 if the insert fails; it does not look for an existing row
     * with the same dogId and commandName.
     */
    public long insertTrainingRate(String dogId, String dogName, String rate, String commandName) {
        // create new db entry
        ContentValues values = new ContentValues();
        values.put(COL_DOG_ID, dogId);
        values.put(COL_DOG_NAME, dogName);
        values.put(COL_RATE, rate);
        values.put(COL_COMMAND_NAME, commandName);

        // insert into db
        SQLiteDatabase database = getWritableDatabase();
        long id = database.insert(TABLE_TRAINING_RATE, null, values);
        return id;
    }

    /**
     * Changes the rate on every row with this dogId and commandName and does nothing when none
     * exists.
     */
    public void updateTrainingRate(String dogId, String rate, String commandName) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COL_RATE, rate);

        String whereClause = String.format("%s=? AND %s=?", COL_DOG_ID, COL_COMMAND_NAME);
        String[] whereArgs = { dogId, commandName };
        database.update(TABLE_TRAINING_RATE, values, whereClause, whereArgs);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.beginTransaction();
        createTables(database);
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Create all tables
     */
    private void createTables(SQLiteDatabase database) {
        String query = QueryBuilder.createTable(TABLE_TRAINING_RATE)
                .setPrimaryColumn(COL_ID)
                .addColumn(COL_DOG_ID, QueryBuilder.TYPE_TEXT)
                .addColumn(COL_DOG_NAME, QueryBuilder.TYPE_TEXT)
                .addColumn(COL_RATE, QueryBuilder.TYPE_TEXT)
                .addColumn(COL_COMMAND_NAME, QueryBuilder.TYPE_TEXT)
                .build();
        database.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // A one-step upgrade such as 1 to 2 does nothing; larger jumps drop TrainingRate and
        // recreate it empty.
        if (oldVersion != newVersion - 1) {
            database.beginTransaction();
            // drop existing tables
            dropTable(database, TABLE_TRAINING_RATE);
            // and create again
            createTables(database);
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }

    private void dropTable(SQLiteDatabase database, String tableName) {
        String query = String.format("DROP TABLE IF EXISTS %s", tableName);
        database.execSQL(query);
    }
}
