/*
 * Runs a one-time firstVisible hook the first time setUserVisibleHint reports the fragment
 * visible, and requires the host activity to implement FragmentListener, keeping it in mCallback
 * for subclasses. isLoadedFragment is cleared while the fragment is visible and set again once it
 * is hidden.
 */
package com.calvavel.module.ui.fragment;

import android.app.Activity;
import android.app.Dialog;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    /**
     * Cleared right after the first visible hint, so firstVisible runs at most once per fragment
     * instance.
     */
    protected boolean isFirstLoad = true;

    protected FragmentListener mCallback;
    protected Dialog mDialog;
    private boolean isLoadedFragment = true;


    /**
     * Empty hook for subclasses to override; it is called from setUserVisibleHint, not from any
     * lifecycle callback.
     */
    public void firstVisible() {

    }

    public interface FragmentListener {
        void fragmentCallback(int position, Fragment fragment, Object obj);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //可见
        if (isVisibleToUser && isFirstLoad) {
            firstVisible();
            isFirstLoad = false;
        }
        if (isVisibleToUser) {
            isLoadedFragment = false;
        } else {
            if (!isLoadedFragment) {
                isLoadedFragment = true;
            }
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Make sure that container activity implement the callback interface

        try {
            // The cast fails if the activity lacks FragmentListener, and the exception is rethrown
            // with a message naming that activity.
            mCallback = (FragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement FragmentListener");
        }
    }


}
