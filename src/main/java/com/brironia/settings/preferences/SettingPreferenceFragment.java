/*
 * Holds one manager and one screen. The screen is bound to the list from two places, after the
 * view exists and after XML is added, because a subclass may add preferences in onCreate, before
 * any view, or later. Both go through bindPreferences, which does nothing until the list and the
 * screen both exist.
 */
package com.brironia.settings.preferences;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

/**
 * A support Fragment that shows android.preference items, inflated from an XML resource, in the
 * ListView android.R.id.list of the layout that the subclass creates. A click on an item is first
 * handled by the item (a check box toggles and asks its change listener), then passed to
 * onPreferenceTreeClick. The PreferenceManager is made and fills the screen the way the platform's
 * own PreferenceFragment does it, through members the SDK hides but apps may call; no public member
 * inflates a preference XML outside a PreferenceFragment or PreferenceActivity.
 */
public class SettingPreferenceFragment extends Fragment implements AdapterView.OnItemClickListener {

    private PreferenceManager preferenceManager;
    private PreferenceScreen preferenceScreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made here, so subclasses must call super.onCreate before addPreferencesFromResource or
        // the manager is still null.
        preferenceManager = new PreferenceManager(getActivity(), 100);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindPreferences(view);
    }

    public void addPreferencesFromResource(int resId) {
        // The current screen is passed as the root, so a later call adds to it; the first call
        // starts from null.
        preferenceScreen = preferenceManager.inflateFromResource(getActivity(), resId, preferenceScreen);
        // getView is null when this runs from onCreate; onViewCreated binds later in that case.
        bindPreferences(getView());
    }

    public Preference findPreference(CharSequence key) {
        // Null until a resource has been added.
        return preferenceScreen == null ? null : preferenceScreen.findPreference(key);
    }

    /**
     * Hook for subclasses; onItemClick ignores what it returns.
     */
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        return false;
    }

    private void bindPreferences(View view) {
        // Skips when there is no view yet or the layout lacks android.R.id.list.
        ListView list = view == null ? null : (ListView) view.findViewById(android.R.id.list);
        if (list != null && preferenceScreen != null) {
            preferenceScreen.bind(list);
            list.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        preferenceScreen.onItemClick(parent, view, position, id);
        // Disabled items still reach the screen's handler above but never this hook.
        if (item instanceof Preference && ((Preference) item).isEnabled()) {
            onPreferenceTreeClick(preferenceScreen, (Preference) item);
        }
    }
}
