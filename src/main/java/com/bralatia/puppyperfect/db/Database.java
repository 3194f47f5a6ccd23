/*
 * Stores puppy data in the SQLite file main.db across four tables: a profile row per dog, plus
 * notes, daily routine entries and socialisation values that point back to a profile through
 * dog_id. Each public method opens the helper's connection with getReadableDatabase or
 * getWritableDatabase, builds ContentValues or a parameterised where clause, and runs one query.
 * Tables are created in onCreate through QueryBuilder and rebuilt empty in onUpgrade only when the
 * version jumps by more than one. Methods returning a Cursor leave closing it to the caller; the
 * rest close their own cursors.
 */
package com.bralatia.puppyperfect.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bralatia.puppyperfect.R;
import com.bralatia.puppyperfect.adapter.SocialAdapter;
import com.bralatia.puppyperfect.model.Dog;

import java.util.Calendar;

/**
 * Database helper class to perform all CRUD operations.
 */
public class Database extends SQLiteOpenHelper {
    public static final String DB_NAME = "main.db";
    /**
     * Raising this number makes Android call onUpgrade with the old and new values; only a jump of
     * two or more, such as 1 to 3, rebuilds the tables.
     */
    private static final int DB_VERSION = 3;

    public static final String TABLE_PROFILE = "profile";
    public static final String TABLE_NOTES = "notes";
    public static final String TABLE_ROUTINE = "routine";
    private static final String TABLE_SOCIALISATION = "socialisation";
    public static final String COL_ID = "_id";
    public static final String COL_NAME = "name";
    private static final String COL_AGE = "age";
    /**
     * Named grp because group is an SQL keyword and QueryBuilder writes column names unquoted into
     * CREATE TABLE.
     */
    private static final String COL_GROUP = "grp";
    private static final String COL_CHILD = "child";
    private static final String COL_SOCIAL_VALUE = "value";
    public static final String COL_DOB = "dob";
    public static final String COL_BREED = "breed";
    public static final String COL_GENDER = "gender";
    public static final String COL_PATH = "path";
    public static final String COL_INSURED = "insured";
    public static final String COL_DOG_TAG = "dog_tag";
    public static final String COL_MICROCHIPPED = "microchip";
    public static final String COL_VACCINATION = "vaccin";
    public static final String COL_EVERYTHING = "everything";
    public static final String COL_TITLE = "title";
    public static final String COL_DATE = "date";
    public static final String COL_CONTENT = "content";
    public static final String COL_ROUTINE = "activity";
    public static final String COL_DOG_ID = "dog_id";

    public Database(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Returns the given time of day on the calendar's cleared base date (1 January 1970, default
     * time zone), so only hour and minute affect the result; for example 07:30 in a UTC zone gives
     * 7×3,600,000 + 30×60,000 = 27,000,000 ms. Routines stored this way compare by time of day no
     * matter when they were saved.
     */
    private static long getRoutineDate(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar.getTimeInMillis();
    }

    /**
     * Matches the name exactly (SQLite's default comparison is case-sensitive) and fetches only
     * _id, since any returned row is enough to report a duplicate.
     */
    public boolean getIsDuplicateProfile(String name) {
        boolean isDuplicate = false;
        String[] columns = {COL_ID};
        String[] args = {name};
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.query(TABLE_PROFILE, columns, COL_NAME + "=?", args, null, null, null);
        if (cursor.moveToFirst()) {
            isDuplicate = true;
        }
        cursor.close();
        return isDuplicate;
    }

    /**
     * Returns every profile row with all columns in no defined order; the caller owns the cursor
     * and must close it.
     */
    public Cursor getAllProfiles() {
        SQLiteDatabase database = getReadableDatabase();
        return database.query(TABLE_PROFILE, null, null, null, null, null,
                null);
    }

