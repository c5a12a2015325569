/*
 * A mutable pair of an int imageName and a String linkName, with plain getters and setters.
 * imageName holds an int, not text.
 */
package com.mimelix.coloring.princess;

public class MyMoreApps {
    int imageName;
    String linkName;

    public MyMoreApps(int imageName, String linkName) {
        this.imageName = imageName;
        this.linkName = linkName;
    }

    public int getImageName() {
        return this.imageName;
    }

    public String getLinkName() {
        return this.linkName;
    }

    public void setImageName(int imageName) {
        this.imageName = imageName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }
}
