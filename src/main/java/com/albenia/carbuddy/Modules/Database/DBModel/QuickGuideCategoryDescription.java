/*
 * One question-and-answer entry within a quick guide category, holding a short description, an
 * image URL and its own read flag. Each row points to its QuickGuideCategories parent through a
 * cascading foreign key. QuickGuideCategories.getQuickGuideCategoriesDescription queries on that
 * key, so deleting a parent, or changing its id, carries through to these rows.
 */
package com.albenia.carbuddy.Modules.Database.DBModel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Model class to store Quick Guide Category Description
 */
@Table(name = "QuickGuideCategoryDescription")
public class QuickGuideCategoryDescription extends Model implements Serializable
{
    /**
     * Parent link stored as the category row's id. Pass a saved category so that the stored id
     * points at an existing row.
     */
    @Column(name = "QuickGuideCategories",
            onDelete = Column.ForeignKeyAction.CASCADE,
            onUpdate = Column.ForeignKeyAction.CASCADE)
    @Expose
    private QuickGuideCategories quickGuideCategories;
    @Column(name = "question")
    @Expose
    private String question;

    @Column(name = "answer")
    @Expose
    private String answer;

    @Column(name = "shortDescription")
    @Expose
    private String shortDescription;

    @Column(name = "imageUrl")
    @Expose
    private String imageUrl;

    /**
     * Boxed Boolean, so rows built with the empty constructor hold null here. Unboxing it into a
     * boolean would then throw NullPointerException.
     */
    @Column(name = "readStatus")
    @Expose
    private Boolean readStatus;

    /**
     * Full form. It sets the parent link too, so the row appears under that category once saved.
     */
    public QuickGuideCategoryDescription(QuickGuideCategories quickGuideCategories, String question, String answer, String shortDescription, String imageUrl, Boolean readStatus)
    {
        this.quickGuideCategories = quickGuideCategories;
        this.question = question;
        this.answer = answer;
        this.shortDescription = shortDescription;
        this.imageUrl = imageUrl;
        this.readStatus = readStatus;
    }

    /**
     * Empty constructor that ActiveAndroid uses when it loads rows.
     */
    public QuickGuideCategoryDescription()
    {
        super();
    }

    public QuickGuideCategories getQuickGuideCategories()
    {
        return quickGuideCategories;
    }

    public void setQuickGuideCategories(QuickGuideCategories quickGuideCategories)
    {
        this.quickGuideCategories = quickGuideCategories;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Boolean getReadStatus() {
        return readStatus;
    }

    /**
     * Apart from the parent link, readStatus is the only field with a setter, so it is the only
     * content field callers change after construction.
     */
    public void setReadStatus(Boolean readStatus) {
        this.readStatus = readStatus;
    }

}
