package com.vellafen.rental.net.model;

/**
 * One choice in a picker or bottom sheet: the shown title and the value behind it.
 */
public class BottomDialogItemModel {
    private String title;
    private String code;

    public BottomDialogItemModel(String title, String code) {
        this.title = title;
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }
}
