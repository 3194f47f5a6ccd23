/*
 * Serializable dog profile with a path, a name, a long value dof, a breed, a Gender and five
 * yes/no answers. The answers come either as the checked radio-button ids of five questions or as
 * plain booleans. getProfList reads a whole list of profiles back from a file written with Java
 * object serialization.
 */
package com.bralatia.puppyperfect.model;

import com.bralatia.puppyperfect.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; changing fields or
 * members can make files written earlier fail to read with InvalidClassException.
 */
public class Profile implements Serializable {

    public static final String FILE_NAME = "profile.dat";

    private String path, name;
    private long dof;
    private String breed;
    private Gender gender;
    /**
     * All of these are written by default serialization, so renaming or retyping one affects
     * reading existing files.
     */
    private boolean isInsured, haveDogTag, isMicroChipped, hadVaccination, haveEverything;

    public Profile() { }

    /**
     * questions must hold at least five entries, in the order insurance, dog tag, microchip,
     * vaccination, everything; a shorter array throws ArrayIndexOutOfBoundsException. Each answer
     * is true only when the id equals R.id.rbYes, and any other value reads as false.
     */
    public Profile(String path, String name, Gender gender, long dof, String breed, int[] questions) {
        this.path = path;
        this.name = name;
        this.breed = breed;
        this.dof = dof;
        this.gender = gender;

        this.isInsured = questions[0] == R.id.rbYes;
        this.haveDogTag = questions[1] == R.id.rbYes;
        this.isMicroChipped = questions[2] == R.id.rbYes;
        this.hadVaccination = questions[3] == R.id.rbYes;
        this.haveEverything = questions[4] == R.id.rbYes;
    }

    /**
     * Takes the answers directly, with no radio-id translation.
     */
    public Profile(String path, String name, Gender gender, long dof, String breed, boolean isInsured, boolean haveDogTag, boolean isMicroChipped, boolean hadVaccination, boolean haveEverything) {
        this.path = path;
        this.name = name;
        this.breed = breed;
        this.dof = dof;
        this.gender = gender;
        this.isInsured = isInsured;
        this.haveDogTag = haveDogTag;
        this.isMicroChipped = isMicroChipped;
        this.hadVaccination = hadVaccination;
        this.haveEverything = haveEverything;
    }

    /**
     * Expects the file to hold one serialized ArrayList of Profile. The cast is unchecked, so the
     * element type is not verified here. IO and class-lookup errors propagate to the caller, and
     * the file is closed either way.
     */
    public static ArrayList<Profile> getProfList(File file) throws IOException, ClassNotFoundException {
        try (FileInputStream fis = new FileInputStream(file);
             ObjectInputStream ois = new ObjectInputStream(fis)) {
            ArrayList<Profile> profiles = (ArrayList<Profile>) ois.readObject();

            return profiles;
        }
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

    public String getBreed() {
        return breed;
    }

    public void setBreed(String breed) {
        this.breed = breed;
    }

    public long getDof() {
        return dof;
    }

    public void setDof(long dof) {
        this.dof = dof;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setIsInsured(boolean isInsured) {
        this.isInsured = isInsured;
    }

    public boolean isInsured() {
        return isInsured;
    }

    public boolean isHaveDogTag() {
        return haveDogTag;
    }

    public void setHaveDogTag(boolean haveDogTag) {
        this.haveDogTag = haveDogTag;
    }

    public void setIsMicroChipped(boolean isMicroChipped) {
        this.isMicroChipped = isMicroChipped;
    }

    public boolean isMicroChipped() {
        return isMicroChipped;
    }

    public boolean isHadVaccination() {
        return hadVaccination;
    }

    public void setHadVaccination(boolean hadVaccination) {
        this.hadVaccination = hadVaccination;
    }

    public boolean isHaveEverything() {
        return haveEverything;
    }

    public void setHaveEverything(boolean haveEverything) {
        this.haveEverything = haveEverything;
    }

    /**
     * Non-static inner class, so creating it needs an enclosing Profile instance, which is
     * serialized with it.
     */
    public class Gender implements Serializable {
        /**
         * Stored codes; MALE is also the starting value before the id is checked.
         */
        public static final int MALE = 1;
        public static final int FEMALE = 0;

        private int gender = MALE;

        /**
         * Only the rbFemale id gives FEMALE; rbMale and any unmatched id keep MALE.
         */
        public Gender(int id) {
            switch (id) {
                case R.id.rbFemale:
                    gender = FEMALE;
                    break;

                case R.id.rbMale:
                    gender = MALE;
                    break;
            }
        }

        @Override
        public String toString() {
            String str;
            switch (gender) {
                case FEMALE:
                    str = "Female";
                    break;

                case MALE:
                    str = "Male";
                    break;

                // A gender value other than the two codes falls back to Object's toString.
                default: str = super.toString();
            }

            return str;
        }
    }

}
