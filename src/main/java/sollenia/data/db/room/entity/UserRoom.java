/*
 * Describes one row of the Room table users_table, which holds a person's identity, care-center
 * data and request status, plus a flag that marks a row as active. Room fills a row through the
 * empty constructor and the setters, and reads its columns through the getters. Each private field
 * therefore needs its matching accessor pair.
 */
package sollenia.data.db.room.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity(tableName = "users_table")
public final class UserRoom {

    @PrimaryKey @NonNull
    private String uid;
    @ColumnInfo(name = "document_number") @NonNull
    private String documentNumber;
    @ColumnInfo(name = "date_of_birth") @NonNull
    private String dateOfBirth;
    @NonNull
    private String name;
    @ColumnInfo(name = "center_code") @NonNull
    private String centerCode;
    /**
     * Stored in the is_insured column as an integer 0 or 1, the way Room stores a boolean.
     */
    @ColumnInfo(name = "is_insured")
    private boolean isInsured;
    private boolean active;
    @ColumnInfo(name = "center_name") @NonNull
    private String centerName;
    @ColumnInfo(name = "request_status_code") @NonNull
    private String requestStatusCode;
    @ColumnInfo(name = "request_status_description") @NonNull
    private String requestStatusDescription;
    @ColumnInfo(name = "doc_type_value") @NonNull
    private String docTypeValue;

    /**
     * Room needs this no-argument constructor because it fills each field through the setters.
     */
    public UserRoom() {
    }

    @NonNull
    public String getUid() {
        return uid;
    }

    public void setUid(@NonNull String uid) {
        this.uid = uid;
    }

    @NonNull
    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(@NonNull String documentNumber) {
        this.documentNumber = documentNumber;
    }

    @NonNull
    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(@NonNull String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    @NonNull
    public String getCenterCode() {
        return centerCode;
    }

    public void setCenterCode(@NonNull String centerCode) {
        this.centerCode = centerCode;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @NonNull
    public String getCenterName() {
        return centerName;
    }

    public void setCenterName(@NonNull String centerName) {
        this.centerName = centerName;
    }

    public boolean isInsured() {
        return isInsured;
    }

    public void setInsured(boolean insured) {
        isInsured = insured;
    }

    @NonNull
    public String getRequestStatusCode() {
        return requestStatusCode;
    }

    public void setRequestStatusCode(@NonNull String requestStatusCode) {
        this.requestStatusCode = requestStatusCode;
    }

    @NonNull
    public String getRequestStatusDescription() {
        return requestStatusDescription;
    }

    public void setRequestStatusDescription(@NonNull String requestStatusDescription) {
        this.requestStatusDescription = requestStatusDescription;
    }

    @NonNull
    public String getDocTypeValue() {
        return docTypeValue;
    }

    public void setDocTypeValue(@NonNull String docTypeValue) {
        this.docTypeValue = docTypeValue;
    }
}
