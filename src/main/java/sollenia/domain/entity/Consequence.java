package sollenia.domain.entity;

/**
 * Immutable value: an image resource and the text shown under it.
 */
public final class Consequence extends BaseEntity {

    private final int resId;
    private final String name;

    public Consequence(int resId, String name) {
        this.resId = resId;
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public String getName() {
        return name;
    }
}