    /**
     * The array holds five checked radio-button ids in fixed order: insured, dog tag,
     * microchipped, vaccination, everything; each becomes 1 when it equals R.id.rbYes and 0 for
     * any other id, and an array shorter than five throws ArrayIndexOutOfBoundsException. Returns
     * the new row id, or -1 if the insert fails.
     */
    public long insertProfile(String path, String name, int gender, long dob, String breed, int[] array) {
        // create new db entry
        ContentValues values = new ContentValues();
        values.put(COL_PATH, path);
        values.put(COL_NAME, name);
        values.put(COL_GENDER, gender);
        values.put(COL_DOB, dob);
        values.put(COL_BREED, breed);
        values.put(COL_INSURED, (array[0] == R.id.rbYes) ? 1 : 0);
        values.put(COL_DOG_TAG, (array[1] == R.id.rbYes) ? 1 : 0);
        values.put(COL_MICROCHIPPED, (array[2] == R.id.rbYes) ? 1 : 0);
        values.put(COL_VACCINATION, (array[3] == R.id.rbYes) ? 1 : 0);
        values.put(COL_EVERYTHING, (array[4] == R.id.rbYes) ? 1 : 0);

        // insert into db
        SQLiteDatabase database = getWritableDatabase();
        long id = database.insert(TABLE_PROFILE, null, values);
        return id;
    }

    /**
     * Overwrites every column of the profile with this _id using the same five-slot array mapping
     * as insertProfile, and returns the id it was given rather than the count of rows changed, so
     * an id with no row still comes back unchanged.
     */
    public long updateProfile(int id, String path, String name, int gender, long dob, String breed, int[] array, String target) {
        ContentValues values = new ContentValues();
        values.put(COL_PATH, path);
        values.put(COL_NAME, name);
        values.put(COL_GENDER, gender);
        values.put(COL_DOB, dob);
        values.put(COL_BREED, breed);
        values.put(COL_INSURED, (array[0] == R.id.rbYes) ? 1 : 0);
        values.put(COL_DOG_TAG, (array[1] == R.id.rbYes) ? 1 : 0);
        values.put(COL_MICROCHIPPED, (array[2] == R.id.rbYes) ? 1 : 0);
        values.put(COL_VACCINATION, (array[3] == R.id.rbYes) ? 1 : 0);
        values.put(COL_EVERYTHING, (array[4] == R.id.rbYes) ? 1 : 0);

        String[] selectionArgs = {String.valueOf(id)};
        SQLiteDatabase db = getWritableDatabase();
        db.update(TABLE_PROFILE, values, COL_ID + "=?", selectionArgs);
        return id;
    }

    /**
     * Removes only the profile row; notes, routines and socialisation rows carrying this dog_id
     * stay in their tables.
     */
    public void deleteProfile(long id) {
        String[] selectionArgs = {String.valueOf(id)};
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_PROFILE, COL_ID + "=?", selectionArgs);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Wraps the four CREATE TABLE statements in one transaction so they commit together.
        database.beginTransaction();
        createTables(database);
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Create all tables
     */
    private void createTables(SQLiteDatabase database) {
        String query = QueryBuilder.createTable(TABLE_PROFILE)
                .setPrimaryColumn(COL_ID)
                .addColumn(COL_PATH, QueryBuilder.TYPE_TEXT)
                .addColumn(COL_NAME, QueryBuilder.TYPE_TEXT)
                .addColumn(COL_GENDER, QueryBuilder.TYPE_INTEGER)
                .addColumn(COL_DOB, QueryBuilder.TYPE_INTEGER)
                .addColumn(COL_BREED, QueryBuilder.TYPE_TEXT)
                .addColumn(COL_INSURED, QueryBuilder.TYPE_INTEGER)
                .addColumn(COL_DOG_TAG, QueryBuilder.TYPE_INTEGER)
                .addColumn(COL_MICROCHIPPED, QueryBuilder.TYPE_INTEGER)
                .addColumn(COL_VACCINATION, QueryBuilder.TYPE_INTEGER)
                .addColumn(COL_EVERYTHING, QueryBuilder.TYPE_INTEGER)
                .build();
        database.execSQL(query);

        query = QueryBuilder.createTable(TABLE_NOTES)
                .setPrimaryColumn(COL_ID)
                .addColumn(COL_DOG_ID, QueryBuilder.TYPE_INTEGER)
                .addColumn(COL_DATE, QueryBuilder.TYPE_TEXT)
                .addColumn(COL_TITLE, QueryBuilder.TYPE_TEXT)
                .addColumn(COL_CONTENT, QueryBuilder.TYPE_TEXT)
                .build();
        database.execSQL(query);

        // Routine dates are millisecond values from getRoutineDate, but the column has TEXT
        // affinity so SQLite stores them as text; getRoutines casts them back to sort.
        query = QueryBuilder.createTable(TABLE_ROUTINE)
                .setPrimaryColumn(COL_ID)
                .addColumn(COL_DOG_ID, QueryBuilder.TYPE_INTEGER)
                .addColumn(COL_DATE, QueryBuilder.TYPE_TEXT)
                .addColumn(COL_ROUTINE, QueryBuilder.TYPE_TEXT)
                .build();
        database.execSQL(query);

        // Each row gives a value to one (dog, age, group, child) item; no unique constraint covers
        // those four columns.
        query = QueryBuilder.createTable(TABLE_SOCIALISATION)
                .setPrimaryColumn(COL_ID)
                .addColumn(COL_DOG_ID, QueryBuilder.TYPE_INTEGER)
                .addColumn(COL_AGE, QueryBuilder.TYPE_INTEGER)
                .addColumn(COL_GROUP, QueryBuilder.TYPE_INTEGER)
                .addColumn(COL_CHILD, QueryBuilder.TYPE_INTEGER)
                .addColumn(COL_SOCIAL_VALUE, QueryBuilder.TYPE_INTEGER)
                .build();
        database.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Rebuilds only when the upgrade spans more than one version: 1 to 3 drops and recreates
        // all four tables, discarding their rows, while 2 to 3 returns without touching schema or
        // data.
        if (oldVersion != newVersion - 1) {
            database.beginTransaction();
            // drop existing tables
            dropTable(database, TABLE_NOTES);
            dropTable(database, TABLE_PROFILE);
            dropTable(database, TABLE_ROUTINE);
            dropTable(database, TABLE_SOCIALISATION);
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

    /**
     * The id is a dog id matched against dog_id, not a note _id; rows come back in no set order
     * and the caller must close the cursor.
     */
    public Cursor getAllNotes(String id) {
        SQLiteDatabase database = getReadableDatabase();
        String selection = String.format("%s=?", COL_DOG_ID);
        String[] selectionArgs = { id };
        return database.query(TABLE_NOTES, null, selection, selectionArgs, null, null,
                null);
    }

    /**
     * Here id is the note's own _id, whereas insertNote takes a dog id; dog_id is left unchanged.
     */
    public void updateNote(String id, String date, String title, String content) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COL_DATE, date);
        values.put(COL_TITLE, title);
        values.put(COL_CONTENT, content);

        String whereClause = String.format("%s=?", COL_ID);
        String[] whereArgs = { id };
        database.update(TABLE_NOTES, values, whereClause, whereArgs);
    }

