/*
 * Shows the cost-benefit screen, which has two child fragments, crop and odd job, chosen with a
 * segment control. onCreate binds the views and then setupTabs fills the fragment list in a fixed
 * order (index 0 crop, index 1 odd job) and shows the first one. A segment click uses its index to
 * pick from that list. switchFragment hides every fragment the manager holds and then shows the
 * target, or adds it if it is not yet attached, so each fragment is added once and reused after
 * that.
 */
package com.welvevo.farmmanager.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.fragment.CostBenefitCropFragment;
import com.welvevo.farmmanager.app.fragment.CostBenefitOddJobFragment;
import com.welvevo.farmmanager.base.BaseActivity;
import com.sevenheaven.segmentcontrol.SegmentControl;

import java.util.ArrayList;
import java.util.List;

/**
 * 农事 -效益分析
 */
public class FarmCostBenefitActivity extends BaseActivity
{


    @BindView(R.id.segment_control)
    SegmentControl segmentControl;


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar)
    RelativeLayout appBar;
    @BindView(R.id.activity_farm_cost_benefit)
    LinearLayout activityFarmCostBenefit;

    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farm_cost_benefit);
        // Must follow setContentView, because the views are looked up in that layout; setupTabs
        // needs segmentControl bound.
        ButterKnife.bind(this);

        setupTabs();
    }


    private void setupTabs()
    {
        // Sets an empty string as the toolbar title.
        showToolbarTitle("");

        //创建fragment-tab
        fragments.add(new CostBenefitCropFragment());
        fragments.add(new CostBenefitOddJobFragment());

        // Index 0, the crop fragment, is shown first.
        switchFragment(fragments.get(0));

        segmentControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener()
        {
            @Override
            public void onSegmentControlClick(int index)
            {
                // The segment index is used directly as the list position; the list holds two
                // entries, so any index other than 0 or 1 throws IndexOutOfBoundsException.
                switchFragment(fragments.get(index));
            }
        });
    }


    public void switchFragment(Fragment targetFragment)
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The null check handles a manager that has no fragment list.
        if (getSupportFragmentManager().getFragments() != null)
        {
            for (Fragment fragment : getSupportFragmentManager().getFragments())
            {
                // The target is hidden as well here; the show later in the same transaction makes
                // it visible again.
                transaction.hide(fragment);
            }
        }
        if (targetFragment.isAdded())
        {
            transaction.show(targetFragment).commit();
        }
        else
        {
            // The fragment goes into fragment_container, tagged with its class's simple name.
            transaction.add(R.id.fragment_container, targetFragment,
                    targetFragment.getClass().getSimpleName());
            transaction.commit();
        }
    }
}
