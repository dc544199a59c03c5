/*
 * An edit text that opens a dropdown list of Config items under itself and can also show matches
 * for the typed text in a second list. Either loadConfigs or setItems fills the main adapter.
 * loadConfigs keeps only the entries whose isPrivate is "1" and stores the full list in configs.
 * Each text change runs the main adapter's filter over configs. When filtering is on,
 * publishResults puts the matches in the secondary adapter and opens the secondary popup in place
 * of the main one. Both popups are built in onLayout and share onDismiss, which sets the down
 * arrow back and cancels the load subscription.
 */
package com.welvevo.farmmanager.view;

import android.content.Context;
import android.content.res.TypedArray;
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
import android.view.WindowManager;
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

public class DropEditText extends AppCompatEditText implements PopupWindow.OnDismissListener {
    private RecyclerView recyclerView;
    private PopupWindow popupWindow;

    private RecyclerView secondaryRecyclerView;
    private PopupWindow secondaryPopup;
    /**
     * When false, the filter still runs on each text change, but publishResults only closes the
     * secondary popup and never opens it.
     */
    private boolean filterEnabled = false;

    private Drawable arrowDown;
    private Drawable arrowUp;
    private ConfigAdapter adapter;
    private ConfigAdapter secondaryAdapter;
    private Subscription subscription;
    /**
     * Holds the last text sent to the filter; afterTextChanged skips text equal to it, so a
     * repeated identical change does not filter again.
     */
    private String lastText;
    /**
     * Holds the catalog of the current list; it is passed as the first argument to the listener on
     * each pick.
     */
    private String currentKey;
    /**
     * When true, any ACTION_UP opens the popup; when false, only a tap inside the right icon strip
     * tested in onTouchEvent does.
     */
    private boolean iconClickAlways = true;
    /**
     * When false, onTouchEvent hands every event to the superclass and the popup never opens from
     * a touch.
     */
    private boolean iconTouchEnabled = true;
    private boolean showArrow = true;
    /**
     * Holds the full list from the last load, including entries whose isPrivate is not "1"; the
     * filter searches this list, not the adapter's data.
     */
    private List<Config> configs;
    /**
     * Set by an item click so that the next non-empty, changed text is not filtered;
     * afterTextChanged clears it when it skips that change.
     */
    private boolean suppressFilter = false;

