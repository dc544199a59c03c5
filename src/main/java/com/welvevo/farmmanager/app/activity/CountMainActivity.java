/*
 * Hosts CountMainFragment, created with newInstance(true), in fragment_container, tagged with its
 * simple class name.
 */
package com.welvevo.farmmanager.app.activity;

import android.os.Bundle;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.fragment.CountMainFragment;
import com.welvevo.farmmanager.base.BaseActivity;

public class CountMainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_count_main);
		// On a recreation the fragment manager restores the fragment added before.
		if (savedInstanceState == null) {
			addFragment();
		}
	}


	/**
	 * 添加Fragment
	 */
	private void addFragment() {
		CountMainFragment fragment = CountMainFragment.newInstance(true);
		// commitAllowingStateLoss lets the add go through even after the state was saved, at the
		// cost that such an add may be missing after a restore.
		getSupportFragmentManager()
			.beginTransaction()
			.add(R.id.fragment_container,fragment,CountMainFragment.class.getSimpleName())
			.commitAllowingStateLoss();
	}

}
