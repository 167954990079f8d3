/*
 * Plain data holder for a question attachment.
 */
package model;

/**
 * A file attached to a question: the server's file id, its name and, once stored, where to fetch
 * it.
 */
public class Attachment {
    public String id;
    public String name;
    public String url;

    public Attachment(String id, String name) {
        // A newly attached file has no URL yet, so the URL starts as an empty string.
        this(id, name, "");
    }

    public Attachment(String id, String name, String url) {
        this.id = id;
        this.name = name;
        this.url = url;
    }
}
