/*
 * Carries resource ids for one entry and is immutable apart from the lock flag. Fields a
 * constructor does not set stay 0, and body entries are never locked.
 */
package com.mimelix.coloring.princess.dressUp;

/**
 * One entry of a dress-up list: the icon shown in the list, the drawable put on the doll's layer
 * (item) and, for hair and backgrounds, a second drawable (item2). A body entry instead carries a
 * texture and a colour for its icon.
 */
public class Dr_Item {
    private int icon;
    private int texture;
    private int item;
    private int item2;
    private int color;
    private boolean locked;

    public Dr_Item(int icon, int item, boolean locked) {
        this.icon = icon;
        this.item = item;
        this.locked = locked;
    }

    public Dr_Item(int icon, int item, int item2, boolean locked) {
        this.icon = icon;
        this.item = item;
        this.item2 = item2;
        this.locked = locked;
    }

    public Dr_Item(int icon, int texture, int item, int color) {
        this.icon = icon;
        this.texture = texture;
        this.item = item;
        this.color = color;
    }

    public int getIcon() {
        return this.icon;
    }

    public int getTexture() {
        return this.texture;
    }

    /**
     * A colour resource id, or 0 for none. ListAdapter tints the icon only when it is non-zero.
     */
    public int getColor() {
        return this.color;
    }

    public int getItem() {
        return this.item;
    }

    public int getItem2() {
        return this.item2;
    }

    public boolean isLocked() {
        return this.locked;
    }

    /**
     * The only setter, so an entry can be unlocked in place. The list must be rebound to show the
     * change.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
