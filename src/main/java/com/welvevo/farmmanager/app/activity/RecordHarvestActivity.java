/*
 * Lets the user record a harvest: pick a time, pick a crop from a config-backed drop list, enter
 * weight and unit price plus a remark, then post it. onCreate binds the views and fills defaults.
 * A commit click runs validateInput and, only if that passes, submitRecord. The chosen crop lives
 * in selectedConfig, which the crop field's text watcher resets and onConfigSelected sets, and its
 * key goes into the request.
 */
package com.welvevo.farmmanager.app.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.constants.FarmConfigManager;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.entity.bean.BaseNoDataResponse;
import com.welvevo.farmmanager.entity.bean.BaseResponse;
import com.welvevo.farmmanager.entity.bean.Config;
import com.welvevo.farmmanager.net.callback.ProgressCallback;
import com.welvevo.farmmanager.util.ChineseDateUtil;
import com.welvevo.farmmanager.view.DropEditText;
import com.welvevo.farmmanager.view.VoiceInputView;
import com.welvevo.farmmanager.view.popup.OnConfigSelectListener;
import com.welvevo.farmmanager.view.popup.SelectTimePopupWindow;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class RecordHarvestActivity extends BaseActivity implements OnConfigSelectListener {

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.app_bar)
  LinearLayout appBar;
  @BindView(R.id.tv_time)
  TextView tvTime;
  @BindView(R.id.et_crop)
  DropEditText etCrop;
  @BindView(R.id.et_recovery_weight)
  EditText etRecoveryWeight;
  @BindView(R.id.et_recovery_unit_price)
  EditText etRecoveryUnitPrice;
  @BindView(R.id.view_voice_input)
  VoiceInputView viewVoiceInput;
  @BindView(R.id.btn_commit)
  Button btnCommit;

  /**
   * Null until the crop text first changes. After that it holds an empty Config unless a pick from
   * the list has replaced it.
   */
  private Config selectedConfig;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_record_harvest);
    // Binding must follow setContentView so the annotated fields find their views, and initViews
    // relies on them being non-null.
    ButterKnife.bind(this);
    setTitleText(R.string.recovery_record);
    initViews();
  }

  private void initViews() {
    viewVoiceInput.setHint(getString(R.string.remark_hint_normal));

    // 设置当前时间
    tvTime.setText(ChineseDateUtil.formatTimestamp(String.valueOf(System.currentTimeMillis())));

    // 作物选择
    etCrop.setOnItemClick(this);
    // Registers the crop_recovery tag, which onConfigSelected later matches to recognise picks
    // from this list.
    etCrop.loadConfigs("crop_recovery", null);
    // TYPE_NULL stops the soft keyboard from editing the field, so its text comes from a list pick
    // rather than typing.
    etCrop.setInputType(EditorInfo.TYPE_NULL);
    etCrop.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Any text change discards the previous pick, which keeps the text and selectedConfig from
        // drifting apart. onConfigSelected relies on this running during its own setText, before
        // it stores the new config.
        selectedConfig = new Config("", "");
      }
    });

  }

  @OnClick({R.id.tv_time, R.id.btn_commit})
  @Override
  public void onClick(View v) {
    // BaseActivity sees the click first; the switch then handles only the time field and the
    // commit button.
    super.onClick(v);
    switch (v.getId()) {
      case R.id.tv_time:
        SelectTimePopupWindow popupWindow = new SelectTimePopupWindow(this, true);
        popupWindow.setOnTimeSelectListener(new SelectTimePopupWindow.OnTimeSelectListener() {
          @Override
          public void onTimeSelected(String time) {
            tvTime.setText(time);
          }
        });
        // The popup is seeded with the currently shown time, and a pick overwrites tvTime, which
        // submitRecord later converts back into a timestamp.
        popupWindow.showWithTime(tvTime, tvTime.getText().toString().trim());
        break;
      case R.id.btn_commit:
        if (validateInput()) {
          submitRecord();
        }
        break;
    }
  }

  @Override
  public void onConfigSelected(String tag, Config config) {
    // Only the crop_recovery tag is handled, so selections carrying any other tag are ignored.
    switch (tag) {
      case "crop_recovery":
        etCrop.setText(config.getText());
        // This must come after setText, because setText fires the watcher that resets
        // selectedConfig and would wipe a pick stored earlier. The cursor is then moved past the
        // new text.
        selectedConfig = config;
        etCrop.setSelection(etCrop.length());
        break;
    }
  }

  private boolean validateInput() {
    // Fields are checked in screen order: time, crop, weight, price. The first empty one stops the
    // check and shows its own hint as the toast. Only emptiness is tested, so a weight of 0, for
    // example, passes.
    if (TextUtils.isEmpty(tvTime.getText().toString())) {
      showToast(tvTime.getHint().toString());
      return false;
    } else if (TextUtils.isEmpty(etCrop.getText().toString())) {
      showToast(etCrop.getHint().toString());
      return false;
    } else if (TextUtils.isEmpty(etRecoveryWeight.getText().toString())) {
      showToast(etRecoveryWeight.getHint().toString());
      return false;
    } else if (TextUtils.isEmpty(etRecoveryUnitPrice.getText().toString())) {
      showToast(etRecoveryUnitPrice.getHint().toString());
      return false;
    }
    return true;
  }

  private void submitRecord() {
    HttpParams params = new HttpParams();
    // The chosen crop config's key is sent as massifId, and the displayed time string is turned
    // back into a timestamp for operationTime.
    params.put("massifId", selectedConfig.getKey());
    params.put("volume", etRecoveryWeight.getText().toString());
    params.put("operationTime", ChineseDateUtil.toTimestamp(tvTime.getText().toString()));
    params.put("price", etRecoveryUnitPrice.getText().toString());
    params.put("isEnd", 2);
    params.put("remarks", viewVoiceInput.getText());
    // The request is tagged with this activity, and the callback is a ProgressCallback built
    // around this activity.
    OkGo.post("https://api.farm.example/web/api/index.php?r=/v2/recovery-record/set-record")
        .tag(this)
        .params(params)
        .execute(new ProgressCallback<BaseResponse<BaseNoDataResponse>>(this) {
          @Override
          public void onSuccess(BaseResponse<BaseNoDataResponse> response, Call call, Response rawResponse) {
            // The config manager's refreshAll runs before the screen closes, and the toast is
            // shown after finish.
            FarmConfigManager.create(RecordHarvestActivity.this).refreshAll();
            finish();
            showToast(getString(R.string.add_success));
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            // ProgressCallback's own error handling runs before the exception message is shown as
            // a toast.
            super.onError(call, response, e);
            showToast(e.getMessage());
          }
        });
  }

}
