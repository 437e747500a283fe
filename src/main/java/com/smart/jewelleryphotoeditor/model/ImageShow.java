/*
 * A picture's path and name, set once in the constructor. Only the path has a getter, which the
 * pager adapter and the tests read.
 */
package com.smart.jewelleryphotoeditor.model;

/**
 * One picture of the app's folder: its file path and its file name.
 */
public class ImageShow {
    private String nameImage;
    private String pathImage;

    public ImageShow(String pathImage, String nameImage) {
        this.pathImage = pathImage;
        this.nameImage = nameImage;
    }

    public String getPathImage() {
        return this.pathImage;
    }
}
