/*
 * Holds one list row: either a header whose text is a section letter, or a country row carrying
 * its Country object.
 */
package com.eldatia.share.ui.user.location;

public final class CountryItem {

    public String text;
    public boolean isHeader;
    public Object country;
    public int count = 1;

    public CountryItem(){

    }

    public CountryItem(String text, boolean isHeader, Object country){
        this.text = text;
        this.isHeader = isHeader;
        this.country = country;
    }
}