    public DropEditText(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public boolean isFilter() {
        return filterEnabled;
    }

    public void setFilter(boolean filter) {
        this.filterEnabled = filter;
    }

    public DropEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public DropEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DropEditText, defStyleAttr, 0);
        // The arrow shows unless the dropShowArrow attribute turns it off.
        showArrow = typedArray.getBoolean(R.styleable.DropEditText_dropShowArrow, true);
        recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new LinearDividerDecoration(context, 0, R.drawable.shape_line));
        adapter = new ConfigAdapter();
        recyclerView.setAdapter(adapter);

        // 初始化二级PopupWindow
        secondaryRecyclerView = new RecyclerView(context);
        secondaryRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        secondaryRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        secondaryRecyclerView.addItemDecoration(new LinearDividerDecoration(context, 0, R.drawable.shape_line));
        secondaryAdapter = new ConfigAdapter();
        secondaryRecyclerView.setAdapter(secondaryAdapter);

        arrowDown = ContextCompat.getDrawable(context, R.mipmap.m_select);
        arrowUp = ContextCompat.getDrawable(context, R.mipmap.m_select_up);

        // 添加文本变化监听器，实时过滤列表
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or unchanged text returns before the suppressFilter check, so the flag
                // stays set until a real change arrives.
                if (TextUtils.isEmpty(s.toString()) || TextUtils.equals(lastText, s.toString())) {
                    if (secondaryPopup != null) {
                        secondaryPopup.dismiss();
                    }
                    return;
                }
                if (suppressFilter) {
                    suppressFilter = false;
                    return;
                }
                // Recorded before filtering starts; Filter.filter returns at once and delivers its
                // matches later through publishResults.
                lastText = s.toString();
                adapter.getFilter().filter(s.toString());
            }
        });
        // Without this call the right drawable stays as the XML set it, and onTouchEvent opens the
        // popup only when a right drawable is present.
        if (showArrow) {
            showDownArrow();
        }
        typedArray.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!iconTouchEnabled) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 检查是否点击了右侧图标区域
            if (getCompoundDrawables()[2] != null) {
                // Because && binds tighter than ||, this reads iconClickAlways || (inside strip).
                // Example: width 400, total right padding 60, right padding 12 gives a strip where
                // x lies between 352 and 400.
                boolean isTouchEvent = iconClickAlways || event.getX() > (getWidth() - getTotalPaddingRight() + getPaddingRight()) && event.getX() < getWidth();
                if (isTouchEvent) {
                    hideKeyboard();
                    showMainPopup();
                    // Returning true keeps this ACTION_UP from reaching the superclass.
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Popups are rebuilt only when bounds change, so their width tracks the field. Before the
        // first layout popupWindow is null, and showMainPopup needs it set. A popup that is
        // showing is kept, since a replaced one would stay on screen out of reach.
        if (changed && (popupWindow == null || !popupWindow.isShowing() && !secondaryPopup.isShowing())) {
            popupWindow = new PopupWindow(recyclerView, getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(BaseApplication.appContext, R.drawable.shadow));
            // A focusable popup with a background drawable closes on a touch outside it, and that
            // close runs onDismiss.
            popupWindow.setFocusable(true);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            popupWindow.setOnDismissListener(this);

            // 初始化二级PopupWindow
            secondaryPopup = new PopupWindow(secondaryRecyclerView, getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            secondaryPopup.setBackgroundDrawable(ContextCompat.getDrawable(BaseApplication.appContext, R.drawable.shadow));
            // Not focusable, so the edit text keeps input focus and typing can go on while the
            // matches show.
            secondaryPopup.setFocusable(false);
            secondaryPopup.setOnDismissListener(this);
        }
    }

    // 显示列表
    private void showMainPopup() {
        // At most one popup shows at a time: opening this one closes the secondary one first.
        if (secondaryPopup != null && secondaryPopup.isShowing()) {
            secondaryPopup.dismiss();
        }
        // The arrow turns up only when the popup actually opens; a second tap while it is open
        // changes nothing.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(this, 0, 0);
            showUpArrow();
        }
    }

    // 显示过滤后的列表
    private void showSecondaryPopup() {
        // Dismissing the main popup runs onDismiss, which sets the down arrow and cancels the load
        // subscription.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (!secondaryPopup.isShowing()) {
            secondaryPopup.showAsDropDown(this, 0, 0);
        }
    }

    // 显示向下的箭头图标
    private void showDownArrow() {
        // setCompoundDrawables needs explicit bounds, so the intrinsic size is set first; the
        // left, top and bottom drawables are passed back unchanged.
        arrowDown.setBounds(0, 0, arrowDown.getIntrinsicWidth(), arrowDown.getIntrinsicHeight());
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], arrowDown, getCompoundDrawables()[3]);
    }

    // 显示向上的箭头图标
    private void showUpArrow() {
        arrowUp.setBounds(0, 0, arrowUp.getIntrinsicWidth(), arrowUp.getIntrinsicHeight());
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], arrowUp, getCompoundDrawables()[3]);
    }

    // 隐藏键盘
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    // 设置列表项点击事件
    public void setOnItemClick(final OnConfigSelectListener listener) {
        // The position indexes the main adapter's current data, which after loadConfigs holds only
        // the private entries.
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // The flag is set before the listener runs, so a text change made inside the
                // listener is not filtered.
                suppressFilter = true;
                if (listener != null) {
                    listener.onConfigSelected(currentKey, DropEditText.this.adapter.getItem(position));
                }
                popupWindow.dismiss();
            }
        });
        // The secondary list reports its item from secondaryAdapter, which holds the last filter
        // matches.
        secondaryRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                suppressFilter = true;
                if (listener != null) {
                    listener.onConfigSelected(currentKey, secondaryAdapter.getItem(position));
                }
                secondaryPopup.dismiss();
            }
        });
    }

    @Override
    public void onDismiss() {
        showDownArrow();
        // A load that has not yet delivered when either popup closes is dropped and does not fill
        // the list.
        SubscriptionUtils.unsubscribe(subscription);
    }

    // 加载配置数据
    public void loadConfigs(String catalog, String key) {
        // Defaults: any tap opens the list and touch handling is on.
        loadConfigs(catalog, key, true, true);
    }

    public void loadConfigs(String catalog, final String key, boolean iconTouchEnabled) {
        loadConfigs(catalog, key, true, iconTouchEnabled);
    }

    /**
     * Sets both touch flags at once; the list arrives later in the subscriber, and currentKey is
     * updated only then.
     */
    public void loadConfigs(final String catalog, final String selectedKey, boolean iconClickAlways, boolean iconTouchEnabled) {
        this.iconTouchEnabled = iconTouchEnabled;
        this.iconClickAlways = iconClickAlways;
        subscription = FarmConfigManager.create(BaseApplication.appContext)
                .listConfigs(catalog)
                .subscribe(new rx.functions.Action1<List<Config>>() {
                    @Override
                    public void call(List<Config> list) {
                        // An empty result asks the manager to refresh everything, but the empty
                        // list is still applied below.
                        if (list.isEmpty()) {
                            FarmConfigManager.create(BaseApplication.appContext).refreshAll();
                        }
                        configs = list;
                        adapter.setSelectedKey(selectedKey);
                        List<Config> privateConfigs = new ArrayList<>();
                        for (Config config : list) {
                            if (TextUtils.equals(config.getIsPrivate(), "1")) {
                                privateConfigs.add(config);
                            }
                        }
                        // The main list shows only the entries whose isPrivate is "1"; configs
                        // keeps all of them for the filter.
                        adapter.setNewData(privateConfigs);
                        currentKey = catalog;
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Replaces only the main list and its selection; configs is not changed, so later filtering
     * still searches the last loaded list.
     */
    public void setItems(String catalog, String key, List<Config> list) {
        adapter.setSelectedKey(key);
        adapter.setNewData(list);
        currentKey = catalog;
    }

    // 可过滤的配置适配器
    public class ConfigAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<Config, BaseViewHolder> {
        /**
         * performFiltering replaces this with a new list on each run.
         */
        List<Config> filteredConfigs = new ArrayList<>();

        public ConfigFilter getFilter() {
            // Created on first use and reused for every later filter call.
            if (filter == null) {
                filter = new ConfigFilter();
            }
            return filter;
        }

        ConfigFilter filter;
        private String selectedKey;

        public ConfigAdapter() {
            super(R.layout.item_popup_window_single_select, new ArrayList<Config>());
        }

        @Override
        protected void convert(BaseViewHolder helper, Config item) {
            // The item whose key equals selectedKey is drawn in the primary colour and the others
            // in grey. Only the main adapter gets a key, so every secondary item is drawn grey.
            if(!TextUtils.isEmpty(selectedKey) && item.getKey().equals(selectedKey)){
                helper.setTextColor(R.id.tv_item_list_popup_window, ContextCompat.getColor(mContext, R.color.colorPrimary));
            }else {
                helper.setTextColor(R.id.tv_item_list_popup_window, ContextCompat.getColor(mContext, R.color.gray_middle));
            }
            helper.setText(R.id.tv_item_list_popup_window, item.getText());
        }

        public void setSelectedKey(String selectedKey) {
            this.selectedKey = selectedKey;
        }

        class ConfigFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Every run fills a new list, so the list a popup shows is never changed here.
                filteredConfigs = new ArrayList<>();
                // Non-blank text keeps each entry of configs whose text contains it,
                // case-sensitive: "ab" matches "cabin" but not "AB". Text made only of spaces
                // falls to the else branch.
                if (constraint != null && constraint.toString().trim().length() > 0) {
                    for (int i = 0; i < configs.size(); i++) {
                        Config config = configs.get(i);
                        if (config.getText().contains(constraint)) {
                            filteredConfigs.add(config);
                        }
                    }
                } else {
                    // Here adapter is the outer main adapter, so blank text yields everything the
                    // main list shows.
                    filteredConfigs.addAll(adapter.getData());
                }
                FilterResults results = new FilterResults();
                results.count = filteredConfigs.size();
                results.values = filteredConfigs;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Matches show only when there is at least one, the main popup has been built by
                // onLayout, and filtering is on.
                if (results.count > 0 && popupWindow != null && filterEnabled) {
                    // The cast holds because performFiltering always stores a List<Config> in
                    // values.
                    secondaryAdapter.setNewData((List<Config>) results.values);
                    showSecondaryPopup();
                } else {
                    if (secondaryPopup != null && secondaryPopup.isShowing()) {
                        secondaryPopup.dismiss();
                    }
                }
            }
        }
    }
}
