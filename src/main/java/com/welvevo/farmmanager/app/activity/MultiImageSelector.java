package com.welvevo.farmmanager.app.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.adapter.FolderAdapter;
import com.welvevo.farmmanager.adapter.ImageAdapter;
import com.welvevo.farmmanager.app.constants.AppConfig;
import com.welvevo.farmmanager.app.fragment.ImagePreviewFragment;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.entity.bean.Folder;
import com.welvevo.farmmanager.entity.bean.Image;
import com.welvevo.farmmanager.util.RxSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;

/**
 * 多图选择: the device's images by folder; picks up to a count (single mode returns the first tap)
 * or takes a photo, and returns the paths as "select_result". Preselected paths stay in the result
 * until they are tapped off, so paths the grid does not show (URLs, the nine-grid's "" add slot)
 * come back unchanged, ahead of the new picks.
 */
public class MultiImageSelector extends BaseActivity {

    public static final String EXTRA_RESULT = "select_result";
    private static final String EXTRA_COUNT = "max_select_count";
    private static final String EXTRA_SINGLE = "single_mode";
    private static final String EXTRA_ORIGIN = "default_list";

    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_STORAGE_PERMISSION = 101;
    private static final int REQUEST_CAMERA_PERMISSION = 102;
    private static final int COLUMNS = 3;

    private int maxCount;
    private boolean single;
    private boolean hasCamera;
    private ArrayList<String> resultList;
    private List<Image> allImages = new ArrayList<>();
    private File cameraFile;

