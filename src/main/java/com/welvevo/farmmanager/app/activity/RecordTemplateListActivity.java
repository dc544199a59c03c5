/*
 * Lists the saved record templates of one kind, picked by the cache_tag extra, and reads them from
 * FarmConfigManager's local store. A tap closes the screen and posts a RecordTemPlateEvent on
 * RxBus carrying the template and the caller's type extra. A confirmed long press removes the
 * template and saves the remaining list back under the same tag. The first load and each
 * pull-to-refresh re-read the stored list.
 */
package com.welvevo.farmmanager.app.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.adapter.RecordTemplateAdapter;
import com.welvevo.farmmanager.app.constants.FarmConfigManager;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.entity.event.RecordTemPlateEvent;
import com.welvevo.farmmanager.util.RxBus;
import com.welvevo.farmmanager.view.dialog.MyDialog;

public class RecordTemplateListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.app_bar)
  LinearLayout appBar;
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;
  @BindView(R.id.swipe_refresh_layout)
  SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.activity_farm_person_list)
  LinearLayout activityFarmPersonList;

  private RecordTemplateAdapter templateAdapter;
  /**
   * The default is replaced in initView by the cache_tag extra; the tag picks both the title and
   * the stored template set.
   */
  private String cacheTag = "recordFertilization";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_record_template_list);
    ButterKnife.bind(this);
    initView();
  }

  private void initView() {
    final Bundle extras = getIntent().getExtras();
    // Requires extras holding cache_tag: a null tag throws in the String switch, and an unmatched
    // one leaves the title unset.
    cacheTag = extras.getString("cache_tag");
    switch (cacheTag){
      case "recordWatering":
        showToolbarTitle(R.string.template_watering);
        break;
      case "recordFertilization":
        showToolbarTitle(R.string.template_fertilization);
        break;
      case "recordMedication":
        showToolbarTitle(R.string.template_medication);
        break;
      case "recordOther":
        showToolbarTitle(R.string.template_other);
        break;
    }
    swipeRefreshLayout.setOnRefreshListener(this);
    swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    templateAdapter = new RecordTemplateAdapter();
    recyclerView.setAdapter(templateAdapter);
    recyclerView.addOnItemTouchListener(new OnItemClickListener() {
      @Override
      public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        // finish only schedules closing, so the event below is still posted with the tapped
        // template and the caller's type extra.
        RecordTemplateListActivity.this.finish();
        RxBus.getInstance().post(new RecordTemPlateEvent(
                templateAdapter.getItem(position),extras.getInt("type")));
      }
    });
    recyclerView.addOnItemTouchListener(new OnItemLongClickListener() {
      @Override
      public void onSimpleItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, final int position) {
        dialog.show(RecordTemplateListActivity.this, getString(R.string.operation_tips),
                getString(R.string.delete_tips), true, new MyDialog.OnDialogButtonClickListener() {
          @Override
          public void onClick(View view, int which) {
            dialog.dismissDialog();
            if (which == 1) {
              // The position captured at the long press is removed after confirmation, then the
              // whole remaining list is saved back under the same tag.
              templateAdapter.remove(position);
              FarmConfigManager.create(RecordTemplateListActivity.this).saveTemplates(templateAdapter.getData(),cacheTag);
            }
          }
        });
      }
    });
    // The first load goes through onRefresh, the same path as a pull.
    onRefresh();
  }

  private void loadTemplates() {
    templateAdapter.setNewData(FarmConfigManager.create(this).getTemplates(cacheTag));
    // All templates come in one batch, so paging is marked finished right away.
    templateAdapter.loadMoreEnd();
    // Loading is synchronous, so the spinner started in onRefresh is cleared before this method
    // returns.
    swipeRefreshLayout.setRefreshing(false);
  }

  @Override
  public void onRefresh() {
    swipeRefreshLayout.setRefreshing(true);
    loadTemplates();
  }
}
