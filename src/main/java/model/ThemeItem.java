package model;

/**
 * One preview cell of the theme picker: the theme's id (code), its section type, the strings
 * that pick the preview (group = title, image = image name, file path or tag, id = label) and
 * the swatch colours.
 */
public class ThemeItem {
    public int code;
    /** 1 colour, 2 gradient, 3 built-in image, 4 custom image. */
    public int type;
    public String id;
    public String group;
    public String image;
    public int backgroundColor;
    public int topColor;
    public int bottomColor;
    public int gradientStart;
    public int gradientEnd;

    public ThemeItem() {
    }

    public ThemeItem(int code, String group, String image, int backgroundColor, int topColor, int bottomColor) {
        this.code = code;
        this.group = group;
        this.image = image;
        this.id = image;
        this.backgroundColor = backgroundColor;
        this.topColor = topColor;
        this.bottomColor = bottomColor;
        // Rows of the custom list (saved image themes and the 4000 "add" row) are custom; every
        // other cell built this way shows a colour swatch.
        this.type = "_def_custom_borno".equals(group) || code == 4000 ? 4 : 1;
    }
}
