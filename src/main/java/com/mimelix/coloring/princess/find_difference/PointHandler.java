/*
 * Builds ImageModel objects from a SAX parse of image and point elements, matched by qName with
 * case ignored. Starting an image creates a model from its integer id and a fresh point list. Each
 * point adds a DifferencePoints built from its integer id, x, y, w and h. Ending the image appends
 * the model to imgList.
 */
package com.mimelix.coloring.princess.find_difference;

import com.mimelix.coloring.princess.model.ImageModel;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class PointHandler extends DefaultHandler {
    private ArrayList<ImageModel> imgList = null;
    private ArrayList<DifferencePoints> pointList = null;
    private ImageModel imageModel = null;
    private DifferencePoints point = null;
    private StringBuilder data = null;

    /**
     * Null if the parse has not yet started an image element.
     */
    public ArrayList<ImageModel> getImgList() {
        return imgList;
    }

    @Override
    public void endElement(String uri, String localName, String qName)
    {
        if (qName.equalsIgnoreCase("image"))
        {
            imgList.add(imageModel);

        }


    }


    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        if (qName.equalsIgnoreCase("image"))
        {

            String id = attributes.getValue("id");
            imageModel = new ImageModel();
            imageModel.setImage_id(Integer.parseInt(id));
            if (imgList == null)
                imgList = new ArrayList<ImageModel>();

            // A new list per image keeps the points of different images apart.
            pointList = new ArrayList<>();

        }

        if (qName.equalsIgnoreCase("point"))
        {
            String id = attributes.getValue("id");
            String x = attributes.getValue("x");
            String y = attributes.getValue("y");
            String w = attributes.getValue("w");
            String h = attributes.getValue("h");

            point = new DifferencePoints(Integer.parseInt(id), Integer.parseInt(x), Integer.parseInt(y), Integer.parseInt(w), Integer.parseInt(h));
            pointList.add(point);
            // Set again after every point, so the model keeps this image's one list that later
            // points are added to.
            imageModel.setPointData(pointList);
        }

        data = new StringBuilder();
    }



    @Override
    public void characters(char[] ch, int start, int length)
    {
        data.append(new String(ch, start, length));
    }
}
