package app.keyboard.lib.model;

/** A colour cell of the theme screen: the colour resource and its label. */
public class ColorItem {
    public int colorRes;
    public String name;

    public ColorItem(int colorRes, String name) {
        this.colorRes = colorRes;
        this.name = name;
    }
}
