/*
 * Holds one dog's record, filled from a database cursor row or a Parcel: id, path, name, gender
 * code, birth time in epoch milliseconds, breed and five int flags. Age text comes from the birth
 * time measured against the current clock. Two 14-day windows, one before Christmas and one before
 * the next birth anniversary, come from the default Calendar. The flags and windows combine into
 * the notification checks, where a preferences entry keyed by the dog's name hides the seasonal
 * notices for the current calendar year.
 */
package com.bralatia.puppyperfect.model;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import java.util.Calendar;

public class Dog implements Parcelable {

    private static final long DAY = DateUtils.DAY_IN_MILLIS;
    private static final long WEEK = DAY * 7;
    private static final long MONTH = -1702967296L;
    private static final long YEAR = 1471228928L;

    private int id;
    private String path, name;
    private int gender;
    private long dob;
    private String breed;
    /**
     * insurance through everything are flags read as 0 for outstanding and 1 for done; a value
     * outside those two counts as outstanding in isNotificationEmpty but not in the two-argument
     * isNotificationAvailable.
     */
    private int insurance;
    private int dogTag;
    private int microChip;
    private int vaccination;
    private int everything;

    public Dog(int id, String path, String name, int gender, long dob, String breed, int insurance,
               int dogTag, int microChip, int vaccination, int everything) {
        this.id = id;
        this.path = path;
        this.name = name;
        this.gender = gender;
        this.dob = dob;
        this.breed = breed;
        this.insurance = insurance;
        this.dogTag = dogTag;
        this.microChip = microChip;
        this.vaccination = vaccination;
        this.everything = everything;
    }

    private static Dog mInstance;

    /**
     * Reads columns 0 to 10 in constructor order, so the query must return them in exactly that
     * order, and the cursor must already be on a row; the result also replaces mInstance.
     */
    public static Dog getDog(Cursor cursor) {
        return mInstance = new Dog(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                cursor.getInt(3), cursor.getLong(4), cursor.getString(5), cursor.getInt(6),
                cursor.getInt(7), cursor.getInt(8), cursor.getInt(9), cursor.getInt(10));
    }

