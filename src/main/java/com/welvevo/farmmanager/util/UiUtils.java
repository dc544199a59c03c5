/*
 * Static helpers shared by the screens: height animations that show or hide a view, grey
 * placeholder views for lists without rows, the paging step of a BaseQuickAdapter list, hiding the
 * soft keyboard, and a confirm-before-dialing dialog. The show and hide helpers share RUNNING,
 * which holds at most one pending height animator per view. Each of them first cancels that view's
 * earlier animator and only then sets its own height.
 */
package com.welvevo.farmmanager.util;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welvevo.farmmanager.AppConfig;
import com.welvevo.farmmanager.R;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class UiUtils {

    /**
     * Weak keys let a detached view and its animator be collected without a matching remove.
     * expandView adds entries and cancelAnimation removes them. An animator that ends on its own
     * stays here until the next expand or collapse of that view cancels it.
     */
    private static final Map<View, ValueAnimator> RUNNING = new WeakHashMap<>();

    /**
     * Shows the view at the given height in dp, growing to it from its current height when
     * animated.
     */
    public static void expandView(final View view, boolean animate, int heightDp) {
        // Cancelled first so that a grow still running cannot keep writing its heights over the
        // new target.
        cancelAnimation(view);
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        int target = DensityUtil.dip2px(view.getContext(), heightDp);
        // Grows from the current height only if the view is showing with a fixed positive height.
        // A GONE view, or one sized by WRAP_CONTENT (-2) or MATCH_PARENT (-1), starts from 0.
        // Example: a visible view at 100px with a 96px target animates from 100 to 96; a hidden
        // one grows from 0 to 96.
        int from = view.getVisibility() == View.VISIBLE && params.height > 0 ? params.height : 0;
        view.setVisibility(View.VISIBLE);
        // When no animation is wanted, or there is nothing to animate, the height is set at once
        // and no animator is registered.
        if (!animate || from == target) {
            params.height = target;
            view.setLayoutParams(params);
            return;
        }
        // Each frame writes the animated height into the same LayoutParams object and reapplies
        // it, so the view is laid out again at that height.
        ValueAnimator animator = ValueAnimator.ofInt(from, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(params);
            }
        });
        // Registered so that a later expand or collapse of this view can cancel it.
        RUNNING.put(view, animator);
        animator.start();
    }

    /**
     * Hides the view at once.
     */
    public static void collapseView(View view) {
        // Cancelling first stops a running grow from setting a positive height again after this
        // collapse, which would leave that height on a GONE view.
        cancelAnimation(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = 0;
        view.setLayoutParams(params);
        view.setVisibility(View.GONE);
    }

    private static void cancelAnimation(View view) {
        ValueAnimator animator = RUNNING.remove(view);
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * A centred grey message filling the list, for a list without rows.
     */
    public static View createEmptyView(Context context, String message) {
        TextView textView = new TextView(context);
        // MATCH_PARENT in both directions, so the centred text sits in the middle of whatever area
        // the list gives its empty view.
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        int padding = DensityUtil.dip2px(context, 24);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(14);
        textView.setText(message);
        return textView;
    }

    /**
     * Shown under the calendar when the chosen day has no records.
     */
    public static View getCalendarEmptyView(Context context) {
        return createEmptyView(context, context.getString(R.string.util_empty_calendar_day));
    }

    /**
     * One answer of a paged list: the first page (lastId "0") replaces the list, later pages are
     * appended, and a pageMore of 0 ends the loading of more.
     */
    public static <T> void showPage(BaseQuickAdapter<T, ?> adapter, String lastId, List<T> page, int pageMore) {
        // The literal comes first, so a null lastId counts as a later page rather than throwing.
        if ("0".equals(lastId)) {
            adapter.setNewData(page);
        } else if (page != null) {
            adapter.addData(page);
        }
        // Always called, so the adapter's load-more footer leaves its loading state after every
        // answer, even an empty one; loadMoreEnd then switches it to the end state. Example:
        // lastId "0" with 10 rows and pageMore 1 shows those 10 rows and still allows another
        // load.
        adapter.loadMoreComplete();
        if (pageMore == 0) {
            adapter.loadMoreEnd();
        }
    }

    /**
     * Shown by the message list while it has no rows.
     */
    public static View getLoadingView(Context context) {
        return createEmptyView(context, context.getString(R.string.util_empty_no_data));
    }

    public static int getVersionCode(Context context) {
        return AppConfig.VERSION_CODE;
    }

    public static void hideKeyboard(Activity activity) {
        // With no focused view there is no window token to pass, so nothing is done.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Asks whether to call the number; on yes the dialer opens with it.
     */
    public static void showPhoneDialog(final Activity activity, final String phone) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.util_phone_dialog_title)
                .setMessage(phone)
                .setNegativeButton(R.string.util_phone_dialog_cancel, null)
                .setPositiveButton(R.string.util_phone_dialog_call, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL only fills the dialer with the number, and the user still
                        // confirms the call there, so no call permission is needed.
                        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                    }
                })
                .show();
    }
}
