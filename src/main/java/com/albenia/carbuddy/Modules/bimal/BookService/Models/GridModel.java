/*
 * Holds one grid cell's selection flag, drawable id and label text. @Expose marks all three fields
 * for Gson when the Gson instance is built to skip fields without the annotation.
 */
package com.albenia.carbuddy.Modules.bimal.BookService.Models;

import com.google.gson.annotations.Expose;

public class GridModel {
    @Expose
    boolean isSelected;
    @Expose
    int imageDrawable;
    @Expose
    String labelText;

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getImageDrawable() {
        return imageDrawable;
    }

    public void setImageDrawable(int imageDrawable) {
        this.imageDrawable = imageDrawable;
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

}
