/*
 * Immutable cause with a name, a description and an integer idRes, all set once in the
 * constructor.
 */
package sollenia.domain.entity;

public final class Cause extends BaseEntity {

    private final String name;
    private final String description;
    private final int idRes;

    public Cause(String name, String description, int idRes) {
        this.name = name;
        this.description = description;
        this.idRes = idRes;
    }

    public int getIdRes() {
        return idRes;
    }

    public String getName() {
        return name;
    }


    public String getDescription() {
        return description;
    }
}
