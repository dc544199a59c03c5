/*
 * Shows the dialog for adding one input to a record of type 1 to 4 (watering, fertilization,
 * medication, other), with labels, unit and title chosen by type. The name field takes no typing.
 * Tapping it opens FarmInputsActivity in select mode, and the choice comes back as a
 * RecordConfigEvent on RxBus, which fills the field and sets selectedItem. On confirm, name and
 * amount must be non-empty, and the item, amount and unit are posted as a RecordEvent with the
 * type. The bus subscription and selectedItem are static, so every dialog shares them and a new
 * dialog replaces the previous subscription.
 */
package com.welvevo.farmmanager.app.constants;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.activity.FarmInputsActivity;
import com.welvevo.farmmanager.entity.bean.Config;
import com.welvevo.farmmanager.entity.bean.RecordAddEntity;
import com.welvevo.farmmanager.entity.event.RecordConfigEvent;
import com.welvevo.farmmanager.entity.event.RecordEvent;
import com.welvevo.farmmanager.util.LogUtil;
import com.welvevo.farmmanager.util.RxBus;
import com.welvevo.farmmanager.util.RxSchedulers;
import com.welvevo.farmmanager.util.SubscriptionUtils;
import com.welvevo.farmmanager.util.ToastUtils;
import com.welvevo.farmmanager.view.FilterEditText;
import com.welvevo.farmmanager.view.dialog.MyDialog;

public class RecordDialogs {

    /**
     * Recreated on every show and unsubscribed when any dialog button is pressed.
     */
    private static CompositeSubscription subscription;
    /**
     * Null until an input is picked or the dialog is confirmed; an empty id marks a name that did
     * not come from the picker.
     */
    private static Config selectedItem;

    public static void showRecordDialog(final Activity activity, final int type, String configName, String post) {
        final MyDialog myDialog = new MyDialog(activity);
        myDialog.drawableResources = AppConstants.createDialogDrawables();
        myDialog.dialogTheme = R.style.dialog_common;

        View view = LayoutInflater.from(activity).inflate(R.layout.layout_record_common_dialog, null);
        final TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        final TextView et_name = (TextView) view.findViewById(R.id.et_name);
        final EditText et_number = (EditText) view.findViewById(R.id.et_number);
        final TextView tv_unit = (TextView) view.findViewById(R.id.tv_unit);

        // TYPE_NULL keeps the soft keyboard away, so the text normally changes only through the
        // picker event.
        et_name.setInputType(InputType.TYPE_NULL);

        // Any other type keeps the layout's own labels and gets an empty title from
        // getRecordTitle.
        switch (type) {
            case 1:
                tv_name.setText(activity.getString(R.string.watering_name));
                et_name.setHint(R.string.watering_name_hint);
                tv_unit.setText(activity.getString(R.string.unit_l));
                break;
            case 2:
                tv_name.setText(activity.getString(R.string.fertilization_name));
                et_name.setHint(R.string.fertilization_name_hint);
                tv_unit.setText(activity.getString(R.string.kg_or_l));
                break;
            case 3:
                tv_name.setText(activity.getString(R.string.medication_name));
                et_name.setHint(R.string.medication_name_hint);
                tv_unit.setText(activity.getString(R.string.g_or_ml));
                break;
            case 4:
                tv_name.setText(activity.getString(R.string.other_name));
                et_name.setHint(R.string.other_hint);
                tv_unit.setText(activity.getString(R.string.unit));
                break;
            default:
                break;
        }

        subscription = new CompositeSubscription();
        // ioToMain delivers the event on the main thread, where setting the view's text is
        // allowed.
        subscription.add(RxBus.getInstance().toObservable(RecordConfigEvent.class)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Action1<RecordConfigEvent>() {
                    @Override
                    public void call(RecordConfigEvent recordConfigEvent) {
                        String title = recordConfigEvent.getPageListBean().getName();
                        et_name.setText(title);
                        // Assigned after setText because setText runs the watcher, which may
                        // replace selectedItem with an id-less Config built from the old pick;
                        // setting it afterwards keeps the picked id.
                        selectedItem = new Config(recordConfigEvent.getPageListBean().getId(), title);
                    }
                }));

        et_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterEditText.skipTextWatcher = true;
                Intent intent = new Intent(activity, FarmInputsActivity.class);
                Bundle b = new Bundle();
                b.putBoolean("isSelect", true);
                b.putInt("type", type);
                intent.putExtras(b);
                // The request code is the record type; the picked input reaches this dialog
                // through the RecordConfigEvent subscription above.
                activity.startActivityForResult(intent, type);
            }
        });

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (selectedItem != null) {
                    if (!TextUtils.isEmpty(s.toString())) {
                        LogUtil.logInfo(s.toString() + "------------" + selectedItem.toString());
                        // Example: picked "Urea" with id 7, then the text becomes "Urea 2", so the
                        // item becomes Config("", "Urea 2") and the id is dropped. Surrounding
                        // spaces are trimmed before comparing.
                        if (!TextUtils.equals(s.toString().trim(), selectedItem.getText())) {
                            selectedItem = new Config("", et_name.getText().toString());
                        }
                    }

                }
            }
        });

        myDialog.setCustomView(view, true);
        myDialog.show(activity, getRecordTitle(activity, type), null, true, true, new MyDialog.OnDialogButtonClickListener() {
            @Override
            public void onClick(View view, int btnIndex) {
                // Button 1 confirms; any other button skips validation and only closes the dialog.
                if (btnIndex == 1) {
                    if (TextUtils.isEmpty(et_name.getText().toString())) {
                        ToastUtils.showToast(activity, et_name.getHint().toString());
                        // The field's hint doubles as the error message, and returning here leaves
                        // the dialog and its subscription open.
                        return;
                    }
                    if (TextUtils.isEmpty(et_number.getText().toString())) {
                        ToastUtils.showToast(activity, et_number.getHint().toString());
                        return;
                    }
                    // A name with no pick is sent with an empty id.
                    if (selectedItem == null) {
                        selectedItem = new Config("", et_name.getText().toString());
                    }

                    RecordAddEntity bean = new RecordAddEntity(selectedItem, et_number.getText().toString(), tv_unit.getText().toString());
                    RxBus.getInstance().post(new RecordEvent(bean, type));
                    // Cleared so the next dialog does not start with this pick.
                    selectedItem = null;
                }
                // Unsubscribed before dismissing so later picker events no longer update this
                // dialog's views.
                SubscriptionUtils.unsubscribe(subscription);
                myDialog.dismissDialog();
            }
        });
    }

    private static String getRecordTitle(Context context, int type) {
        // An unknown type falls through and leaves the title empty.
        String title = "";
        switch (type) {
            case 1:
                title = context.getString(R.string.watering_record);
                break;
            case 2:
                title = context.getString(R.string.fertilization_record);
                break;
            case 3:
                title = context.getString(R.string.medication_record);
                break;
            case 4:
                title = context.getString(R.string.other_record);
                break;
            default:
                break;
        }
        return title;
    }
}
