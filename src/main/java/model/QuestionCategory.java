/*
 * Plain data holder for the ask form's category and sub-category choices.
 */
package model;

/**
 * A question category or sub-category of the ask form: id and name; a sub-category also holds its
 * own id in subCategoryId (its id is the parent category's).
 */
public class QuestionCategory {
    public int id;
    public String name;
    public int subCategoryId;

    public QuestionCategory(int id, String name) {
        // A top-level category gets a subCategoryId of 0.
        this(id, name, 0);
    }

    public QuestionCategory(int id, String name, int subCategoryId) {
        this.id = id;
        this.name = name;
        this.subCategoryId = subCategoryId;
    }
}
