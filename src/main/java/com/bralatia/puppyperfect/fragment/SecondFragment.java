/*
 * Second step of the profile form. It reads the first step's values from its arguments, shows five
 * yes/no questions through ProfileCreateQuestionAdapter, and on Save stores everything. Saving
 * moves the picture into private storage, then inserts a new profile or updates CreateProfile.dog
 * in Database. It then records the country in SessionManager under the returned id and finishes
 * the activity.
 */
package com.bralatia.puppyperfect.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.bralatia.puppyperfect.R;
import com.bralatia.puppyperfect.activity.CreateProfile;
import com.bralatia.puppyperfect.adapter.ProfileCreateQuestionAdapter;
import com.bralatia.puppyperfect.db.Database;
import com.bralatia.puppyperfect.model.Profile;
import com.bralatia.puppyperfect.utils.SessionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class SecondFragment extends Fragment implements View.OnClickListener {

    /**
     * Keys shared by getFragment and onCreateView; a value written under one key is read back only
     * under the same key.
     */
    public static final String KEY_PROFILE_PICTURE = "key.pp";
    public static final String KEY_NAME = "key.name";
    public static final String KEY_GENDER = "key.gender";
    public static final String KEY_DOB = "key.dob";
    public static final String KEY_BREED = "key.breed";
    public static final String KEY_COUNTRY = "key.country";
    public static final String KEY_OTHER_COUNTRY = "other.key.country";
    private ProfileCreateQuestionAdapter mAdapter;
    private ListView mListView;
    private View mView;
    private String mPath;
    private String mName;
    private int mGender;
    private long mDob;
    private String mBreed;

    private String mCountry;
    private SessionManager sessionManager;
    private boolean isOther;

    /**
     * Inserts the pet's name into each of five question texts, so Rex gives "Is Rex insured?".
     */
    public static String[] getQuestions(String name) {
        return new String[]{
                String.format("Is %s insured?", name),
                String.format("Does %s have a dog tag?", name),
                String.format("Is %s micro-chipped?", name),
                String.format("Has %s had all his vaccinations?", name),
                String.format("Do you have everything you need for %s?", name)};

    }

    /**
     * Values travel in the arguments bundle, so they survive the fragment being recreated by the
     * framework.
     */
    public static SecondFragment getFragment(String path, String name, int gender, long dob, String breed, String country, boolean isOther) {

        SecondFragment fragment = new SecondFragment();
        Bundle args = new Bundle();
        args.putString(KEY_PROFILE_PICTURE, path);
        args.putString(KEY_NAME, name);
        args.putInt(KEY_GENDER, gender);
        args.putLong(KEY_DOB, dob);
        args.putString(KEY_BREED, breed);
        args.putString(KEY_COUNTRY, country);
        args.putBoolean(KEY_OTHER_COUNTRY, isOther);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sessionManager = new SessionManager(getActivity());
        Bundle args = getArguments();
        mPath = args.getString(KEY_PROFILE_PICTURE);
        mName = args.getString(KEY_NAME);
        // Holds a radio button view id from FirstFragment, not a gender value.
        mGender = args.getInt(KEY_GENDER);
        mDob = args.getLong(KEY_DOB);
        mBreed = args.getString(KEY_BREED);
        mCountry = args.getString(KEY_COUNTRY);
        isOther = args.getBoolean(KEY_OTHER_COUNTRY);

        mView = inflater.inflate(R.layout.fragment_create_profile_second, container, false);
        mView.findViewById(R.id.buttonSave).setOnClickListener(this);

        mListView = mView.findViewById(R.id.listView);

        // In edit mode the adapter also receives the existing profile; a new profile gets an
        // adapter without one.
        if (CreateProfile.dog == null) {
            mAdapter = new ProfileCreateQuestionAdapter(getActivity(), getQuestions(mName));
        } else {
            mAdapter = new ProfileCreateQuestionAdapter(getActivity(), getQuestions(mName), CreateProfile.dog);
        }

        mListView.setAdapter(mAdapter);

        return mView;
    }


    @Override
    public void onClick(View v) {

        // saveImg runs first, so the database stores the moved file's path when the move succeeds.
        saveImg();
        int[] checkedIds = mAdapter.getCheckedIds();

        Database database = new Database(getActivity());

        long id;

        if (CreateProfile.dog == null) {
            // rbMale maps to MALE, and any other id, including -1 when no button was checked, maps
            // to FEMALE. Only updateProfile receives the country; a new profile's country is kept
            // in SessionManager alone.
            id = database.insertProfile(mPath, mName, mGender == R.id.rbMale ? Profile.Gender.MALE : Profile.Gender.FEMALE, mDob, mBreed, checkedIds);
        } else {
            id = database.updateProfile(CreateProfile.dog.getId(), mPath, mName, mGender == R.id.rbMale ? Profile.Gender.MALE : Profile.Gender.FEMALE, mDob, mBreed, checkedIds, mCountry);
        }

        database.close();

        // One of the two entries is left empty. "Atlantis" typed under Other gives other-country
        // "Atlantis" and country "". FirstFragment reads these back to choose between the spinner
        // item and the box.
        if (isOther) {
            sessionManager.setOtherCountry(id, mCountry);
            sessionManager.setCountry(id + "", "");

        } else {
            sessionManager.setOtherCountry(id, "");
            sessionManager.setCountry(id + "", mCountry);
        }

        // Finishing the activity ends the form and discards both steps.
        getActivity().finish();
    }

    /**
     * Moves the picture to the app's private files directory, named after the pet: "Rex" gives
     * Rex.jpg. New profiles can't reuse a name, so each new one gets its own file. When the move
     * fails, as from another filesystem, the picture stays where it is and mPath keeps naming it.
     */
    private void saveImg() {
        File from = new File(mPath);
        File to = new File(getActivity().getFilesDir(), mName + ".jpg");
        if (from.renameTo(to)) {
            mPath = to.getPath();
        }
    }

    /**
     * Writes the whole list as one Java-serialized object, so every Profile in it must be
     * Serializable.
     */
    private void writeToFile(File file, ArrayList<Profile> profiles) throws IOException {
        FileOutputStream fos = new FileOutputStream(file);
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        oos.writeObject(profiles);
        oos.close();
        fos.close();
    }
}
