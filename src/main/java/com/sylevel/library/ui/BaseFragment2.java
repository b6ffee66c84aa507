/*
 * Template fragment: a subclass supplies a layout resource and a setup hook, and the root view
 * inflated from that layout is handed to initViews once creation finishes.
 */
package com.sylevel.library.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment2 extends Fragment {

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout params are not applied
        // against the container.
        return inflater.inflate(getLayoutId(), null);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    public abstract int getLayoutId();
    public abstract void initViews(View rootView);
}
