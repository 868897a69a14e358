/*
 * Builds the home screen and embeds a CameraTabFragment in the fl_home_contain area through the
 * child fragment manager. The album and more entries each open a screen through FragmentLauncher,
 * using a route key and a localized title. initView must run after the layout from onBindView is
 * in place, because it looks up both entries and then attaches their click listeners.
 */
package com.dalterex.app.ui.activity.fragment.v1;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalterex.app.R;
import com.dalterex.app.ui.activity.fragment.CameraTabFragment;
import com.dalterex.base.ui.fragment.AbsFragment;

import navigation.FragmentLauncher;

public class HomeV1Fragment extends AbsFragment {

    public ViewGroup albumView;

    public ViewGroup moreView;

    @Override
    public void initData() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        trans.add(R.id.fl_home_contain, new CameraTabFragment().init(baseActivity));

        // commitAllowingStateLoss lets the commit go through even after the host state has been
        // saved, in which case the embedded tab may be missing after a restore.
        trans.commitAllowingStateLoss();
    }

    @Override
    public void initView() {
        albumView = (ViewGroup) findViewById(R.id.ll_album);
        moreView = (ViewGroup) findViewById(R.id.ll_more);
        // Listeners are bound only after both fields are assigned, because bindClickListeners
        // dereferences albumView and moreView.
        bindClickListeners();
    }

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_home_v1,container, false);
        return view;
    }

    public final void bindClickListeners(){
        albumView.setOnClickListener(view -> onAlbumClick(view));
        moreView.setOnClickListener(view -> onMoreClick(view));
    }

    private void onAlbumClick(View view){
        FragmentLauncher.launch(baseActivity,"fragment.album",getString(R.string.main_tab_album));
    }

    private void onMoreClick(View view){
        FragmentLauncher.launch(baseActivity,"fragment.me",getString(R.string.main_tab_more));
    }
}
