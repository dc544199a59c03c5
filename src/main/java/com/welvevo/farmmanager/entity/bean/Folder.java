/*
 * Groups the picker images of one folder, with one image as its cover.
 */
package com.welvevo.farmmanager.entity.bean;

import java.util.List;

/**
 * A folder of images in the picker.
 */
public class Folder {
    public String name;
    public String path;
    public Image cover;
    public List<Image> images;
}
