/*
 * Looks up the activity's toolbar, calendar and list by id and assigns them to its fields, and
 * unbind clears them again. The one-argument constructor searches the window's decor view, and the
 * two-argument one searches any given root. A missing view or one of another type makes
 * findRequiredViewAsType fail at bind time.
 */
package com.welvevo.farmmanager.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.view.CommonCalendarView;

public class RecordOddJobsActivity_ViewBinding implements Unbinder {
  private RecordOddJobsActivity target;

  @UiThread
  public RecordOddJobsActivity_ViewBinding(RecordOddJobsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordOddJobsActivity_ViewBinding(RecordOddJobsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'calendarView'", CommonCalendarView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordOddJobsActivity target = this.target;
    // target is cleared before the fields, so unbind works once and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.calendarView = null;
    target.recyclerView = null;
  }
}
