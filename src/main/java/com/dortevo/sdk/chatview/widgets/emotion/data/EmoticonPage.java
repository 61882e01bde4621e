/*
 * Holds one emoticon page's items, title, type, grid size in rows and columns, and an optional
 * delete button, with getters and no setters.
 */
package com.dortevo.sdk.chatview.widgets.emotion.data;

import java.util.List;

public class EmoticonPage {
    private List<Emoticon> emoticons;
    private String title;
    private PageType type;
    private int rows;
    private int columns;
    /**
     * Stays null when the five-argument constructor is used; the pager adapter then gives every
     * grid cell to an emoticon.
     */
    private Emoticon deleteButton;

    public String getTitle() {
        return title;
    }

    public enum PageType { emoji, image}

    public EmoticonPage(List<Emoticon> emoticons, String title, PageType type, int rows, int columns) {
        this.emoticons = emoticons;
        this.title = title;
        this.type = type;
        this.rows = rows;
        this.columns = columns;
    }

    public EmoticonPage(List<Emoticon> emoticons, String title,PageType type ,Emoticon deleteButton, int rows, int columns) {
        this(emoticons, title, type, rows, columns);
        this.deleteButton = deleteButton;
    }

    public Emoticon getDeleteButton() {
        return deleteButton;
    }

    public List<Emoticon> getEmoticons() {
        return emoticons;
    }

    public PageType getType() {
        return type;
    }

    public int getRows() {
        return rows;
    }

    public int getColumns() {
        return columns;
    }
}
