/*
 * A picker image compared by path alone, so copies with different names or times count as one
 * image in sets and lists.
 */
package com.welvevo.farmmanager.entity.bean;

import android.text.TextUtils;

/**
 * An image in the picker; two images are the same when their paths are.
 */
public class Image {
    public String path;
    public String name;
    public long time;

    public Image(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals also treats two null paths as equal, which matches hashCode giving 0
        // for a null path.
        return o instanceof Image && TextUtils.equals(path, ((Image) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
