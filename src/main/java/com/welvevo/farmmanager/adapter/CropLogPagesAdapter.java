/*
 * Binds the pages of a crop-log viewer. The image page shows the log's picture, with its content
 * in a sliding panel and the author and source over it. Each details page asks the server for its
 * text by the log id and page index, then fills a nested list with a header and the entry's
 * pictures. The log, the page data and the title are all given at construction. Only TYPE_IMAGE
 * and TYPE_DETAILS rows are bound.
 */
package com.welvevo.farmmanager.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.activity.CropLogAddActivity;
import com.welvevo.farmmanager.app.activity.CropLogBigImageActivity;
import com.welvevo.farmmanager.entity.bean.BaseResponse;
import com.welvevo.farmmanager.entity.bean.CropLogDetailsEntity;
import com.welvevo.farmmanager.entity.bean.CropLogImgEntity;
import com.welvevo.farmmanager.entity.bean.CropLogPageEntity;
import com.welvevo.farmmanager.net.callback.ApiCallback;
import com.welvevo.farmmanager.util.ChineseDateUtil;
import com.welvevo.farmmanager.util.UserPrefs;
import com.welvevo.farmmanager.util.SharedPrefsUserPrefs;
import com.lzy.okgo.OkGo;
import com.sothree.slidinguppanel.ScrollableViewHelper;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CropLogPagesAdapter extends BaseMultiItemQuickAdapter<CropLogPageEntity, BaseViewHolder> {

    /**
     * The item types of the CropLogPageEntity data must be one of these two values; convert binds
     * only these cases and leaves any other type untouched.
     */
    public final static int TYPE_IMAGE = 0;
    public final static int TYPE_DETAILS = 1;
    /**
     * The one log shared by every page: the image page shows its author, content and picture, and
     * its id keys every details request.
     */
    private CropLogImgEntity cropLog;
    /**
     * Passed on to the edit screen when an entry is opened for changes.
     */
    private String title;


    public CropLogPagesAdapter(CropLogImgEntity cropLog, List<CropLogPageEntity> data, String title) {
        super(data);
        this.cropLog = cropLog;
        this.title = title;
        // Each item type is tied to its own layout, so items must report one of the two type
        // constants.
        addItemType(TYPE_IMAGE, R.layout.list_item_crop_log_big_image);
        addItemType(TYPE_DETAILS, R.layout.list_item_crop_log_details_list);
    }


    @Override
    protected void convert(final BaseViewHolder helper, final CropLogPageEntity item) {

        // The layout position, reduced by one at the request below, becomes the server's page
        // index.
        int pos = helper.getLayoutPosition();
        switch (helper.getItemViewType()) {

            case TYPE_IMAGE:
                String author = mContext.getString(R.string.author) + cropLog.getRealName();
                String coAuthor = mContext.getString(R.string.co_author) + cropLog.getCoAuthor();

                // The co-author line is appended only when a co-author is set; with none, the text
                // is the author line alone.
                author = TextUtils.isEmpty(cropLog.getCoAuthor()) ? author : author + "\n" + coAuthor;

                final TextView tv_connect = (TextView) helper.getView(R.id.tv_connect);
                final SlidingUpPanelLayout slidingUpPanelLayout = (SlidingUpPanelLayout) helper.getView(R.id.panel_layout);
                final ImageButton ib_togglePanel = (ImageButton) helper.getView(R.id.ib_togglePanel);

                tv_connect.setText(cropLog.getContent());
                // Lets long log content scroll inside the text view itself.
                tv_connect.setMovementMethod(ScrollingMovementMethod.getInstance());

                helper.setText(R.id.tv_author, author + "\n" + cropLog.getSource());
                final TextView bottom_text = helper.getView(R.id.tv_author);
                // Kept in front of the panel; the panel listener does this again after each state
                // change, so the text is not covered.
                bottom_text.bringToFront();

                // An expanded panel drops to anchored; every other state, such as collapsed, goes
                // to expanded.
                helper.getView(R.id.ib_togglePanel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                        } else {
                            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                        }
                    }
                });
                // This helper only calls the default implementation, so scroll detection behaves
                // as in the library.
                slidingUpPanelLayout.setScrollableViewHelper(new ScrollableViewHelper() {
                    @Override
                    public int getScrollableViewScrollPosition(View scrollableView, boolean backwardDirection) {
                        return super.getScrollableViewScrollPosition(scrollableView, backwardDirection);
                    }
                });
                // A rebound row drops the listener of its previous bind, so listeners don't pile up.
                slidingUpPanelLayout.removePanelSlideListener((SlidingUpPanelLayout.PanelSlideListener) slidingUpPanelLayout.getTag(R.id.panel_layout));
                // Swaps the toggle icon: the shrink icon while expanded and the collect icon in
                // every other state.
                SlidingUpPanelLayout.PanelSlideListener panelSlideListener = new SlidingUpPanelLayout.SimplePanelSlideListener() {
                    @Override
                    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                        if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                            ib_togglePanel.setImageResource(R.mipmap.log_details_shrinkicon);
                        } else {
                            ib_togglePanel.setImageResource(R.mipmap.log_details_collecticon);
                        }
                        bottom_text.bringToFront();
                    }
                };
                // The listener is stored on the view so that the next bind of this row can find
                // and remove it.
                slidingUpPanelLayout.setTag(R.id.panel_layout, panelSlideListener);
                slidingUpPanelLayout.addPanelSlideListener(panelSlideListener);

                ImageView pic = (ImageView) helper.getView(R.id.iv_pic);

                // Opens the big-image screen with a one-item list, and the same URL marked as the
                // current image.
                pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> list = new ArrayList<>();
                        list.add(cropLog.getImgUrl());
                        Intent intent = new Intent(mContext, CropLogBigImageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("imgList", (ArrayList<String>) list);
                        bundle.putString("imgUrl", cropLog.getImgUrl());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });

                Glide.with(mContext).load(cropLog.getImgUrl()).placeholder(R.drawable.gray).into(pic);
                break;
            case TYPE_DETAILS:

                RecyclerView recycler_view = (RecyclerView) helper.getView(R.id.recycler_view);
                // Each bind builds a fresh layout manager and details adapter, so the nested list
                // is empty until the response arrives.
                recycler_view.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                final CropLogDetailsAdapter detailsAdapter = new CropLogDetailsAdapter();
                recycler_view.setAdapter(detailsAdapter);

                // Tagging the request with the adapter lets OkGo cancel all of this adapter's
                // requests by that tag.
                OkGo.post("https://api.farm.example/web/api/index.php?r=/v2/farm-crop-journal/get-farm-crop-journal-text")
                        .tag(this)
                        .params("id", cropLog.getId())
                        .params("i_num", --pos)
                        .execute(new ApiCallback<BaseResponse<CropLogDetailsEntity>>() {
                            @Override
                            public void onSuccess(final BaseResponse<CropLogDetailsEntity> data, Call call, Response response) {

                                CropLogDetailsEntity entry = data.data;
                                // Nothing is filled when the entry has no co-author list; the
                                // nested list then stays empty.
                                if (entry.getCoAuthor() != null) {
                                    // Clears any header left by an earlier response, so the list
                                    // shows a single header.
                                    detailsAdapter.removeAllHeaderView();
                                    View layout_head_crop_log_details_list = mLayoutInflater.inflate(R.layout.layout_head_crop_log_details_list, null);
                                    TextView tv_time = (TextView) layout_head_crop_log_details_list.findViewById(R.id.tv_time);
                                    TextView tv_person_name = (TextView) layout_head_crop_log_details_list.findViewById(R.id.tv_person_name);
                                    TextView tv_content = (TextView) layout_head_crop_log_details_list.findViewById(R.id.tv_content);

                                    tv_time.setText(ChineseDateUtil.formatDateTime(entry.getRecordingTime()));
                                    tv_person_name.setText(entry.getRealName());

                                    // The signed-in user's id from preferences decides whether the
                                    // entry can be edited.
                                    UserPrefs userPrefs = SharedPrefsUserPrefs.get(mContext);
                                    String userId = userPrefs.getUserId();

                                    // Only the recorder or the sub-farm user may edit this entry
                                    if (TextUtils.equals(entry.getRecordUserId(), userId)
                                            || TextUtils.equals(entry.getSonfarmUserId(), userId)) {
                                        // A pen icon beside the name shows that tapping the name
                                        // opens the entry for editing.
                                        tv_person_name.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.text_pen), null);
                                        tv_person_name.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Bundle bundle = new Bundle();
                                                bundle.putBoolean("isModify", true);
                                                // The whole entry is handed to the add screen with
                                                // isModify set, so that screen edits it instead of
                                                // creating a new one.
                                                bundle.putSerializable("info", entry);
                                                bundle.putString("title", title);
                                                Intent intent = new Intent(mContext, CropLogAddActivity.class);
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            }
                                        });
                                    } else {
                                        tv_person_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                    }

                                    tv_content.setText(entry.getSonContent());

                                    detailsAdapter.setHeaderView(layout_head_crop_log_details_list);
                                    // The co-author entries become the nested rows, shown below
                                    // the header.
                                    detailsAdapter.setNewData(entry.getCoAuthor());

                                    detailsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                            // Gathers every entry's image URL so the viewer can
                                            // page through them, and starts at the clicked entry's
                                            // image.
                                            List<String> list = new ArrayList<>();
                                            for (CropLogDetailsEntity.CoAuthorEntity coAuthorEntity : entry.getCoAuthor()) {
                                                list.add(coAuthorEntity.getSonImgUrl());
                                            }
                                            Intent intent = new Intent(mContext, CropLogBigImageActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putStringArrayList("imgList", (ArrayList<String>) list);
                                            bundle.putString("imgUrl", entry.getCoAuthor().get(position).getSonImgUrl());
                                            intent.putExtras(bundle);
                                            mContext.startActivity(intent);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                // Errors are only passed to the base callback; the nested list
                                // stays empty.
                                super.onError(call, response, e);
                            }
                        });

                break;
        }

    }

}
