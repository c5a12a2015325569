/*
 * Holds a level's three strings unchanged. Nothing here records whether the picture strings are
 * drawable ids or paths, so the reader must already know which form they take.
 */
package com.mimelix.coloring.princess.find_difference;

/**
 * One find-the-difference level: its id, the original picture and the altered picture. For bundled
 * levels the pictures are drawable ids as text, for downloaded ones absolute file paths.
 */
public class DifferenceGamePic {
    private String id;
    private String picture;
    private String d_picture;

    public DifferenceGamePic(String id, String picture, String d_picture) {
        this.id = id;
        this.picture = picture;
        this.d_picture = d_picture;
    }

    public String getId() {
        return id;
    }

    public String getPicture() {
        return picture;
    }

    public String getD_picture() {
        return d_picture;
    }
}