    private ImageAdapter imageAdapter;
    private FolderAdapter folderAdapter;
    private Button commitBtn;
    private Button categoryBtn;
    private ListView folderList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_selector);
        maxCount = getIntent().getIntExtra(EXTRA_COUNT, 9);
        single = getIntent().getBooleanExtra(EXTRA_SINGLE, false);
        resultList = getIntent().getStringArrayListExtra(EXTRA_ORIGIN);
        if (resultList == null) {
            resultList = new ArrayList<>();
        }
        // The camera tile shows only when some app can take the photo.
        hasCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).resolveActivity(getPackageManager()) != null;

        imageAdapter = new ImageAdapter(this, hasCamera, COLUMNS);
        imageAdapter.setShowCheckmark(!single);
        GridView grid = (GridView) findViewById(R.id.grid);
        grid.setAdapter(imageAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (imageAdapter.isShowCamera() && position == 0) {
                    openCamera();
                } else {
                    selectImage(imageAdapter.getImage(position));
                }
            }
        });

        folderAdapter = new FolderAdapter(this);
        folderList = (ListView) findViewById(R.id.folder_list);
        folderList.setAdapter(folderAdapter);
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectFolder(position);
            }
        });

        commitBtn = (Button) findViewById(R.id.commit);
        categoryBtn = (Button) findViewById(R.id.category_btn);
        commitBtn.setOnClickListener(this);
        categoryBtn.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        commitBtn.setVisibility(single ? View.GONE : View.VISIBLE);
        updateDoneText();

        if (isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.commit:
                returnResult();
                break;
            case R.id.category_btn:
                folderList.setVisibility(folderList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private void loadImages() {
        subscriptions.add(Observable.fromCallable(new Callable<List<Image>>() {
            @Override
            public List<Image> call() {
                return queryImages();
            }
        }).compose(RxSchedulers.<List<Image>>ioToMain()).subscribe(new Action1<List<Image>>() {
            @Override
            public void call(List<Image> images) {
                showImages(images);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                showToast(e.getMessage());
            }
        }));
    }

    /**
     * The device's images, newest first; entries whose file is gone are left out.
     */
    private List<Image> queryImages() {
        List<Image> images = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null && new File(path).exists()) {
                        images.add(new Image(path, cursor.getString(1), cursor.getLong(2)));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return images;
    }

    /**
     * Groups the images by their directory (a folder's cover is its newest image) and shows all.
     */
    private void showImages(List<Image> images) {
        allImages = images;
        Map<String, Folder> folders = new LinkedHashMap<>();
        for (Image image : images) {
            File dir = new File(image.path).getParentFile();
            Folder folder = folders.get(dir.getAbsolutePath());
            if (folder == null) {
                folder = new Folder();
                folder.name = dir.getName();
                folder.path = dir.getAbsolutePath();
                folder.cover = image;
                folder.images = new ArrayList<>();
                folders.put(folder.path, folder);
            }
            folder.images.add(image);
        }
        folderAdapter.setFolders(new ArrayList<>(folders.values()));
        selectFolder(0);
    }

    /**
     * Position 0 is "all images", the only list with the camera tile.
     */
    private void selectFolder(int position) {
        folderAdapter.setSelectedIndex(position);
        Folder folder = folderAdapter.getFolder(position);
        imageAdapter.setShowCamera(hasCamera && folder == null);
        imageAdapter.setImages(folder == null ? allImages : folder.images);
        imageAdapter.selectByPaths(resultList);
        categoryBtn.setText(folder == null ? getString(R.string.mis_folder_all) : folder.name);
        folderList.setVisibility(View.GONE);
    }

    private void selectImage(Image image) {
        if (single) {
            resultList = new ArrayList<>();
            resultList.add(image.path);
            returnResult();
            return;
        }
        if (resultList.contains(image.path)) {
            resultList.remove(image.path);
        } else if (selectedCount() >= maxCount) {
            showToast(getString(R.string.mis_msg_amount_limit, maxCount));
            return;
        } else {
            resultList.add(image.path);
        }
        imageAdapter.toggleImageSelection(image);
        updateDoneText();
    }

    /**
     * Counts pictures only, not the nine-grid's "" add slot.
     */
    private int selectedCount() {
        int count = 0;
        for (String path : resultList) {
            if (!TextUtils.isEmpty(path)) {
                count++;
            }
        }
        return count;
    }

    private void updateDoneText() {
        commitBtn.setText(getString(R.string.mis_action_done, selectedCount(), maxCount));
    }

    private void returnResult() {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(EXTRA_RESULT, resultList);
        finishWithResult(RESULT_OK, bundle);
    }

    /**
     * The camera app writes the photo into AppConfig.imageDir through the FileProvider.
     */
    private void openCamera() {
        if (!single && selectedCount() >= maxCount) {
            showToast(getString(R.string.mis_msg_amount_limit, maxCount));
            return;
        }
        if (!isGranted(Manifest.permission.CAMERA) || !isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        File dir = new File(AppConfig.imageDir);
        dir.mkdirs();
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && cameraFile != null) {
            if (resultCode == RESULT_OK) {
                // Lets the gallery (and the next pick) list the new photo.
                MediaScannerConnection.scanFile(this, new String[]{cameraFile.getAbsolutePath()}, null, null);
                if (single) {
                    resultList = new ArrayList<>();
                }
                resultList.add(cameraFile.getAbsolutePath());
                returnResult();
            } else {
                cameraFile.delete();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                showToast(R.string.permissions_failure);
                return;
            }
        }
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            loadImages();
        } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
            openCamera();
        }
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Starts the picker for a result: create/with, then single() or count/maxCount, optionally the
     * preselected paths (selected/origin/selectedImages), then start/startForResult.
     */
    public static class ImageSelectorBuilder {

        private boolean single;
        private int count = 9;
        private ArrayList<String> origin;

        public static ImageSelectorBuilder create(Activity activity) {
            return new ImageSelectorBuilder();
        }

        public static ImageSelectorBuilder with(Activity activity) {
            return create(activity);
        }

        public ImageSelectorBuilder single() {
            single = true;
            return this;
        }

        public ImageSelectorBuilder count(int count) {
            this.count = count;
            return this;
        }

        public ImageSelectorBuilder maxCount(int count) {
            return count(count);
        }

        public ImageSelectorBuilder origin(ArrayList<String> paths) {
            origin = paths;
            return this;
        }

        public ImageSelectorBuilder selected(ArrayList<String> paths) {
            return origin(paths);
        }

        public ImageSelectorBuilder selectedImages(ArrayList<String> paths) {
            return origin(paths);
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, MultiImageSelector.class);
            intent.putExtra(EXTRA_COUNT, count);
            intent.putExtra(EXTRA_SINGLE, single);
            if (origin != null) {
                intent.putStringArrayListExtra(EXTRA_ORIGIN, origin);
            }
            activity.startActivityForResult(intent, requestCode);
        }

        public void startForResult(Activity activity, int requestCode) {
            start(activity, requestCode);
        }
    }

    /**
     * Swipes through the nine-grid's pictures: extra "image" is the grid's list, whose index 0 is
     * the "" add slot, and "position" the tapped grid position.
     */
    public static class ImageBrowseActivity extends BigImageDetailActivity {

        private List<String> images = new ArrayList<>();

        @Override
        public void loadImages() {
            ArrayList<String> grid = getIntent().getStringArrayListExtra("image");
            images = grid.subList(1, grid.size());
            int start = getIntent().getIntExtra("position", 1) - 1;
            viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                @Override
                public int getCount() {
                    return images.size();
                }

                @Override
                public Fragment getItem(int position) {
                    return ImagePreviewFragment.newInstance(images.get(position));
                }
            });
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    tvImgPosition.setText(getImageTitle());
                }
            });
            viewPager.setCurrentItem(start);
            tvImgPosition.setText(getImageTitle());
        }

        @Override
        public String getImageUrl() {
            return images.get(viewPager.getCurrentItem());
        }

        @Override
        public String getImageTitle() {
            return (viewPager.getCurrentItem() + 1) + "/" + images.size();
        }
    }
}
