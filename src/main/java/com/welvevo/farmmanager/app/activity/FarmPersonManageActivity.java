/*
 * Shows a checkable list of authorities for one farm person and posts the checked ones to the
 * server as that person's role menu when the finish action is chosen. onCreate binds the views and
 * reads the person id, status and current "roleMenuId" from the launching intent. The menu then
 * hides the finish action when the person is the signed-in user or the status is "3". After a
 * successful update the screen returns RESULT_OK. When the edited id equals the signed-in user's
 * id, it first logs in again with the stored credentials and refreshes the stored user, and only
 * then finishes.
 */
package com.welvevo.farmmanager.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.adapter.AuthorityAdapter;
import com.welvevo.farmmanager.app.constants.FarmConfigManager;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.entity.bean.AuthorityManagementEntity;
import com.welvevo.farmmanager.entity.bean.BaseNoDataResponse;
import com.welvevo.farmmanager.entity.bean.BaseResponse;
import com.welvevo.farmmanager.entity.bean.UserEntity;
import com.welvevo.farmmanager.net.callback.ApiCallback;
import com.welvevo.farmmanager.net.callback.ProgressCallback;
import com.welvevo.farmmanager.util.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FarmPersonManageActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar)
    LinearLayout appBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.activity_farm_person_add)
    LinearLayout activityFarmPersonAdd;

    /**
     * Extras of the launching intent, kept so updateRoles can read the "id" again; loadAuthorities
     * assumes they are not null.
     */
    private Bundle intentExtras;
    private AuthorityAdapter authorityAdapter;
    private String personId;
    /**
     * Read in onCreate and compared in onCreateOptionsMenu with equals, so the "status" extra must
     * be present before the menu is built.
     */
    private String status;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farm_person_manage);
        // Views must be bound before loadAuthorities touches recyclerView.
        ButterKnife.bind(this);

        showToolbarTitle(R.string.management_authority);
        loadAuthorities();

    }

    private void loadAuthorities() {
        Intent intent = getIntent();
        intentExtras = intent.getExtras();
        status = intentExtras.getString("status");
        personId = intentExtras.getString("id");
        FarmConfigManager manager = FarmConfigManager.create(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter keeps this list, and updateRoles later reads each entry's check state from
        // it, so toggles made in the list are what gets submitted.
        List<AuthorityManagementEntity> data = manager.getCheckedAuthorities(intentExtras.getString("roleMenuId"));
        authorityAdapter = new AuthorityAdapter(data);
        recyclerView.setAdapter(authorityAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_finish, menu);
        // The stored user id must be non-null for this equals call; a person editing their own
        // entry, or a status of "3", leaves no finish action, so updateRoles cannot be reached
        // from the menu.
        if (userConfig.getUserId().equals(personId) || status.equals("3")) {
            menu.findItem(R.id.action_finish).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_finish:
                updateRoles();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void updateRoles() {
        List<String> authorities = new ArrayList<>();
        // Collects ids of checked entries in adapter order; for example entries 3 (checked), 5
        // (unchecked) and 8 (checked) give ["3", "8"], which is passed through
        // StringUtils.joinWithComma as the roleMenuId parameter.
        for (AuthorityManagementEntity entity : authorityAdapter.getData()) {
            if (entity.isCheck()) {
                authorities.add(entity.getId() + "");
            }
        }
        // Captured as final so the callback can compare it with the signed-in user's id after the
        // request returns.
        final String id = intentExtras.getString("id");
        // The request is tagged with the activity so it can be looked up by that tag in OkGo.
        PostRequest postRequest = OkGo.post("https://api.example/web/api/index.php?r=/v2/farm-user/update-role-menu").tag(this)
                .params("id", intentExtras.getString("id"))
                .params("roleMenuId", StringUtils.joinWithComma(authorities));
        postRequest.execute(new ProgressCallback<BaseResponse<BaseNoDataResponse>>(this) {
            @Override
            public void onSuccess(BaseResponse<BaseNoDataResponse> response, Call call, Response rawResponse) {
                //成功
                if (TextUtils.equals(id, userConfig.getUserId())) {
                    // When the signed-in user edited their own roles, the stored user is refreshed
                    // through a new login before the screen closes; no toast is shown on this
                    // path.
                    loginAgain();
                } else {
                    // Sets RESULT_OK for the caller and shows the server's tips text.
                    finishWithResultCode(RESULT_OK);
                    showToast(response.tips);
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                //失败
                super.onError(call, response, e);
                showToast(e.getMessage());
            }
        });
    }

    private void loginAgain() {
        // Credentials come from userConfig and are written back unchanged on success, together
        // with the user id and user object from the response.
        final String username = userConfig.getUserName();
        final String password = userConfig.getPassword();
        PostRequest postRequest = OkGo.post("https://api.example/web/api/index.php?r=/v2/farm-user/login").tag(this)
                .params("userName", username)
                .params("userPassword", password);
        postRequest.execute(new ApiCallback<BaseResponse<UserEntity>>() {
            @Override
            public void onSuccess(BaseResponse<UserEntity> response, Call call, Response rawResponse) {
                userConfig.setUserName(username);
                userConfig.setPassword(password);
                userConfig.setUserId(response.data.getUserId());
                userConfig.setUser(response.data);
                // Only this success path finishes the screen; a failed re-login leaves it open.
                finishWithResultCode(RESULT_OK);
            }

            @Override
            public void onAfter(@Nullable BaseResponse<UserEntity> userEntityBaseResponse, @Nullable Exception e) {
                super.onAfter(userEntityBaseResponse, e);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                //失败
                super.onError(call, response, e);
            }
        });
    }
}
