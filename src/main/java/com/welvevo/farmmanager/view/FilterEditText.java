/*
 * An EditText that offers configuration entries in popups below itself and passes the picked entry
 * to a caller. loadConfigs subscribes to FarmConfigManager's list for a type, keeps every entry in
 * allConfigs, and puts only entries whose private flag is "1" into the first list; setData fills
 * the first list directly instead. A new non-empty text runs the first adapter's filter over
 * allConfigs, and when filtering is enabled the matches show in the second popup. Both popups are
 * built in onLayout, so the view must be laid out before either is shown. An item tap sets the
 * static skipTextWatcher, so the next new non-empty text skips filtering once.
 */
package com.welvevo.farmmanager.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Filter;
import android.widget.PopupWindow;

import rx.Subscription;

import com.chad.library.adapter.base.BaseViewHolder;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.constants.FarmConfigManager;
import com.welvevo.farmmanager.base.BaseApplication;
import com.welvevo.farmmanager.entity.bean.Config;
import com.welvevo.farmmanager.util.SubscriptionUtils;
import com.welvevo.farmmanager.view.popup.OnConfigSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 可下拉筛选的输入框
 */
public class FilterEditText extends AppCompatEditText implements PopupWindow.OnDismissListener {

    private List<Config> allConfigs;
    private RecyclerView firstList;
    /**
     * Static, so it is shared by every instance; item taps set it, and the next non-empty text
     * that differs from lastText clears it without filtering.
     */
    public static boolean skipTextWatcher = false;
    private SelectAdapter firstAdapter;
    private RecyclerView secondList;
    private SelectAdapter secondAdapter;
    /**
     * The type or key passed to the listener with each selected entry.
     */
    private String currentKey;
    private PopupWindow firstPopup;
    private PopupWindow secondPopup;
    private Drawable arrowDown;
    private Drawable arrowUp;
    /**
     * The loadConfigs subscription; it is ended when either popup is dismissed.
     */
    private Subscription subscription;
    private OnSelectListener selectListener;
    /**
     * Off by default; while it is off, the second popup never opens.
     */
    private boolean filterEnabled = false;
    /**
     * The last text that was filtered, so an unchanged text is not filtered again.
     */
    private String lastText;
    /**
     * When true, an up tap anywhere on the view counts as a selection tap, not just one on the
     * right drawable.
     */
    private boolean clickAnywhere = true;
    private boolean drawableClickable = true;