    /**
     * True from 00:01 on 11 December up to 00:01 on 25 December of the current year. Seconds and
     * milliseconds keep the current time's values, and dates after the 25th give false.
     */
    public static boolean isChristmas() {
        Calendar now = Calendar.getInstance();

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MONTH, Calendar.DECEMBER);
        cal.set(Calendar.DAY_OF_MONTH, 25);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 1);

        boolean afterDate = now.before(cal);
        // Moving back 14 days turns the upper bound into the lower one, 11 December 00:01.
        cal.add(Calendar.DATE, -14);
        boolean beforeDate = now.after(cal);

        return afterDate && beforeDate;
    }

    public static int getYearNow() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Keeps the largest unit whose truncated count stays small: under 60 minutes, under 24 hours,
     * under 7 days, under 5 weeks or under 12 thirty-day months, else years. Example: 34 days
     * gives 4 Weeks, 35 days gives 35/30 = 1 Months, and 400 days gives 13 months, then 1 Years. A
     * future birth time makes the difference negative, which lands in the minutes branch.
     */
    public String getAge() {
        long age = System.currentTimeMillis() - getDob();
        age /= DateUtils.MINUTE_IN_MILLIS;

        if (age < 60) {
            return String.format("%d Minutes", age);
        } else {
            age /= 60;
            if (age < 24) {
                return String.format("%d Hours", age);
            } else {
                int days = (int) age / 24;
                if (days < 7) {
                    return String.format("%d Days", days);
                } else {
                    int cAge = days / 7;
                    if (cAge < 5) {
                        return String.format("%d Weeks", cAge);
                    } else {
                        cAge = days / 30;
                        if (cAge < 12) {
                            return String.format("%d Months", cAge);
                        } else {
                            cAge /= 12;
                            return String.format("%d Years", cAge);
                        }
                    }
                }
            }
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getDob() {
        return dob;
    }

    public void setDob(long dob) {
        this.dob = dob;
    }

    public String getBreed() {
        return breed;
    }

    public void setBreed(String breed) {
        this.breed = breed;
    }

    public int getInsurance() {
        return insurance;
    }

    public void setInsurance(int insurance) {
        this.insurance = insurance;
    }

    public int getDogTag() {
        return dogTag;
    }

    public void setDogTag(int dogTag) {
        this.dogTag = dogTag;
    }

    public int getMicroChip() {
        return microChip;
    }

    public void setMicroChip(int microChip) {
        this.microChip = microChip;
    }

    public int getVaccination() {
        return vaccination;
    }

    public void setVaccination(int vaccination) {
        this.vaccination = vaccination;
    }

    public int getEverything() {
        return everything;
    }

    public void setEverything(int everything) {
        this.everything = everything;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.path);
        dest.writeString(this.name);
        dest.writeInt(this.gender);
        dest.writeLong(this.dob);
        dest.writeString(this.breed);
        dest.writeInt(this.insurance);
        dest.writeInt(this.dogTag);
        dest.writeInt(this.microChip);
        dest.writeInt(this.vaccination);
        dest.writeInt(this.everything);
    }

    protected Dog(Parcel in) {
        this.id = in.readInt();
        this.path = in.readString();
        this.name = in.readString();
        this.gender = in.readInt();
        this.dob = in.readLong();
        this.breed = in.readString();
        this.insurance = in.readInt();
        this.dogTag = in.readInt();
        this.microChip = in.readInt();
        this.vaccination = in.readInt();
        this.everything = in.readInt();
    }

    /**
     * The platform reads this static field to recreate Dog objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Dog> CREATOR = new Parcelable.Creator<Dog>() {
        @Override
        public Dog createFromParcel(Parcel source) {
            return new Dog(source);
        }

        @Override
        public Dog[] newArray(int size) {
            return new Dog[size];
        }
    };

    /**
     * Same 14-day window as isChristmas, but ending at 00:01 on the next anniversary of the dob
     * month and day. With the default lenient Calendar, a 29 Feb dob rolls to 1 Mar in non-leap
     * years.
     */
    public boolean isBirthday() {
        Calendar dobCal = Calendar.getInstance();
        dobCal.setTimeInMillis(getDob());

        Calendar now = Calendar.getInstance();

        Calendar cal = Calendar.getInstance();
        // Month and day come from dob in the device's default time zone, so the anniversary day
        // depends on that zone.
        cal.set(Calendar.MONTH, dobCal.get(Calendar.MONTH));
        cal.set(Calendar.DAY_OF_MONTH, dobCal.get(Calendar.DAY_OF_MONTH));
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 1);
        // Once this year's anniversary has passed, the next one falls in the coming year.
        if (!now.before(cal)) cal.add(Calendar.YEAR, 1);

        boolean afterDate = now.before(cal);
        cal.add(Calendar.DATE, -14);
        boolean beforeDate = now.after(cal);

        return afterDate && beforeDate;
    }

    /**
     * True only when all five flags are exactly 1 and neither window is active.
     */
    private boolean isNotificationEmpty() {
        return getInsurance() == 1 && getDogTag() == 1 && getMicroChip() == 1 &&
                getVaccination() == 1 && getEverything() == 1 && !isBirthday() && !isChristmas();
    }

    /**
     * Ignores the stored preference years, so an active window always counts here.
     */
    public boolean isNotificationAvailable() {
        return !isNotificationEmpty();
    }

    /**
     * Only a flag equal to 0 counts, and each window also needs its show flag. Example: all flags
     * 1, birthday window active and showBirthday false gives false.
     */
    public boolean isNotificationAvailable(boolean showBirthday, boolean showXmas) {
        return getInsurance() == 0 || getDogTag() == 0 || getMicroChip() == 0 ||
                getVaccination() == 0 || getEverything() == 0 ||
                (isBirthday() && showBirthday) || (isChristmas() && showXmas);
    }

    public boolean isNotificationAvailable(SharedPreferences preferences) {
        boolean showChristmas = getShowChristmas(preferences);
        boolean showBirthday = getShowBirthday(preferences);
        return isNotificationAvailable(showBirthday, showChristmas);
    }

    /**
     * A missing key gives 0, which never equals the current year, so the notice shows until the
     * current year is stored under name + "_christmas". Two dogs with the same name share this
     * entry.
     */
    public boolean getShowChristmas(SharedPreferences preferences) {
        int year = preferences.getInt(getName() + "_christmas", 0);
        return getYearNow() != year;
    }

    /**
     * Same rule under the "_birthday" suffix.
     */
    public boolean getShowBirthday(SharedPreferences preferences) {
        int year = preferences.getInt(getName() + "_birthday", 0);
        return getYearNow() != year;
    }

}
