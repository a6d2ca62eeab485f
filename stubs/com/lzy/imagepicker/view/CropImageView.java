// Stand-in for jeasonlzy ImagePicker's com.lzy.imagepicker.view.CropImageView: only its crop-shape enum is used.
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum Style {
        RECTANGLE
    }
}
