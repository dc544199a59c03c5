package com.welvevo.farmmanager.app.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.adapter.CropLogPagesAdapter;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.entity.bean.BaseResponse;
import com.welvevo.farmmanager.entity.bean.CropLogImgEntity;
import com.welvevo.farmmanager.entity.bean.CropLogListEntity;
import com.welvevo.farmmanager.entity.bean.CropLogPageEntity;
import com.welvevo.farmmanager.entity.event.CropLogEvent;
import com.welvevo.farmmanager.net.callback.ProgressCallback;
import com.welvevo.farmmanager.util.RxBus;
import com.welvevo.farmmanager.util.RxSchedulers;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import rx.functions.Action1;

/**
 * 作物日志预览：封面一页，之后每条记录一页
 */
public class CropLogDetailsActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private CropLogListEntity.PageListEntity pageInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_log_details);
        pageInfo = (CropLogListEntity.PageListEntity) getIntent().getExtras().getSerializable("info");
        showToolbarTitle(pageInfo.getTitle());

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        loadCropLog();

        // an entry edited or deleted from here changes the pages
        compositeSubscription.add(RxBus.getInstance().toObservable(CropLogEvent.class)
                .compose(RxSchedulers.ioMain())
                .subscribe(new Action1<CropLogEvent>() {
                    @Override
                    public void call(CropLogEvent event) {
                        loadCropLog();
                    }
                }));
    }

    private void loadCropLog() {
        OkGo.post("https://api.farmservice.example/web/api/index.php?r=/v2/farm-crop-journal/get-farm-crop-journal-info")
                .tag(this)
                .params("id", pageInfo.getId())
                .execute(new ProgressCallback<BaseResponse<CropLogImgEntity>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<CropLogImgEntity> response, Call call, Response rawResponse) {
                        List<CropLogPageEntity> pages = new ArrayList<>();
                        pages.add(new CropLogPageEntity(CropLogPagesAdapter.TYPE_IMAGE));
                        for (int i = 0; i < response.data.getCount_num(); i++) {
                            pages.add(new CropLogPageEntity(CropLogPagesAdapter.TYPE_DETAILS));
                        }
                        recyclerView.setAdapter(new CropLogPagesAdapter(response.data, pages, pageInfo.getTitle()));
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showToast(e.getMessage());
                    }
                });
    }
}
