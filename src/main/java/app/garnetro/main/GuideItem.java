package app.garnetro.main;

/**
 * Holds an icon resource id and a title, both fixed at construction; toString returns the title,
 * which ArrayAdapter uses as default text.
 */
public class GuideItem {

    private int iconRes;
    private String title;

    public GuideItem(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return title;
    }
}
