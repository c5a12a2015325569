/*
 * Holds one picture entry as eight plain values: six ints and two boolean flags. The constructor
 * sets every field in declaration order, and each field has a getter and setter that read or
 * overwrite it without checks, so any value is kept as given, including zero or negative ids.
 */
package com.mimelix.coloring.princess;

public class ImageClass {
    /**
     * The fields are package-private, so code in this package can also read or write them directly
     * and bypass the setters.
     */
    int imageResourceId;
    /**
     * Nothing here ties a flag to its id. Each flag and id is stored and changed on its own, so a
     * caller that sets one must keep the other consistent itself.
     */
    boolean imageSoundIdFlag;
    int imageSoundId;
    boolean imageNameSoundIDFlag;
    int imageNameSoundID;
    int imageName;
    int imageBackgroundColor;
    int imageType;

    public ImageClass(int imageResourceId, boolean imageSoundIdFlag, int imageSoundId, boolean imageNameSoundIDFlag, int imageNameSoundID, int imageName, int imageBackgroundColor, int imageType) {
        this.imageResourceId = imageResourceId;
        this.imageSoundIdFlag = imageSoundIdFlag;
        this.imageSoundId = imageSoundId;
        this.imageNameSoundIDFlag = imageNameSoundIDFlag;
        this.imageNameSoundID = imageNameSoundID;
        this.imageName = imageName;
        this.imageBackgroundColor = imageBackgroundColor;
        this.imageType = imageType;
    }

    public int getImageBackgroundColor() {
        return imageBackgroundColor;
    }

    public int getImageName() {
        return imageName;
    }

    public int getImageNameSoundID() {
        return imageNameSoundID;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    public int getImageSoundId() {
        return imageSoundId;
    }

    public int getImageType() {
        return imageType;
    }

    public boolean isImageNameSoundIDFlag() {
        return imageNameSoundIDFlag;
    }

    public boolean isImageSoundIdFlag() {
        return imageSoundIdFlag;
    }

    public void setImageBackgroundColor(int imageBackgroundColor) {
        this.imageBackgroundColor = imageBackgroundColor;
    }

    public void setImageName(int imageName) {
        this.imageName = imageName;
    }

    public void setImageNameSoundID(int imageNameSoundID) {
        this.imageNameSoundID = imageNameSoundID;
    }

    public void setImageNameSoundIDFlag(boolean imageNameSoundIDFlag) {
        this.imageNameSoundIDFlag = imageNameSoundIDFlag;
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

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }
}
