package sollenia.domain.entity;

/**
 * A health control offered to an associated person; the icon is a drawable resource.
 */
public final class Control extends BaseEntity {
    private int id;
    private String name;
    private int icon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