    public FilterEditText(Context context) {
        this(context, null);
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    public void setFilter(boolean filter) {
        filterEnabled = filter;
    }

    public FilterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FilterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void setSelectClickListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    private void initViews(Context context) {
        //初始化弹出菜单
        firstList = new RecyclerView(context);
        firstList.setOverScrollMode(OVER_SCROLL_NEVER);
        firstList.setLayoutManager(new LinearLayoutManager(context));
        firstList.addItemDecoration(
                new LinearDividerDecoration(
                        context,
                        0,
                        R.drawable.shape_line));
        firstAdapter = new SelectAdapter();
        firstList.setAdapter(firstAdapter);

        //初始化二级选单
        secondList = new RecyclerView(context);
        secondList.setOverScrollMode(OVER_SCROLL_NEVER);
        secondList.setLayoutManager(new LinearLayoutManager(context));
        secondList.addItemDecoration(
                new LinearDividerDecoration(
                        context,
                        0,
                        R.drawable.shape_line));
        secondAdapter = new SelectAdapter();
        secondList.setAdapter(secondAdapter);
        //初始化下拉箭头资源
        arrowDown = ContextCompat.getDrawable(context, R.mipmap.m_select);
        arrowUp = ContextCompat.getDrawable(context, R.mipmap.m_select_up);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a non-empty text that differs from lastText is filtered; clearing the field
                // closes the second popup. A skipped change leaves lastText as it was, so that
                // text is still filtered if it is typed later.
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils.equals(lastText, s.toString())) {
                    if (skipTextWatcher) {
                        skipTextWatcher = false;
                    } else {
                        lastText = s.toString();
                        // Filtering runs off the main thread, and its result reaches
                        // publishResults, which decides whether the second popup opens.
                        firstAdapter.getFilter().filter(s.toString());
                    }

                } else {
                    if (secondPopup != null) {
                        secondPopup.dismiss();
                    }

                }
            }
        });
        // Starting with the down arrow puts a right drawable in place, which onTouchEvent checks
        // before treating a tap as a selection tap.
        setArrowDown();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawableClickable) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // Left edge of the right drawable's area: the total right padding includes the
            // drawable and its gap, and the plain padding is added back. Example: width 300, total
            // right padding 60, padding 10 gives left 250, so x between 250 and 300 hits.
            int left = getWidth() - getTotalPaddingRight() + getPaddingRight();
            int right = getWidth();
            //判断触摸点是否在水平范围内
            boolean isInnerWidth = event.getX() > left && event.getX() < right;
            // Both short loadConfigs overloads set clickAnywhere to true, so by default any up tap
            // qualifies.
            if (clickAnywhere || isInnerWidth) {
                hideKeyboard();
                if (selectListener != null) {
                    selectListener.onSelected();
                    return true;
                }
                // The event is consumed even with no listener, so the base EditText does not
                // handle this up event.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && (firstPopup == null || !firstPopup.isShowing() && !secondPopup.isShowing())) {
            // The popups are rebuilt only when the layout changes, so their width follows this
            // view; one that is showing is kept, since a replaced one would stay on screen out of
            // reach. They are null until the first layout. The first popup takes focus, with a
            // height fixed at 600 px. The second popup does not take focus, so typing keeps
            // reaching this EditText while suggestions show.
            firstPopup = new PopupWindow(firstList, getWidth(), 600);
            firstPopup.setBackgroundDrawable(
                    ContextCompat.getDrawable(BaseApplication.instance, R.drawable.shadow));
            firstPopup.setFocusable(true);
            firstPopup.setOnDismissListener(this);
            //添加第二级选单
            secondPopup = new PopupWindow(secondList, getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            secondPopup.setBackgroundDrawable(
                    ContextCompat.getDrawable(BaseApplication.instance, R.drawable.shadow));
            secondPopup.setFocusable(false);
            secondPopup.setOnDismissListener(this);
        }
    }

    private void showFirstPopup() {
        // Only one popup is shown at a time; the arrow points up only while the first list is
        // open.
        if (secondPopup != null && secondPopup.isShowing()) {
            secondPopup.dismiss();
        }
        if (!firstPopup.isShowing()) {
            firstPopup.showAsDropDown(this, 0, 0);
            setArrowUp();
        }
    }

    private void showSecondPopup() {
        if (firstPopup != null && firstPopup.isShowing()) {
            firstPopup.dismiss();
        }
        if (!secondPopup.isShowing()) {
            secondPopup.showAsDropDown(this, 0, 0);
        }
    }

    private void setArrowDown() {
        // setCompoundDrawables draws with the bounds as set, so they are set from the intrinsic
        // size; the other three drawables are kept.
        arrowDown.setBounds(0, 0, arrowDown.getIntrinsicWidth(), arrowDown.getIntrinsicHeight());
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                arrowDown, getCompoundDrawables()[3]);
    }

    private void setArrowUp() {
        arrowUp.setBounds(0, 0, arrowUp.getIntrinsicWidth(), arrowUp.getIntrinsicHeight());
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                arrowUp, getCompoundDrawables()[3]);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0); //隐藏键盘
    }

    /**
     * Each call adds another touch listener to both lists, so calling it twice reports each tap
     * twice.
     */
    public void setOnItemClick(final OnConfigSelectListener listener) {
        firstList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                skipTextWatcher = true;
                if (null != listener)
                    listener.onConfigSelected(currentKey, firstAdapter.getItem(position));
                // Dismissing runs onDismiss, which restores the down arrow and ends the
                // subscription.
                firstPopup.dismiss();
            }
        });
        secondList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                skipTextWatcher = true;
                if (null != listener)
                    listener.onConfigSelected(currentKey, secondAdapter.getItem(position));
                secondPopup.dismiss();
            }
        });
    }

    @Override
    public void onDismiss() {
        setArrowDown();
        // Both popups share this listener, so closing either one ends the subscription.
        SubscriptionUtils.unsubscribe(subscription);
    }

    public void loadConfigs(final String type, final String selectedKey) {
        loadConfigs(type, selectedKey, true, true);
    }

    public void loadConfigs(final String type, final String selectedKey, boolean drawableClickable) {
        loadConfigs(type, selectedKey, true, drawableClickable);
    }

    /* clickAnywhere:是否在EitTxet上任意位置都能触发点击事件
   drawableClickable：是否让drawableRight触发点击事件
    * */
    public void loadConfigs(final String type, final String selectedKey, boolean clickAnywhere, boolean drawableClickable) {
        this.drawableClickable = drawableClickable;
        this.clickAnywhere = clickAnywhere;
        // Each emission replaces allConfigs and the first list's data.
        subscription = FarmConfigManager.create(BaseApplication.instance).listConfigs(type).subscribe(
                new rx.functions.Action1<List<Config>>() {
                    @Override
                    public void call(List<Config> configs) {
                        if (configs.isEmpty()) {
                            // An empty result asks for a full refresh, but the empty list is still
                            // applied to both allConfigs and the first list.
                            FarmConfigManager.create(BaseApplication.instance).refreshAll();
                        }
                        allConfigs = configs;
                        firstAdapter.setKey(selectedKey);
                        List<Config> privateConfigs = new ArrayList<>();
                        // allConfigs keeps every entry, so a typed search can match entries the
                        // first list does not show.
                        for (Config config : configs) {
                            if (TextUtils.equals(config.getIsPrivate(), "1")){
                                privateConfigs.add(config);
                            }
                        }
                        firstAdapter.setNewData(privateConfigs);
                        currentKey = type;
                    }
                }, new rx.functions.Action1<Throwable>() {
                    // Errors are ignored; the lists keep their previous content.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Sets only the first list and the key; allConfigs, which the typing filter searches, is left
     * unchanged.
     */
    public void setData(String key, String selectedKey, List<Config> configs) {
        firstAdapter.setKey(selectedKey);
        firstAdapter.setNewData(configs);
        currentKey = key;
    }

    public interface OnSelectListener {
        void onSelected();
    }

    /**
     * Used for both lists; an item whose key equals the stored key is highlighted.
     */
    public class SelectAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<Config, BaseViewHolder> {

        private String key;
        List<Config> filteredList = new ArrayList<>();

        public ConfigFilter getFilter() {
            // Created on first use and then reused for every filter run.
            if (filter == null) {
                filter = new ConfigFilter();
            }
            return filter;
        }

        ConfigFilter filter;

        public SelectAdapter() {
            super(R.layout.item_popup_window_single_select, new ArrayList<Config>());
        }


        @Override
        protected void convert(BaseViewHolder helper, Config item) {
            // An empty or null key highlights nothing; otherwise the entry with the matching key
            // gets the primary colour.
            if (!TextUtils.isEmpty(key) && item.getKey().equals(key)) {
                helper.setTextColor(R.id.tv_item_list_popup_window, ContextCompat.getColor(mContext, R.color.colorPrimary));
            } else {
                helper.setTextColor(R.id.tv_item_list_popup_window, ContextCompat.getColor(mContext, R.color.gray_middle));
            }
            helper.setText(R.id.tv_item_list_popup_window, item.getText());
        }


        public void setKey(String key) {
            this.key = key;
        }

        class ConfigFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // Every run fills a new list, so the list a popup shows is never changed here.
                filteredList = new ArrayList<>();
                // A blank or whitespace-only text lists everything in the first list. Any other
                // text keeps entries whose text contains it as a case-sensitive substring: "corn"
                // matches "sweet corn" but not "Corn".
                if (constraint != null && constraint.toString().trim().length() > 0) {
                    for (int i = 0; i < allConfigs.size(); i++) {
                        Config config = allConfigs.get(i);
                        if (config.getText().contains(constraint)) {
                            filteredList.add(config);
                        }
                    }
                } else {
                    filteredList.addAll(firstAdapter.getData());
                }
                final FilterResults results = new FilterResults();
                results.count = filteredList.size();
                results.values = filteredList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Matches open the second popup only when the popups have been built and filtering
                // is on; in every other case, including no matches, the second popup is closed.
                if (results.count > 0 && firstPopup != null && filterEnabled) {
                    secondAdapter.setNewData((List<Config>) results.values);
                    showSecondPopup();

                } else {
                    if (secondPopup != null && secondPopup.isShowing()) {
                        secondPopup.dismiss();
                    }
                }
            }
        }
    }

}
