/*
 * Holds one finished stroke for replay: its Path, colour, width and, when is_Pattern is true, the
 * drawable name of its tiling pattern. The name is null for plain strokes.
 */
package com.mimelix.coloring.princess.Editor;

import android.graphics.Path;

public class PathPoints {
    private Path path;
    private int color;
    private int brush_width;
    private boolean is_Pattern;
    private String Pattern_Name;

    /**
     * The Path is kept by reference, so the caller must start a new Path instead of reusing this
     * one.
     */
    public PathPoints(Path path, int color, int brush_width, boolean is_Pattern, String Pattern_Name) {
        this.path = path;
        this.color = color;
        this.brush_width = brush_width;
        this.is_Pattern = is_Pattern;
        this.Pattern_Name = Pattern_Name;
    }

    public int getBrush_width() {
        return brush_width;
    }

    public int getColor() {
        return color;
    }

    public Path getPath() {
        return path;
    }

    public String getPattern_Name() {
        return Pattern_Name;
    }

    public boolean isIs_Pattern() {
        return is_Pattern;
    }

    public void setBrush_width(int brush_width) {
        this.brush_width = brush_width;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setIs_Pattern(boolean is_Pattern) {
        this.is_Pattern = is_Pattern;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public void setPattern_Name(String Pattern_Name) {
        this.Pattern_Name = Pattern_Name;
    }
}
