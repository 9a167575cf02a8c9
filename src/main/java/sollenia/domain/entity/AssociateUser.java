/*
 * Person linked to a user, with an immutable name and document number plus a mutable gender, birth
 * date, document type and checked flag. getShortcutName derives two-letter initials from the name,
 * and createDummyList builds a fixed sample list.
 */
package sollenia.domain.entity;

import java.util.ArrayList;
import java.util.List;

public final class AssociateUser extends BaseEntity {
    private final String name;
    private final String docNumber;
    private boolean checkedFlag = false;
    private String gender;
    private String bornDate;
    private int docType;

    public AssociateUser(String name, String docNumber) {
        this.name = name;
        this.docNumber = docNumber;
    }

    public String getName() {
        return name;
    }

    public String getDocNumber() {
        return docNumber;
    }

    /**
     * Returns "NN" for a null, empty, blank or single-word name; otherwise it returns the
     * uppercased first letters of the first two words, so "  ana torres " gives "AT".
     */
    public String getShortcutName() {
        String shortcutName = "NN";
        if (name == null || name.isEmpty()) {
            return shortcutName;
        }
        // Trimming first and splitting on one or more spaces keeps leading or repeated spaces from
        // producing empty words, which substring(0, 1) could not handle.
        String[] array = name.trim().split(" +");
        if (array.length > 1) {
            shortcutName = array[0].substring(0, 1).toUpperCase() + array[1].substring(0, 1).toUpperCase();
        }
        return shortcutName;
    }

    public void setCheckedFlag(boolean checkedFlag) {
        this.checkedFlag = checkedFlag;
    }

    public boolean isCheckedFlag() {
        return checkedFlag;
    }

    /**
     * Always returns the same six entries whatever size is; size only sets the list's initial
     * capacity.
     */
    public static List<AssociateUser> createDummyList(int size) {
        List<AssociateUser> list = new ArrayList<>(size);
        list.add(new AssociateUser("Ana Torres", "12345678"));
        list.add(new AssociateUser("Luis Medina", "12345678"));
        list.add(new AssociateUser("Carla Rojas", "12345678"));
        list.add(new AssociateUser("Jorge Paredes", "12345678"));
        list.add(new AssociateUser("Lucia Vargas", "12345678"));
        list.add(new AssociateUser("Diego Campos", "12345678"));
        return list;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBornDate() {
        return bornDate;
    }

    public void setBornDate(String bornDate) {
        this.bornDate = bornDate;
    }

    public int getDocType() {
        return docType;
    }

    public void setDocType(int docType) {
        this.docType = docType;
    }
}
