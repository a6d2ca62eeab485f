// Stand-in for jeasonlzy ImagePicker's com.lzy.imagepicker.bean.ImageItem: one picked image.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * Only the path is kept here, while ImagePicker's own ImageItem also carries the name, size,
 * width, height and MIME type.
 */
public class ImageItem implements Serializable {

    /**
     * Absolute path of the image file.
     */
    public String path;
}
