/*
 * Plain holder of public fields, each starting empty or zero, with no behavior.
 */
package com.calnevan.common.ui;

public class ItemInfo {
    public String ItemType = "";
    public String ImagPath = "";
    public String ItemDetail = "";
    public int ImageRequestID = 0;
    public int index =0;
}
