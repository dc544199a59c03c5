/*
 * Shows a chat with one IM user as a plain list of texts. OnCreate looks up the message list for
 * the userId extra in a static map, creating it when absent, and binds it to the list view.
 * OnClick appends each non-blank typed text to that same list. Because the map is static,
 * reopening the screen for the same user shows the earlier texts until the process ends.
 */
package com.welvevo.farmmanager.im.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat with one IM user (extra "userId" = his IM id): the conversation's messages and a text box
 * to send more. The IM service is not available, so conversations are kept in memory for the life
 * of the app.
 */
public class ChatActivity extends BaseActivity {

    /**
     * Sent texts per conversation (IM id of the other side).
     */
    private static final Map<String, List<String>> conversations = new HashMap<>();

    private EditText etMessage;
    private ArrayAdapter<String> adapter;
    private List<String> messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        setToolbarTitle(R.string.contact_commissioner);

        String userId = getIntent().getStringExtra("userId");
        // A missing extra gives a null key, which HashMap accepts, so all such chats share one
        // list.
        messages = conversations.get(userId);
        if (messages == null) {
            messages = new ArrayList<>();
            conversations.put(userId, messages);
        }
        ListView listView = (ListView) findViewById(R.id.list_view);
        // The adapter wraps the shared list itself, so adding to messages and calling
        // notifyDataSetChanged is enough to show a new text.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, messages);
        listView.setAdapter(adapter);
        etMessage = (EditText) findViewById(R.id.et_message);
        Button btnSend = (Button) findViewById(R.id.btn_send);
        btnSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_send) {
            // The text is trimmed, so one of only spaces counts as empty and is not sent.
            String text = etMessage.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                showToast(R.string.chat_input_hint);
                return;
            }
            messages.add(text);
            adapter.notifyDataSetChanged();
            etMessage.setText("");
        }
    }
}
