/*
 * Category row of the quick guide. It points up to a QuickGuideMain parent and is itself the
 * parent of QuickGuideCategoryDescription rows. Its link to QuickGuideMain declares cascading
 * deletes and updates, so changes to the parent row flow down through the database's foreign keys.
 * The question and read counts are numbers that callers store; they are not computed from the
 * child rows.
 */
package com.albenia.carbuddy.Modules.Database.DBModel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Model class to store Quick Guide Categories
 */
@Table(name = "QuickGuideCategories")
public class QuickGuideCategories extends Model implements Serializable
{

    /**
     * Stored in the QuickGuideMain column as the parent row's id. The parent must have been saved
     * so that the id exists.
     */
    @Column(name = "QuickGuideMain",
            onDelete = Column.ForeignKeyAction.CASCADE,
            onUpdate = Column.ForeignKeyAction.CASCADE)
    @Expose
    private QuickGuideMain quickGuide;
    @Column(name = "categoryName")
    @Expose
    private String categoryName;
    @Column(name = "tagLine")
    @Expose
    private String tagLine;
    /**
     * Plain stored counts. Nothing in this class keeps them in step with the description rows that
     * getQuickGuideCategoriesDescription returns.
     */
    @Column(name = "categoryTotalQuestion")
    @Expose
    private int categoryTotalQuestion;
    @Column(name = "categoryTotalRead")
    @Expose
    private int categoryTotalRead;

    /**
     * Empty constructor that ActiveAndroid uses when it loads rows.
     */
    public QuickGuideCategories()
    {
    }

    public QuickGuideCategories(QuickGuideMain quickGuide, String categoryName, String tagLine, int categoryTotalQuestion, int categoryTotalRead)
    {
        this.quickGuide = quickGuide;
        this.categoryName = categoryName;
        this.tagLine = tagLine;
        this.categoryTotalQuestion = categoryTotalQuestion;
        this.categoryTotalRead = categoryTotalRead;
    }

    /**
     * Queries QuickGuideCategoryDescription rows whose "quickGuideCategories" column holds this
     * row's id. The child class declares that column as "QuickGuideCategories", which still
     * matches because SQLite ignores case in column names. This row needs an id from save() before
     * children can point to it.
     */
    public List<QuickGuideCategoryDescription> getQuickGuideCategoriesDescription()
    {
        return getMany(QuickGuideCategoryDescription.class, "quickGuideCategories");
    }

    public QuickGuideMain getQuickGuide()
    {
        return quickGuide;
    }

    public void setQuickGuide(QuickGuideMain quickGuide)
    {
        this.quickGuide = quickGuide;
    }

    public String getCategoryName()
    {
        return categoryName;
    }

    public void setCategoryName(String categoryName)
    {
        this.categoryName = categoryName;
    }

    public String getTagLine()
    {
        return tagLine;
    }

    public void setTagLine(String tagLine)
    {
        this.tagLine = tagLine;
    }

    public int getCategoryTotalQuestion()
    {
        return categoryTotalQuestion;
    }

    public void setCategoryTotalQuestion(int categoryTotalQuestion)
    {
        this.categoryTotalQuestion = categoryTotalQuestion;
    }

    public int getCategoryTotalRead()
    {
        return categoryTotalRead;
    }

    public void setCategoryTotalRead(int categoryTotalRead)
    {
        this.categoryTotalRead = categoryTotalRead;
    }
}
