package app.garnetro.main;

/**
 * Holds one title string; toString returns it for ArrayAdapter's default display.
 */
public class LinkItem {

    private String title;

    public LinkItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return title;
    }
}
