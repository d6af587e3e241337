/*
 * Holds one category: its id and name, read and written through accessors, and a description that
 * has only a setter.
 */
package com.taldatec.beenews.model;

public class FoundCategoryEntity {
    private int id;
    private int categoryId;
    private String categoryName;
    private String description;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
