/*
 * Builds the drawer list in code. On a tap it sends the chosen type to every CheckProjectFragment
 * in the same fragment manager, then closes the activity's drawer.
 */
package com.mitano.lancareweb.natives.examine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.mitano.lancareweb.R;

/**
 * Drawer menu of project types (R.array.check_project_types, "全部" first): picking one limits the
 * project list to that type and closes the drawer.
 */
public class CheckMenuFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setBackgroundColor(0xFFFFFFFF);
        final String[] types = getResources().getStringArray(R.array.check_project_types);
        // One slot longer than the resource array, so the all entry sits at position 0: with types
        // {A, B}, items become {全部, A, B}, and position 2 maps to B.
        final String[] items = new String[types.length + 1];
        items[0] = "全部";
        System.arraycopy(types, 0, items, 1, types.length);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Finds the project list through the parent fragment manager, so it reaches only
                // fragments added to that manager; if none is there, the tap just closes the
                // drawer.
                for (Fragment fragment : getParentFragmentManager().getFragments()) {
                    if (fragment instanceof CheckProjectFragment) {
                        ((CheckProjectFragment) fragment).setProjectType(position == 0 ? null : items[position]);
                    }
                }
                View drawer = getActivity().findViewById(R.id.drawer);
                // instanceof is also false for null, so a layout without this id leaves nothing to
                // close.
                if (drawer instanceof DrawerLayout) {
                    ((DrawerLayout) drawer).closeDrawers();
                }
            }
        });
        return listView;
    }
}
