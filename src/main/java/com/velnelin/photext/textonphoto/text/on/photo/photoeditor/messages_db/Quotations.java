/*
 * Holds one quotation row: a numeric id, its category and the message text, readable through
 * getters and changeable through setters; the list adapter shows the message trimmed.
 */
package com.velnelin.photext.textonphoto.text.on.photo.photoeditor.messages_db;

public class Quotations {
    private int id;
    private String category;
    private String Messages;

    public Quotations(int id, String category, String messages) {
        this.id = id;
        this.category = category;
        Messages = messages;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setMessages(String messages) {
        Messages = messages;
    }

    public String getCategory() {
        return category;
    }

    public String getMessages() {
        return Messages;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
