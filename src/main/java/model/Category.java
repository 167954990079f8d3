/*
 * Plain label-and-value pair; the getters return the fields unchanged.
 */
package model;

/**
 * A course category of the drawer, or one option of a drawer filter list: a label and the value
 * sent for it.
 */
public class Category {
    public String name;
    public String id;

    public Category(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
