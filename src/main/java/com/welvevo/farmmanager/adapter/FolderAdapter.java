/*
 * Feeds a ListView of image folders. Position 0 is an extra "all images" entry that shows the
 * total image count and the first folder's cover, and each position i from 1 up shows
 * folders.get(i-1). The row at selectedIndex shows an indicator. A FolderViewHolder is stored in
 * each row view's tag so that recycled views are reused.
 */
package com.welvevo.farmmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.entity.bean.Folder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * setFolders keeps a non-empty list by reference. A null or empty argument instead clears the
     * list currently held, and after an earlier call that is the caller's own list object.
     */
    private List<Folder> folders = new ArrayList<>();
    /**
     * Counts in adapter positions, where 0 is the "all images" entry and folder k sits at position
     * k+1.
     */
    int selectedIndex = 0;
    int coverSize;

    public FolderAdapter(Context context){
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        coverSize = this.context.getResources().getDimensionPixelOffset(R.dimen.mis_folder_cover_size);
    }

    public void setFolders(List<Folder> folders){
        if(folders!=null && folders.size()>0) {
            this.folders = folders;
        }
        else
        {
            this.folders.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // The extra 1 is the "all images" entry, so the count is 1 even when there are no folders.
        return folders.size()+1;
    }

    @Override
    public Object getItem(int i) {
        return getFolder(i);
    }

    /**
     * Position 0 has no Folder behind it and gives null. For example, position 3 returns
     * folders.get(2).
     */
    public Folder getFolder(int i){
        if(i==0)return null;
        return folders.get(i-1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        FolderViewHolder holder = null;
        // The FolderViewHolder constructor stores itself as the view's tag, which is where
        // recycled views get their holder back.
        if(convertView==null){
            convertView = inflater.inflate(R.layout.mis_list_item_folder,parent,false);
            holder = new FolderViewHolder(convertView);
        }
        else
        {
            holder = (FolderViewHolder) convertView.getTag();
        }

        if(holder!=null) {
            if (i == 0) {
                holder.name.setText(R.string.mis_folder_all);
                holder.path.setText("/sdcard");
                // For example, folders holding 10 and 5 images show "15" followed by the photo
                // unit.
                holder.size.setText(String.format("%d%s", countAllImages(), context.getResources().getString(R.string.mis_photo_unit)));
                // With no folders, the cover view is left as it was.
                if (folders.size() > 0) {
                    Folder f = folders.get(0);
                    if (null != f && null != f.cover)
                        Glide.with(context)
                                .load(new File(f.cover.path)).centerCrop()
                                .placeholder(R.mipmap.ic_launcher)
                               .dontAnimate()
                                .into(holder.cover);
                    else
                        holder.cover.setImageResource(R.mipmap.ic_launcher);
                }
            } else
                holder.bind(getFolder(i));

            // INVISIBLE hides the indicator but keeps its space, so row layouts stay aligned.
            if (selectedIndex == i) {
                holder.indicator.setVisibility(View.VISIBLE);
            } else {
                holder.indicator.setVisibility(View.INVISIBLE);
            }
        }
        return  convertView;
    }

    /**
     * Sums images over all folders; a folder without an image list counts none.
     */
    private int countAllImages(){
        int count = 0;
        if(folders!=null && folders.size()>0) {
            for (Folder f : folders) {
                if (null != f.images) {
                    count += f.images.size();
                }
            }
        }
        return count;
    }

    /**
     * The list is refreshed only when the selection actually changes.
     */
    public void setSelectedIndex(int i){
        if(selectedIndex !=i){
            selectedIndex = i;
            notifyDataSetChanged();
        }
    }

    public int getSelectedIndex(){
        return selectedIndex;
    }

    class FolderViewHolder{
        ImageView cover;
        TextView name;
        TextView path;
        TextView size;
        ImageView indicator;
        FolderViewHolder(View view){
            cover = (ImageView) view.findViewById(R.id.cover);
            name = (TextView) view.findViewById(R.id.name);
            path = (TextView) view.findViewById(R.id.path);
            size = (TextView) view.findViewById(R.id.size);
            indicator = (ImageView) view.findViewById(R.id.indicator);
            view.setTag(this);
        }

        /**
         * A null folder leaves every view as it was. A folder without an image list shows "*" in
         * place of the count, and a folder without a cover shows the launcher icon.
         */
        void bind(Folder folder){
            if(null!=folder){
                name.setText(folder.name);
                path.setText(folder.path);
                if(null!=folder.images){
                        size.setText(String.format("%d%s",folder.images.size(),context.getResources().getString(R.string.mis_photo_unit)));
                }else{
                        size.setText("*"+context.getResources().getString(R.string.mis_photo_unit));
                }
                if(null!=folder.cover) {
                    Glide.with(context)
                            .load(new File(folder.cover.path)).centerCrop()
                            .placeholder(R.mipmap.ic_launcher)
                            .dontAnimate()
                            .into(cover);
                }
                else
                    cover.setImageResource(R.mipmap.ic_launcher);
            }
        }
    }
}
