/*
 * Shows one message's push time and text, read from the Serializable entity that
 * MessageListActivity puts in the launch bundle under the key "message".
 */
package com.welvevo.farmmanager.app.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.entity.bean.MessageList;

public class MessageTextDetailActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar)
    LinearLayout appBar;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_info)
    TextView tvInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_text_detail);

        ButterKnife.bind(this);

        showMessage();
    }

    private void showMessage() {
        initToolbar(R.string.push_detail);

        // With no extras the two text views keep what the layout gives them; the cast expects the
        // extra to be a MessageList.PageListEntity.
        Bundle bundle = getIntent().getExtras();
        if (bundle !=null){
            MessageList.PageListEntity item = (MessageList.PageListEntity) bundle.getSerializable("message");
            tvTime.setText(item.getPushtime());
            tvInfo.setText(item.getMsginfo());
        }
    }

}
