/*
 * Presents resource links for a dog as swipeable pages, one per entry in Constants.RESOURCE_LIST.
 * Each page is a list whose item taps open WebViewActivity. onCreate stores the dog id and photo
 * path from the intent in static fields, and the static nested PlaceholderFragment reads them when
 * it builds its intent, so the values from the latest onCreate are the ones forwarded. A welcome
 * dialog is shown for each dog id until the user opts out. The profile image is hidden when the
 * database holds no profiles.
 */
package com.bralatia.puppyperfect.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.bralatia.puppyperfect.R;
import com.bralatia.puppyperfect.adapter.ResourceAdapter;
import com.bralatia.puppyperfect.db.Database;
import com.bralatia.puppyperfect.model.Dog;
import com.bralatia.puppyperfect.utils.Constants;
import com.bralatia.puppyperfect.utils.SessionManager;
import com.bralatia.puppyperfect.utils.Universal;

public class ResourcesActivity extends AppCompatActivity {
    public static final String EXTRA_DOG = "extra.dog";
    /**
     * Prefixed to the dog id to form a per-dog preference key: id 7 gives
     * "show.wc.dialog.resources.7".
     */
    private static final String KEY_SHOW_WC_DIALOG = "show.wc.dialog.resources.";
    private static final String WELCOME_MSG = "Press each section to be taken to an example product for reference purposes.";
    /**
     * Static so that the static fragment class can forward it; each onCreate overwrites it.
     */
    private static String path;
    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;
    private Database db;
    private CircularImageView ivProfile;
    private Cursor mCursor;

    /**
     * Static for the same reason as path: the fragment's onItemClick reads it.
     */
    private static String dogId;
    private static Dog dog;

    private SessionManager sessionManager;

    private SharedPreferences preferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resources);
        Universal.setNavColor(this, R.color.navBarResource);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        //noinspection ConstantConditions
        actionBar.setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        dogId = intent.getStringExtra("dog_id");
        path = intent.getStringExtra("path");
        db = new Database(this);

        ivProfile = findViewById(R.id.ivProfile);

        dog = intent.getParcelableExtra(EXTRA_DOG);

        // getPreferences returns a file private to this activity class, so the opt-out is not
        // shared with other screens.
        preferences = getPreferences(MODE_PRIVATE);

        // The default is true, so a dog with no stored choice sees the dialog on every visit until
        // "Don't show again" is pressed.
        if (preferences.getBoolean(KEY_SHOW_WC_DIALOG + dogId, true)) {
            showWcDialog();
        }

        if (path != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            ivProfile.setImageBitmap(bitmap);
        }

        mCursor = db.getAllProfiles();
        // An empty profiles table hides the photo view.
        if (mCursor.getCount() == 0) {
            ivProfile.setVisibility(View.GONE);
        }
        // The count is all this screen reads from the database.
        mCursor.close();
        // The count above is the only database read, so the connection is closed before the pager
        // is built.
        db.close();
        // Create the adapter that will return a fragment for each resource section.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
    }

    private SectionsPagerAdapter mSectionsPagerAdapter;

    private void showWcDialog() {
        // OK stores nothing, so the dialog appears again next time; only the negative button
        // writes false for this dog's key.
        new AlertDialog.Builder(this)
                .setMessage(WELCOME_MSG)
                .setPositiveButton("OK", null)
                .setNegativeButton("Don't show again", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        preferences.edit()
                                .putBoolean(KEY_SHOW_WC_DIALOG + dogId, false)
                                .apply();
                    }
                })
                .show();
    }


    /**
     * FragmentPagerAdapter keeps created fragments in the FragmentManager, so getItem is only
     * called for pages that have not been created yet.
     */
    public static class SectionsPagerAdapter extends FragmentPagerAdapter {

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            // Return a PlaceholderFragment (defined as a static inner class below).
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // One page per resource section.
            return Constants.RESOURCE_LIST.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the same array that getCount sizes, so each title lines up with the
            // page that getItem builds at the same position.
            return Constants.RESOURCE_LIST[position].getTitle();
        }
    }


    public static class PlaceholderFragment extends Fragment implements AdapterView.OnItemClickListener {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        private int argument;


        private ListView listView;
        private ResourceAdapter adapter;

        /**
         * The empty public constructor lets the framework recreate the fragment; its section index
         * then comes back through the arguments bundle.
         */
        public PlaceholderFragment() {

        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Reads the section index set in newInstance; it selects the RESOURCE_LIST entry whose
            // list feeds the adapter.
            argument = getArguments().getInt(ARG_SECTION_NUMBER);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_resources, container, false);
            listView = rootView.findViewById(R.id.listView);

            adapter = new ResourceAdapter(getActivity(), Constants.RESOURCE_LIST[argument].getList());

            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            return rootView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Each item is a two-element array holding the title at index 0 and the URL at index
            // 1.
            String[] data = adapter.getItem(position);
            String title = data[0];
            String URL = data[1];

            // Entries with an empty URL are display-only and open nothing.
            if (URL.isEmpty()) {
                return;
            }
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("Form", "Resources");
            intent.putExtra("Title", title);
            intent.putExtra("URL", URL);
            // dogId and path come from the activity's static fields, so they carry the values from
            // its latest onCreate.
            intent.putExtra("dog_id", dogId);
            intent.putExtra("path", path);
            startActivity(intent);
        }
    }
}
