/*
 * Immutable display item with a title, a subtitle and an image typed as Object, so callers decide
 * what the image holds and must cast it back.
 */
package sollenia.domain.entity;

public final class Item {
    private final String title;
    private final String subtitle;
    private final Object image;

    public Item(String title, String subtitle, Object image) {
        this.title = title;
        this.subtitle = subtitle;
        this.image = image;
    }

    public Object getImage() {
        return image;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }
}
