/*
 * Mutable holder for the signed-in person's identity, affiliation and request status, filled field
 * by field through setters. Nothing here checks or derives any value, so the caller decides which
 * fields are set. The health center's details sit in a separate Center object, which can be set
 * here but no getter of this class returns it.
 */
package sollenia.domain.entity;

/**
 * The signed-in person; center holds the details of the health center once they are loaded.
 */
public final class User extends BaseEntity {
    private String uid;
    /**
     * Keeps the document type as the raw string code rather than a DocType, so matching it against
     * DocType means comparing with getValue().
     */
    private String docTypeValue;
    private String documentNumber;
    private String name;
    private String dateOfBirth;
    private String centerCode;
    private String centerName;
    /**
     * False until setInsured is called, so a user that was never filled in reads as not insured.
     */
    private boolean insured;
    /**
     * The request status arrives as a code and a separate description; each is set on its own, and
     * nothing keeps the two consistent.
     */
    private String requestStatusCode;
    private String requestStatusDescription;
    private Center center;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDocTypeValue() {
        return docTypeValue;
    }

    public void setDocTypeValue(String docTypeValue) {
        this.docTypeValue = docTypeValue;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getCenterCode() {
        return centerCode;
    }

    public void setCenterCode(String centerCode) {
        this.centerCode = centerCode;
    }

    public String getCenterName() {
        return centerName;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public boolean isInsured() {
        return insured;
    }

    public void setInsured(boolean insured) {
        this.insured = insured;
    }

    public String getRequestStatusCode() {
        return requestStatusCode;
    }

    public void setRequestStatusCode(String requestStatusCode) {
        this.requestStatusCode = requestStatusCode;
    }

    public String getRequestStatusDescription() {
        return requestStatusDescription;
    }

    public void setRequestStatusDescription(String requestStatusDescription) {
        this.requestStatusDescription = requestStatusDescription;
    }

    public void setCenter(Center center) {
        this.center = center;
    }
}
