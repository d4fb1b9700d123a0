/*
 * Holds one quick-guide category as a Gson-exposed, serializable bean with a name, a tag line and
 * an array of Description entries. Each field has a getter and setter, and toString prints all
 * three fields.
 */
package com.albenia.carbuddy.Modules.quickGuide.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Arrays;

public class Categories implements Serializable {

    @Expose
    private String categoryName;
    @Expose
    private String tagLine;
    @Expose
    private Description[] description;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getTagLine() {
        return tagLine;
    }

    public void setTagLine(String tagLine) {
        this.tagLine = tagLine;
    }

    public Description[] getDescription() {
        return description;
    }

    public void setDescription(Description[] description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each Description element, or "null" when no array is set.
        return "ClassPojo [categoryName = " + categoryName + ", tagLine = " + tagLine + ", description = " + Arrays.toString(description) + "]";
    }
}
