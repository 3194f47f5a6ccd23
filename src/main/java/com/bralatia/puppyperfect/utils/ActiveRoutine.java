package com.bralatia.puppyperfect.utils;

import android.database.Cursor;

import java.util.Calendar;

/**
 * Simple class to get index of menu item for routine that should be displayed more prominently to user.
 */
public class ActiveRoutine {
    /**
     * Gets index of routine to highlight, which is the first one whose window (from its time today up to
     * the time of the following routine) includes the time now. If there are no routines, or none match,
     * returns 0. The cursor is closed afterwards.
     *
     * @param cursor cursor that should contain data for all routines, ordered by time
     * @return index of the active routine, or 0
     */
    public static int getActiveRoutinePosition(Cursor cursor) {
        // Default when nothing matches, including an empty cursor or a time before the first
        // routine of the day.
        int position = 0;
        // The loop reseats the cursor with moveToPosition each pass because isActiveRoutine moves
        // it to the next row, or back to the first.
        for (int index = 0; index < cursor.getCount(); index++) {
            cursor.moveToPosition(index);
            final long time = cursor.getLong(cursor.getColumnIndex("date"));
            // find first routine whose window from its own time until the next routine contains the current time
            if (isActiveRoutine(cursor, time)) {
                position = index;
                break;
            }
        }
        // The cursor is closed here, so callers must not use it after this returns.
        cursor.close();
        return position;
    }

    public static synchronized boolean isActiveRoutine(Cursor cursor, long time) {
        long todayTime = getCurrentRoutineTime(time, false);
        long currentTime = System.currentTimeMillis();
        long nextTime = getNextRoutineTime(cursor);
        // The window is half-open. With routines at 08:00 and 12:00, the first is active from
        // 08:00 up to just before 12:00. The last routine's window runs until the first routine's
        // time tomorrow.
        return currentTime >= todayTime && currentTime < nextTime;
    }

    /**
     * Calculates the time of the routine following the cursor's current position, moving the cursor.
     *
     * @param cursor containing list of sorted routines
     * @return today's time of the next routine, or, if the current one is the last, tomorrow's time of
     * the first routine
     */
    private static synchronized long getNextRoutineTime(Cursor cursor) {
        boolean getNextDay = false;
        if (!cursor.moveToNext()) {
            // the next day's version of the first routine is the effective time here
            cursor.moveToFirst();
            getNextDay = true;
        }
        final long time = cursor.getLong(cursor.getColumnIndex("date"));
        return getCurrentRoutineTime(time, getNextDay);
    }

    /**
     * @param time       timestamp whose hour and minute are used
     * @param getNextDay true to get the time for tomorrow, false for today
     * @return timestamp with the given hour and minute for today, or for tomorrow
     */
    private static synchronized long getCurrentRoutineTime(long time, boolean getNextDay) {
        final Calendar todayCal = Calendar.getInstance();
        final Calendar timeCal = Calendar.getInstance();
        timeCal.setTimeInMillis(time);
        // Only hour and minute are copied, at second zero, so each window starts on its minute.
        todayCal.set(Calendar.HOUR_OF_DAY, timeCal.get(Calendar.HOUR_OF_DAY));
        todayCal.set(Calendar.MINUTE, timeCal.get(Calendar.MINUTE));
        todayCal.set(Calendar.SECOND, 0);
        todayCal.set(Calendar.MILLISECOND, 0);
        if (getNextDay) {
            todayCal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return todayCal.getTimeInMillis();
    }
}
