/*
 * Serves a list of fragments to a ViewPager and decides, on each change notification, which
 * existing fragment pages must be rebuilt. Each fragment is keyed by its hash code. One map
 * records the index each fragment held at construction and is never refreshed after that. The
 * other map is rebuilt from the live list before every notification. getItemPosition compares the
 * two maps, so a fragment is kept only while it still sits at its original index.
 */
package com.callevex.video.home.video.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lannevel.box.fragment.BaseFragment;

import java.util.List;

public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    private SparseArray<String> currentPositions;
    private SparseArray<String> initialPositions;
    private List<BaseFragment> fragments;
    private FragmentManager fragmentManager;

    public BaseFragmentPagerAdapter(FragmentManager fragmentManager, List<BaseFragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;
        this.currentPositions = new SparseArray<>();
        this.initialPositions = new SparseArray<>();
        updateCurrentPositions();
        updateInitialPositions();
    }

    private void updateCurrentPositions() {
        this.currentPositions.clear();
        for (int i = 0; i < this.fragments.size(); i++) {
            // The int hash survives the round trip through the long item id. If two fragments
            // share a hash, the later index overwrites the earlier one.
            this.currentPositions.put(Long.valueOf(getItemId(i)).intValue(), String.valueOf(i));
        }
    }

    private void updateInitialPositions() {
        this.initialPositions.clear();
        for (int i = 0; i < this.fragments.size(); i++) {
            this.initialPositions.put(Long.valueOf(getItemId(i)).intValue(), String.valueOf(i));
        }
    }

    /**
     * A fragment whose hash code was not in the list at construction is always treated as removed.
     */
    @Override
    public int getItemPosition(Object item) {
        int id = item.hashCode();
        String initialPosition = this.initialPositions.get(id);
        if (initialPosition == null) {
            return POSITION_NONE;
        }
        // Example: fragments A and B at construction give A→"0" and B→"1". If the caller swaps
        // them and notifies, A now maps to "1", so A reports POSITION_NONE.
        int size = this.currentPositions.size();
        for (int i = 0; i < size; i++) {
            int itemId = this.currentPositions.keyAt(i);
            if (itemId == id) {
                if (initialPosition.equals(this.currentPositions.get(itemId))) {
                    return POSITION_UNCHANGED;
                }
                return POSITION_NONE;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        // Current positions must be refreshed before super, because the pager calls
        // getItemPosition during this notification.
        updateCurrentPositions();
        super.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are hash codes, so they match the keys used in both maps.
        return this.fragments.get(position).hashCode();
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
