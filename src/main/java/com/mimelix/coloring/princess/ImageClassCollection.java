/*
 * Holds a picture entry made of an image id, a sound id with its flag, a name value and a list of
 * integers. The constructor sets every field, and each field has a getter and setter.
 */
package com.mimelix.coloring.princess;

import java.util.ArrayList;

public class ImageClassCollection {
    int imageResourceId;
    boolean imageSoundIdFlag;
    int imageSoundId;
    int imageName;
    ArrayList<Integer> imageCollectionArr;

    public ImageClassCollection(int imageResourceId, boolean imageSoundIdFlag, int imageSoundId, int imageName, ArrayList<Integer> imageCollectionArr) {
        this.imageResourceId = imageResourceId;
        this.imageSoundIdFlag = imageSoundIdFlag;
        this.imageSoundId = imageSoundId;
        this.imageName = imageName;
        // The list is stored by reference, not copied. Later changes made through the caller's
        // list, or through the list returned by getImageCollectionArr, therefore show up here, and
        // a null list is kept as null.
        this.imageCollectionArr = imageCollectionArr;
    }

    public ArrayList<Integer> getImageCollectionArr() {
        return imageCollectionArr;
    }

    public int getImageName() {
        return imageName;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    public int getImageSoundId() {
        return imageSoundId;
    }

    public boolean isImageSoundIdFlag() {
        return imageSoundIdFlag;
    }

    public void setImageCollectionArr(ArrayList<Integer> imageCollectionArr) {
        this.imageCollectionArr = imageCollectionArr;
    }

    public void setImageName(int imageName) {
        this.imageName = imageName;
    }

    public void setImageResourceId(int imageResourceId) {
        this.imageResourceId = imageResourceId;
    }

    public void setImageSoundId(int imageSoundId) {
        this.imageSoundId = imageSoundId;
    }

    public void setImageSoundIdFlag(boolean imageSoundIdFlag) {
        this.imageSoundIdFlag = imageSoundIdFlag;
    }
}