    /**
     * id is the owning dog's id, stored in dog_id; the new note's _id comes from AUTOINCREMENT and
     * is not returned.
     */
    public void insertNote(String id, String date, String title, String content) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COL_DATE, date);
        values.put(COL_TITLE, title);
        values.put(COL_CONTENT, content);
        values.put(COL_DOG_ID, id);
        database.insert(TABLE_NOTES, null, values);
    }

    /**
     * Returns true when a note with this _id was removed, false when none matched.
     */
    public boolean deleteNote(String id) {
        SQLiteDatabase database = getWritableDatabase();
        String whereClause = String.format("%s=?", COL_ID);
        String[] whereArgs = { id };
        int rowsDeleted = database.delete(TABLE_NOTES, whereClause, whereArgs);
        return (rowsDeleted > 0);
    }

    public Cursor getRoutines(String dogId) {
        SQLiteDatabase database = getReadableDatabase();
        // Dates are held as text, so a plain ORDER BY would put "9000000" after "27000000";
        // casting to INTEGER sorts by time of day, earliest first.
        String orderBy = String.format("CAST(%s AS INTEGER) ASC", COL_DATE);
        String[] selectionArgs = {String.valueOf(dogId)};
        return database.query(Database.TABLE_ROUTINE, null, COL_DOG_ID +"=?", selectionArgs, null, null,
                orderBy);
    }

    /**
     * Replaces the activity and time of the routine with this _id and returns the number of rows
     * changed, 0 when the id is not found.
     */
    public int updateRoutine(long id, String activity, int hour, int minute) {
        ContentValues values = new ContentValues();
        values.put(Database.COL_ROUTINE, activity);
        values.put(Database.COL_DATE, getRoutineDate(hour, minute));

        String[] selectionArgs = {String.valueOf(id)};
        SQLiteDatabase db = getWritableDatabase();
        return db.update(Database.TABLE_ROUTINE, values, Database.COL_ID + "=?", selectionArgs);
    }

    public long insertRoutine(String dogId, String activity, int hour, int minute) {
        // create new db entry
        ContentValues values = new ContentValues();
        values.put(Database.COL_DOG_ID, dogId);
        values.put(Database.COL_ROUTINE, activity);
        values.put(Database.COL_DATE, getRoutineDate(hour, minute));

        // insert into db
        SQLiteDatabase database = getWritableDatabase();
        return database.insert(Database.TABLE_ROUTINE, null, values);
    }

    /**
     * Returns how many routine rows were removed, 0 or 1 since _id is the primary key.
     */
    public int deleteRoutine(long id) {
        String[] selectionArgs = {String.valueOf(id)};
        SQLiteDatabase db = getWritableDatabase();
        return db.delete(Database.TABLE_ROUTINE, Database.COL_ID + "=?",
                selectionArgs);
    }

    /**
     * Returns null when no profile has this _id; otherwise Dog.getDog reads the cursor while it
     * sits on the matching row, and the cursor is closed afterwards.
     */
    public Dog getDog(int dogId) {
        Dog dog = null;
        String[] selectionArgs = {String.valueOf(dogId)};
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(Database.TABLE_PROFILE, null, Database.COL_ID + "=?",
                selectionArgs, null, null, null);
        if (cursor.moveToFirst()) {
            dog = Dog.getDog(cursor);
        }
        cursor.close();
        return dog;
    }

    /**
     * quesId is used as a column name, so it must name a profile column such as COL_INSURED; the
     * column is set to 1 and this method never sets it back to 0.
     */
    public void updateQues(int dogId, String quesId) {
        ContentValues values = new ContentValues();
        values.put(quesId, 1);

        String[] selectionArgs = {String.valueOf(dogId)};
        SQLiteDatabase db = getWritableDatabase();
        db.update(Database.TABLE_PROFILE, values, Database.COL_ID + "=?", selectionArgs);
    }

    /**
     * Returns nothing: each stored (group, child, value) for this dog and age is passed to
     * SocialAdapter.setChildValue, and items with no row get no call.
     */
    public void getSocialList(String dogId, int age) {
        SQLiteDatabase database = getReadableDatabase();
        String selection = String.format("%s=? AND %s=?", COL_DOG_ID, COL_AGE);
        String[] selectionArgs = new String[2];
        selectionArgs[0] = dogId;
        selectionArgs[1] = String.valueOf(age);

        Cursor cursor = database.query(TABLE_SOCIALISATION, null, selection, selectionArgs, null, null,
                null);
        if (cursor.moveToFirst()) {
            do {
                int group = cursor.getInt(cursor.getColumnIndex(COL_GROUP));
                int child = cursor.getInt(cursor.getColumnIndex(COL_CHILD));
                int value = cursor.getInt(cursor.getColumnIndex(COL_SOCIAL_VALUE));
                SocialAdapter.setChildValue(value, group, child);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Always stores value 1; calling it twice for the same dog, age, group and child inserts a
     * second row, and updateSocial and deleteSocial then act on both because they match on all
     * four columns.
     */
    public void addSocial(String dogId, int age, int group, int child) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COL_DOG_ID, dogId);
        values.put(COL_AGE, age);
        values.put(COL_GROUP, group);
        values.put(COL_CHILD, child);
        values.put(COL_SOCIAL_VALUE, 1);
        database.insert(TABLE_SOCIALISATION, null, values);
    }

    /**
     * Changes value on every row matching the four-column key; nothing is inserted when no row
     * matches, so addSocial must have created the row first.
     */
    public void updateSocial(int value, String dogId, int age, int group, int child) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COL_SOCIAL_VALUE, value);

        String whereClause = String.format("%s=? AND %s=? AND %s=? AND %s=?", COL_DOG_ID, COL_AGE, COL_GROUP, COL_CHILD);
        String[] whereArgs = { dogId, String.valueOf(age), String.valueOf(group), String.valueOf(child) };
        database.update(TABLE_SOCIALISATION, values, whereClause, whereArgs);
    }

    public void deleteSocial(String dogId, int age, int group, int child) {
        SQLiteDatabase database = getWritableDatabase();
        String whereClause = String.format("%s=? AND %s=? AND %s=? AND %s=?", COL_DOG_ID, COL_AGE, COL_GROUP, COL_CHILD);
        String[] whereArgs = { dogId, String.valueOf(age), String.valueOf(group), String.valueOf(child) };
        database.delete(TABLE_SOCIALISATION, whereClause, whereArgs);
    }
}
