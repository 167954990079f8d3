package model;

/**
 * A question category or sub-category of the ask form: id and name; a sub-category also holds its
 * own id in count (its id is the parent category's).
 */
public class Category3 {
    public int id;
    public String name;
    public int count;

    public Category3(int id, String name) {
        this(id, name, 0);
    }

    public Category3(int id, String name, int count) {
        this.id = id;
        this.name = name;
        this.count = count;
    }
}
