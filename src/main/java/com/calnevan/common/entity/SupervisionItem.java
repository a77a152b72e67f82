/*
 * Pairs an image path and its description with the EditText widget tied to that image.
 */
package com.calnevan.common.entity;

import android.widget.EditText;

public class SupervisionItem {
    private String mImgPath;
    private String mImgDesc;
    private EditText mView;

    public String getmImgPath() {
        return mImgPath;
    }

    public void setmImgPath(String imgPath) {
        this.mImgPath = imgPath;

    }

    public String getmImgDesc() {
        return mImgDesc;
    }

    /**
     * Only stores the given text and never reads mView, so the caller must copy any typed
     * description out of the widget.
     */
    public void setmImgDesc(String desc) {

        this.mImgDesc = desc;
    }

    public EditText getmView() {
        return mView;
    }

    public void setmView(EditText view) {
        mView = view;
    }
}
