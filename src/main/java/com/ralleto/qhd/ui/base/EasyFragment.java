/*
 * Inflates the subclass's layout in onCreateView and creates a CoreManager from the host activity
 * at the same time. It then calls initData from onViewCreated, so initData can already look up
 * views and use coreManager.
 */
package com.ralleto.qhd.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment that shows {@link #getLayoutId()} and then fills it in {@link #initData}.
 */
public abstract class EasyFragment extends Fragment implements View.OnClickListener {

    protected CoreManager coreManager;
    private View rootView;

    protected abstract int getLayoutId();

    /** Called once the layout is up; {@code isSavedNull} is true on a fresh start. */
    protected abstract void initData(Bundle savedInstanceState, boolean isSavedNull);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        coreManager = new CoreManager(getActivity());
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState, savedInstanceState == null);
    }

    /**
     * Searches only this fragment's inflated layout, and works only after onCreateView has set
     * rootView.
     */
    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Left empty so that subclasses can pass this as a click listener and override it only when
     * they need to.
     */
    @Override
    public void onClick(View v) {
    }
}
