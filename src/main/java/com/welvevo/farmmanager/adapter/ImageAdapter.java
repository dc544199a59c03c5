/*
 * Feeds an image-picking grid. An optional camera cell at position 0 shifts every image by one
 * position. The adapter keeps a list of selected Image objects, and each image cell shows a
 * checked mark and a mask when its image is selected. Images are loaded from their file path with
 * Glide, and the launcher icon is shown when the file does not exist.
 */
package com.welvevo.farmmanager.adapter;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.entity.bean.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter {

    /**
     * The screen width divided by spanCount, with the remainder dropped, for example 1080 / 3 =
     * 360. spanCount must not be zero, since dividing by zero throws ArithmeticException.
     */
    final int columnWidth;

    private static final int VIEW_TYPE_CAMERA = 0;
    private static final int VIEW_TYPE_IMAGE = 1;

    private Context context;
    private LayoutInflater inflater;
    private boolean showCamera = true;
    private boolean showCheckmark = true;

    private List<Image> images = new ArrayList<>();
    private List<Image> selectedImages = new ArrayList<>();


    @Override
    public Object getItem(int i) {
        return getImage(i);
    }

    public ImageAdapter(Context context,boolean showCamera,int spanCount) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.showCamera = showCamera;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width;
        // Display.getSize exists from API 13, and older devices fall back to Display.getWidth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            width = size.x;
        }
        else
        {
           width =  wm.getDefaultDisplay().getWidth();
        }
        columnWidth = width / spanCount;
    }

    /**
     * No refresh happens here, so the change shows on the next binding.
     */
    public void setShowCheckmark(boolean showCheckmark){
        this.showCheckmark = showCheckmark;
    }

    public void setShowCamera(boolean b){
        if(showCamera!=b) {
            showCamera = b;
            notifyDataSetChanged();
        }
    }

    public boolean isShowCamera(){return showCamera; }

    /**
     * Membership is checked with contains and remove, so it follows Image.equals.
     */
    public void toggleImageSelection(Image image){
        if(selectedImages.contains(image)){
            selectedImages.remove(image);
        }
        else
        {
            selectedImages.add(image);
        }
        notifyDataSetChanged();
    }

    /**
     * Paths with no matching image are skipped. Matches are added without a contains check, and
     * the list is refreshed only when the selection is non-empty afterwards.
     */
    public void selectByPaths(ArrayList<String> paths){
        for(String p : paths){
            Image img = findImageByPath(p);
            if(null!=img){
                selectedImages.add(img);
            }
        }
        if(selectedImages.size()>0){
            notifyDataSetChanged();
        }
    }

    /**
     * The comparison ignores case, and the first match wins. Each image's path must be non-null,
     * because it is the receiver of equalsIgnoreCase.
     */
    private Image findImageByPath(String path){
        if(images!=null && images.size()>0) {
            for (Image image : images) {
                if (image.path.equalsIgnoreCase(path)) {
                    return image;
                }
            }
        }
        return null;
    }

    public void setImages(List<Image> images){
        // The selection is cleared before the images are replaced. A non-empty list is kept by
        // reference, and an empty or null one clears the list currently held.
        selectedImages.clear();
        if(images!=null&&images.size()>0){
            this.images = images;
        }else
        {
            this.images.clear();
        }
        notifyDataSetChanged();
    }



    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // VIEW_TYPE_CAMERA is 0, so comparing the position with it checks for the first cell while
        // the camera is shown.
        return (showCamera&&position==VIEW_TYPE_CAMERA) ? VIEW_TYPE_CAMERA : VIEW_TYPE_IMAGE;
    }

    @Override
    public int getCount() {
        return showCamera ? images.size() + 1 : images.size();
    }

    /**
     * With the camera shown, position 0 gives null and position 1 gives images.get(0). Without it,
     * positions map one to one.
     */
    public Image getImage(int i){
        return showCamera ? (i == 0 ? null : images.get(i - 1))
                : images.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View convertView;
        // The camera cell is inflated fresh on each call rather than reusing the passed view.
        // getItemViewType stops camera and image views from being handed to each other.
        if(isShowCamera() && i==0) {
            convertView = inflater.inflate(R.layout.mis_list_item_camera,viewGroup,false);
        }
        else
        {
            ImageViewHolder holder = null;
            if(view==null){
                view = inflater.inflate(R.layout.mis_list_item_image,viewGroup,false);
                convertView = view;
                holder = new ImageViewHolder(convertView);
            }
            else
            {
                convertView = view;
                holder = (ImageViewHolder) convertView.getTag();
            }

            if(null!=holder){
                holder.bind(getImage(i));
            }


        }
        return convertView;
    }

    class ImageViewHolder{
        ImageView image;
        ImageView checkmark;
        View mask;
        ImageViewHolder(View v){
            image = (ImageView) v.findViewById(R.id.image);
            checkmark = (ImageView) v.findViewById(R.id.checkmark);
            mask = v.findViewById(R.id.mask);
            v.setTag(this);
        }

        void bind(Image image){
            // A null image, which is the camera slot, leaves the cell unchanged.
            if(null!=image){
                if(showCheckmark){
                    checkmark.setVisibility(View.VISIBLE);
                    if(selectedImages.contains(image)){
                        checkmark.setImageResource(R.mipmap.form_btn_radio_checked);
                        mask.setVisibility(View.VISIBLE);
                    }
                    else{
                        checkmark.setImageResource(R.mipmap.form_btn_radio_unchecked);
                        mask.setVisibility(View.GONE);}
                }
                else
                {  checkmark.setVisibility(View.GONE);    }

                File imageFile = new File(image.path);
                // A missing file shows the launcher icon, so a recycled cell does not keep the
                // previous image.
                if(imageFile.exists()) {
                    Glide.with(context)
                            .load(imageFile)
                            .placeholder(R.mipmap.ic_launcher).centerCrop()

                            .into(this.image);
                }
                else
                {
                    this.image.setImageResource(R.mipmap.ic_launcher);
                }

            }
        }
    }
}
