/*
 * Pairs an image id with its list of difference rectangles. The list starts empty, so getPointData
 * returns a list even before setPointData runs. The getter hands out the stored list itself, so a
 * caller's changes to it show through.
 */
package com.mimelix.coloring.princess.model;

import com.mimelix.coloring.princess.find_difference.DifferencePoints;

import java.util.ArrayList;

/**
 * One image element of imagepoints.xml with its difference points.
 */
public class ImageModel {
    private int image_id;
    private ArrayList<DifferencePoints> pointData = new ArrayList<>();

    public void setImage_id(int image_id) {
        this.image_id = image_id;
    }

    public ArrayList<DifferencePoints> getPointData() {
        return pointData;
    }

    public void setPointData(ArrayList<DifferencePoints> pointData) {
        this.pointData = pointData;
    }
}
