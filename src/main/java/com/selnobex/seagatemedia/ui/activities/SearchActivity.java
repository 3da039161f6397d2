/*
 * Creates the results screen by reflection from the class name in the intent, gives it the
 * searched data type and text as arguments, and puts it in the search container. A result tapped
 * there replaces it and goes on the back stack. Up is mapped to Back, so it returns through the
 * stacked screens before closing the activity.
 */
package com.selnobex.seagatemedia.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.ui.fragments.DataFragment;
import com.selnobex.seagatemedia.uicommon.list.item.ListItem;

/**
 * Shows the results of a search of the device in the screen it was started from, with the search
 * data type; a result opens its songs here, and Back returns.
 */
public class SearchActivity extends AppCompatActivity implements DataFragment.ChildFragmentListener {

    /** The class of the screen searched from, its search data type, and the text searched. */
    public static final String EXTRA_SCREEN = "screen";
    public static final String EXTRA_DATA_TYPE = "dataType";
    public static final String EXTRA_TEXT = "text";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String text = getIntent().getStringExtra(EXTRA_TEXT);
        setTitle(getString(R.string.search_results, text));
        // On recreation the fragment manager restores the screens, so the reflective creation runs
        // on first start only.
        if (savedInstanceState == null) {
            try {
                // The named class must be a DataFragment with a public no-argument constructor;
                // otherwise newInstance or the cast fails.
                DataFragment<?> results = (DataFragment<?>) Class.forName(getIntent().getStringExtra(EXTRA_SCREEN))
                        .newInstance();
                Bundle args = new Bundle();
                // The data type is passed through unchanged, so it is whatever Serializable the
                // caller put in the intent.
                args.putSerializable(DataFragment.ARG_DATA_TYPE, getIntent().getSerializableExtra(EXTRA_DATA_TYPE));
                args.putString(DataFragment.ARG_NAME, text);
                results.setArguments(args);
                getSupportFragmentManager().beginTransaction().add(R.id.searchContainer, results).commit();
            } catch (ReflectiveOperationException e) {
                // A bad class name is a caller error, rethrown unchecked out of onCreate.
                throw new IllegalArgumentException(e);
            }
        }
    }

    @Override
    public void onChildFragmentRequested(DataFragment<?> parent, ListItem item) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.searchContainer, DataFragment.childScreen(parent, item)).addToBackStack(null).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
