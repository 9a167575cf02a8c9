/*
 * Domain copy of a card vaccine with plain setters. Unlike the service entity, the reminder flag
 * is already a boolean here, so whatever fills it must turn the service's string into true or
 * false first.
 */
package sollenia.domain.entity;

/**
 * A vaccine of the immunization card; flag tells whether its reminder is on.
 */
public final class Vaccine extends BaseEntity {
    private String id;
    private String name;
    /**
     * Dose number as an int; it stays 0 if never set.
     */
    private int dose;
    private String date;
    private boolean flag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDose() {
        return dose;
    }

    public void setDose(int dose) {
        this.dose = dose;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
