/*
 * Common base class for these fragments; its onResume only calls the superclass.
 */
package com.norlanex.retailerengagement.fragments;

import androidx.fragment.app.Fragment;

public class ParentFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
    }
}
