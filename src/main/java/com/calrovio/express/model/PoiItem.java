/*
 * Model holding one nested PoiItem reference, with a getter and setter.
 */
package com.calrovio.express.model;

public class  PoiItem extends BaseModel{
    PoiItem item;

    public PoiItem getItem() {
        return item;
    }

    public void setItem(PoiItem item) {
        this.item = item;
    }
}
