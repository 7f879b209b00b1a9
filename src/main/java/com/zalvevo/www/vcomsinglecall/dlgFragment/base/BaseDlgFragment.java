/*
 * onCreateView asks the subclass for a layout id, inflates it without attaching it to the
 * container, and passes the view to initView before returning it.
 */
package com.zalvevo.www.vcomsinglecall.dlgFragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog fragment whose subclasses name their layout and bind its views.
 */
public abstract class BaseDlgFragment extends DialogFragment {

    protected abstract int initLayout();

    protected abstract void initView(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(initLayout(), container, false);
        // Runs before the view is returned, while getView() is still null, so bindings must look
        // up views on the view argument.
        initView(view);
        return view;
    }
}
