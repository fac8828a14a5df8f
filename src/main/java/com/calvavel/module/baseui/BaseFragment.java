/*
 * Base fragment for lazy loading: setUserVisibleHint calls firstVisible the first time the
 * fragment becomes visible, then clears isFirstLoad. onAttach requires the host activity to
 * implement FragmentListener and keeps it as mCallback. It also offers the activity base's
 * permission dialog and sizes a placeholder view to the status bar height.
 */
package com.calvavel.module.baseui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calvavel.module.common.PhoneMessage;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Fragment按需加载数据
 */
public class BaseFragment extends Fragment {
    /**
     * Cleared right after firstVisible runs, so later visibility changes do not load again; a
     * subclass can set it back to true to reload.
     */
    protected boolean isFirstLoad = true;
    protected FragmentListener mCallback;
    protected Dialog mDialog;
    private boolean isLoadedFragment = true;//是否是加载Fragment


    protected CompositeDisposable disposables = new CompositeDisposable();

    /**
     * 在这里实现Fragment数据的缓加载.
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser  && isFirstLoad) {
            firstVisible();
            isFirstLoad = false;
        }
    }


    /**
     * Lets a fragment report a result to its host activity, tagged with a requestCode.
     */
    public interface FragmentListener {
        public void fragmentCallback(int requestCode, Fragment fragment, Object obj);
    }

    @Override
    public void onAttach(Activity activity) {
        // Fails at attach time with a message naming the activity, so a host that lacks
        // FragmentListener is caught before any callback is needed.
        super.onAttach(activity);
        try {
            mCallback = (FragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement FragmentListener");
        }
    }

    /**
     * Override this to load data on first visibility; it is empty here.
     */
    public void firstVisible() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    protected void showPermissionDialog(String title, String content,
            String cancel, String confirm) {
        final DialogKit.DialogParams params = new DialogKit.DialogParams(new String[]{title, content, cancel, confirm});
        params.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params.dismiss();
            }
        });
        params.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the activity version, this uses startActivity, so no result comes back.
                // getActivity() must be non-null when confirm is tapped.
                params.dismiss();
                //跳转系统权限界面
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                startActivity(intent);
            }
        });
        params.setKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ( keyCode == KeyEvent.KEYCODE_BACK) {
                    params.dismiss();
                    return true;
                }
                return false;
            }
        });
        DialogKit.showPermissionDialog(getActivity(), params).show();
    }

    /**
     * Sets the view's height to the status bar height. The view is left unchanged when it, the
     * activity or its layout params are missing, or when the measured height is zero or less.
     */
    protected void setFakeStatusBarHeight(View fakeStatusBar) {
        if (fakeStatusBar == null || getActivity() == null) {
            return;
        }

        int statusbarHeight = PhoneMessage.getStatusBarHeight(getActivity());

        if( statusbarHeight <= 0 ) {
            return;
        } else {
            ViewGroup.LayoutParams params = fakeStatusBar.getLayoutParams();
            if (params == null) {
                return;
            }
            params.height = statusbarHeight;
            fakeStatusBar.setLayoutParams(params);
        }
    }
}
