/*
 * Groups five int values for one color choice: a color id, an object id, a completed-object id and
 * two sound ids. The constructor sets each one, and each can then be read or replaced through its
 * getter and setter.
 */
package com.mimelix.coloring.princess;

public class ImageClassColor {
    int imageColorId;
    int imageColorObjectId;
    int colorSoundId;
    int colorObjectSoundID;
    int imageColorObjectCompleteId;

    /**
     * The argument order differs from the field order. The third argument is the completed-object
     * id and the sound ids come last, so new ImageClassColor(a, b, c, d, e) stores c in
     * imageColorObjectCompleteId and d in colorSoundId.
     */
    public ImageClassColor(int imageColorId, int imageColorObjectId, int imageColorObjectCompleteId, int colorSoundId, int colorObjectSoundID) {
        this.imageColorId = imageColorId;
        this.imageColorObjectId = imageColorObjectId;
        this.colorSoundId = colorSoundId;
        this.colorObjectSoundID = colorObjectSoundID;
        this.imageColorObjectCompleteId = imageColorObjectCompleteId;
    }

    public int getColorObjectSoundID()
    {
        return colorObjectSoundID;
    }

    public int getColorSoundId()
    {
        return colorSoundId;
    }

    public int getImageColorId()
    {
        return imageColorId;
    }

    public int getImageColorObjectCompleteId()
    {
        return imageColorObjectCompleteId;
    }

    public int getImageColorObjectId()
    {
        return imageColorObjectId;
    }

    public void setColorObjectSoundID(int colorObjectSoundID)
    {
        this.colorObjectSoundID = colorObjectSoundID;
    }

    public void setColorSoundId(int colorSoundId)
    {
        this.colorSoundId = colorSoundId;
    }

    public void setImageColorId(int imageColorId)
    {
        this.imageColorId = imageColorId;
    }

    public void setImageColorObjectCompleteId(int imageColorObjectCompleteId)
    {
        this.imageColorObjectCompleteId = imageColorObjectCompleteId;
    }

    public void setImageColorObjectId(int imageColorObjectId)
    {
        this.imageColorObjectId = imageColorObjectId;
    }
}
