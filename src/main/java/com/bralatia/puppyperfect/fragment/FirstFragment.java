/*
 * Collects the first step of a pet profile form: picture, name, breed, gender, date of birth and
 * country. Next validates these and passes them as arguments to SecondFragment, which goes on the
 * back stack. When CreateProfile.dog is set, the form is an edit: the fields are prefilled once
 * from that pet, and its country is read back from SessionManager. The picture path starts as a
 * copied default picture and is replaced by the path of a cropped image. The date arrives through
 * onDateSet into mDob.
 */
package com.bralatia.puppyperfect.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.material.snackbar.Snackbar;
import com.bralatia.puppyperfect.R;
import com.bralatia.puppyperfect.activity.CreateProfile;
import com.bralatia.puppyperfect.db.Database;
import com.bralatia.puppyperfect.model.Profile;
import com.bralatia.puppyperfect.utils.DateChooser;
import com.bralatia.puppyperfect.utils.DefaultProfilePicture;
import com.bralatia.puppyperfect.utils.SessionManager;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.Arrays;
import java.util.Calendar;

public class FirstFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    private CircularImageView ivProfilePic;
    /**
     * Path of the picture file: the default copy from onCreate, the edited pet's picture, or the
     * crop output. SecondFragment later moves this file with saveImg.
     */
    private String mPath;
    private EditText etName;
    private EditText etBreed;
    private RadioGroup mRadioGroup;
    private TextView tvDateOfBirth;
    private EditText editTextOtherCountry;
    private Spinner spn_country;
    private SessionManager sessionManager;
    /**
     * Date of birth in epoch milliseconds. 0 means no date was chosen; that blocks Next and keeps
     * the edit-mode prefill open.
     */
    private long mDob = 0;
    /**
     * Written by getCountry on each Next press. It is true when the typed text was used instead of
     * the spinner item.
     */
    private boolean isOther = false;

    /**
     * @return a new instance of FirstFragment
     */
    public static FirstFragment getFragment() {
        return new FirstFragment();
    }

    private static void print(final String s) {
        System.out.println(s);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh instance has no path, so the default picture is copied and used until prefill or
        // a crop replaces it.
        if (mPath == null) {
            final DefaultProfilePicture instance = DefaultProfilePicture.getInstance(getActivity());
            instance.copy();
            mPath = instance.getPath();

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_create_profile_first, container, false);
        sessionManager = new SessionManager(getActivity());
        editTextOtherCountry = view.findViewById(R.id.editTextOtherCountry);
        spn_country = view.findViewById(R.id.spn_country);
        tvDateOfBirth = view.findViewById(R.id.textViewDateOfBirth);
        etName = view.findViewById(R.id.editTextDogName);
        etBreed = view.findViewById(R.id.editTextBreed);
        mRadioGroup = view.findViewById(R.id.radioGroup);
        ivProfilePic = view.findViewById(R.id.imageViewProfilePicture);

        // The listener is attached before prefilling, so a spinner selection made below also
        // drives the other-country box.
        countrySpinner();

        // Prefilled once: a view built again by Back keeps the date and picture chosen since.
        if (CreateProfile.dog != null && mDob == 0) {
            // getName and getBreed must be non-null here, because their lengths place the cursor
            // after the prefilled text.
            etName.setText(CreateProfile.dog.getName());
            etName.setSelection(CreateProfile.dog.getName().length());

            etBreed.setText(CreateProfile.dog.getBreed());
            etBreed.setSelection(CreateProfile.dog.getBreed().length());

            final String[] countries = getResources().getStringArray(R.array.country);

            // A saved country found in the array, with an empty other-country entry, selects that
            // country's index. A non-empty other-country entry, such as "Atlantis", selects the
            // array's last item and shows the box holding "Atlantis". If neither case holds, the
            // spinner keeps its default.
            if ((Arrays.asList(countries).indexOf(sessionManager.getCountry("" + CreateProfile.dog.getId())) > -1) && sessionManager.getOtherCountry(CreateProfile.dog.getId()) != null && sessionManager.getOtherCountry(CreateProfile.dog.getId()).length() == 0) {
                spn_country.setSelection(Arrays.asList(countries).indexOf(sessionManager.getCountry("" + CreateProfile.dog.getId())));
            } else if (sessionManager.getOtherCountry(CreateProfile.dog.getId()) != null && sessionManager.getOtherCountry(CreateProfile.dog.getId()).length() > 0) {
                spn_country.setSelection(countries.length - 1);
                editTextOtherCountry.setVisibility(View.VISIBLE);
                editTextOtherCountry.setText(sessionManager.getOtherCountry(CreateProfile.dog.getId()));
            }
            // Any gender other than MALE checks the female button.
            mRadioGroup.check(CreateProfile.dog.getGender() == Profile.Gender.MALE ? R.id.rbMale : R.id.rbFemale);

            mPath = CreateProfile.dog.getPath();

            // If the stored date is 0, the guard above still passes on the next view build, so the
            // prefill runs again.
            mDob = CreateProfile.dog.getDob();
        }

        // decodeFile returns null for a file it can't decode, which leaves the image view blank.
        Bitmap result = BitmapFactory.decodeFile(mPath);

        ivProfilePic.setImageBitmap(result);


        if (mDob != 0) {
            tvDateOfBirth.setText(DateChooser.getFormattedDate(mDob));
        }

        tvDateOfBirth.setOnClickListener(this);

        view.findViewById(R.id.imageButtonNext).setOnClickListener(this);
        view.findViewById(R.id.relativeLayoutPicker).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {

        int resId = v.getId();

        // Next and the picker area are matched by view id; the date field is matched by comparing
        // the view object itself.
        if (resId == R.id.imageButtonNext) { // next button pressed

            handleNextButton(v);
        } else if (resId == R.id.relativeLayoutPicker) {
            print("starting picker...");
            CropImage.startPickImageActivity(getActivity());
        } else if (v == tvDateOfBirth) {
            DateChooser.getInstance(this).show(getFragmentManager(), "DatePicker");
        }

    }

    /**
     * Moves on only when notEmpty passes. The back-stack entry lets Back return to this same
     * instance, with mPath and mDob as they were left.
     */
    private void handleNextButton(View v) {
        // A duplicate name is only accepted when it is the edited pet's own name.

        int checkedRadioId = mRadioGroup.getCheckedRadioButtonId();

        String name = etName.getText().toString();
        String breed = etBreed.getText().toString();
        // getCountry also sets isOther, so it has to run before isOther is passed on below.
        String country = getCountry();
        if (notEmpty(v, name, breed, mDob, country)) {

            // The checked radio button's view id is passed on, not a gender. It is -1 when none is
            // checked, and SecondFragment maps it to FEMALE.
            SecondFragment nextFragment = SecondFragment.getFragment(mPath, name, checkedRadioId, mDob, breed, country, isOther);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.frameCreateProfile, nextFragment);
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    /**
     * Reports every problem at once instead of stopping at the first. Returns true only if name
     * and breed are non-empty, the name isn't taken by another pet, and a date is set.
     */
    private boolean notEmpty(View view, String name, String breed, long dob, String country) {

        // The duplicate lookup runs even for an empty name, opening and closing the database on
        // each Next press.
        // In edit mode the pet's own name is no duplicate; another pet's name is.
        Database db = new Database(getActivity());
        // Example: editing Rex and keeping the name Rex is not a duplicate. Renaming Rex to Max
        // while another pet is called Max is a duplicate. equals is exact, so a case change is
        // judged by getIsDuplicateProfile alone.
        boolean duplicate = db.getIsDuplicateProfile(name)
                && (CreateProfile.dog == null || !name.equals(CreateProfile.dog.getName()));
        db.close();

        if (breed.isEmpty()) {
            etBreed.setError("Please enter a breed here!");
            etBreed.requestFocus();
        }

        if (duplicate) {
            etName.setError("Choose different name. This name already exists.");
            etName.requestFocus();
        }

        // Runs after the duplicate check, so an empty name's message replaces the duplicate
        // message, and the name field takes focus over the breed field.
        if (name.isEmpty()) {
            etName.setError("Please enter a name here!");
            etName.requestFocus();
        }

        // The SET action opens the same date picker that tapping the date field opens.
        if (dob == 0) {
            Snackbar.make(view, "Please set date of birth!", Snackbar.LENGTH_SHORT)
                    .setAction("SET", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DateChooser
                                    .getInstance(FirstFragment.this)
                                    .show(getFragmentManager(), "DatePicker");
                        }
                    })
                    .show();
        }

        // A duplicate name passes only when it is the edited pet's own.
        return (!duplicate && !name.isEmpty() && !breed.isEmpty() && dob != 0);
    }

    /**
     * Holds the picked image while the storage permission request is pending, so the crop can
     * start once permission is granted.
     */
    private Uri mCropImageUri;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE) {
            // The crop starts only if an image is waiting and the first permission was granted. An
            // empty grant array, as when the request is interrupted, cancels.
            if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCropImageActivity(mCropImageUri);
            } else {
                Toast.makeText(getActivity(), "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        print("onActivityResult");
        // Two stages arrive here: a chooser result, which may first need a permission request
        // before cropping, and a crop result, which sets the picture.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(getContext(), data);
            print("pick image chooser result = " + imageUri.toString());
            if (CropImage.isReadExternalStoragePermissionsRequired(getContext(), imageUri)) {
                // request permissions and handle the result in onRequestPermissionsResult()
                print("readExternal permission required. Requesting...");
                mCropImageUri = imageUri;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE);
            } else {
                print("External read permission not required. Starting crop activity...");
                // no permissions required or already grated, can start crop image activity
                startCropImageActivity(imageUri);
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            print("Crop image requset code");
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // A cancelled crop matches neither branch and leaves the picture unchanged.
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                print("result ok = " + resultUri.toString());
                handleCroppedImage(resultUri);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception e = result.getError();
                Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Asks for an oval crop with a 1:1 ratio and a 420 by 420 output. Starting with this fragment
     * sends the result to this fragment's onActivityResult.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .setCropShape(CropImageView.CropShape.OVAL)
                .setAspectRatio(1, 1)
                .setRequestedSize(420, 420)
                .start(getContext(), this);
    }

    private void handleCroppedImage(Uri uri) {

        print("handle cropped image uri");
        // decodeFile needs a filesystem path, so this relies on the crop result being a file URI.
        mPath = uri.getPath();

        Bitmap bitmap = BitmapFactory.decodeFile(mPath);
        ivProfilePic.setImageBitmap(bitmap);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months count from zero (0 is January) and are passed to DateChooser
        // unchanged.
        tvDateOfBirth.setText(DateChooser.getFormattedDate(year, month, dayOfMonth));
        Calendar c = DateChooser.getCalendar(year, month, dayOfMonth);
        mDob = c.getTimeInMillis();
    }

    /**
     * Shows the other-country box only while the selected item's text is exactly "Other"; any
     * other selection hides it.
     */
    private void countrySpinner() {

        spn_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (spn_country.getSelectedItem().toString().equals("Other")) {
                    editTextOtherCountry.setVisibility(View.VISIBLE);
                } else {
                    editTextOtherCountry.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Chooses by the box's visibility, not by the spinner. isShown is true only when the box and
     * all its ancestors are visible. In that case the typed text is returned as it is, even if
     * empty, and isOther becomes true.
     */
    private String getCountry() {
        if (editTextOtherCountry.isShown()) {
            isOther = true;
            return editTextOtherCountry.getText().toString();
        }
        isOther = false;
        return spn_country.getSelectedItem().toString();
    }
}
