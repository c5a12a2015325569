/*
 * A mutable record that pairs a color sequence, an image resource, a label and a color id with a
 * clicked flag.
 */
package com.mimelix.coloring.princess;

public class Data {
    public int colorId;
    public int colorSeq;
    public boolean clicked;
    public int imageId;
    public String txt;

    /**
     * The parameter order (colorSeq, imageId, txt, colorId) differs from the field order. The
     * clicked flag always starts false.
     */
    public Data(int colorSeq, int imageId, String txt, int colorId) {
        this.imageId = imageId;
        this.txt = txt;
        this.colorSeq = colorSeq;
        this.colorId = colorId;
        this.clicked = false;
    }

    public int getColorId() {
        return this.colorId;
    }

    public int getColorSeq() {
        return this.colorSeq;
    }

    public int getImageId() {
        return this.imageId;
    }

    public String getTxt() {
        return this.txt;
    }

    public boolean isClicked() {
        return this.clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public void setColorSeq(int colorSeq) {
        this.colorSeq = colorSeq;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
