/*
 * Mutable history entry that combines exam data (exam, unit, date, result) with treatment delivery
 * data (day of treatment, quantity delivered, request date, center, supplement). It has no
 * constructor arguments, so every field stays null or zero until its setter runs, and no field is
 * checked against any other.
 */
package sollenia.domain.entity;

public class HistoryHe extends BaseEntity {
    private String exam;
    private String unit;
    private String date;
    private String result;
    /**
     * These integer counters default to 0, which cannot be told apart from a zero that a caller
     * set on purpose.
     */
    private int dayOfTreatment;
    private int quantityDelivered;
    private String dateRequest;
    /**
     * The center code is an int here, while Center stores centerCode as a String, so comparing the
     * two needs a conversion.
     */
    private int centerCode;
    private String centerDescription;
    private String autoGenerateCode;
    /**
     * The supplement code and description are declared together but set independently through
     * their own setters.
     */
    private String supplementCode, supplementDesc;

    public String getSupplementCode() {
        return supplementCode;
    }

    public void setSupplementCode(String supplementCode) {
        this.supplementCode = supplementCode;
    }

    public String getSupplementDesc() {
        return supplementDesc;
    }

    public void setSupplementDesc(String supplementDesc) {
        this.supplementDesc = supplementDesc;
    }

    public String getDateRequest() {
        return dateRequest;
    }

    public void setDateRequest(String dateRequest) {
        this.dateRequest = dateRequest;
    }

    public int getQuantityDelivered() {
        return quantityDelivered;
    }

    public void setQuantityDelivered(int quantityDelivered) {
        this.quantityDelivered = quantityDelivered;
    }

    public int getDayOfTreatment() {
        return dayOfTreatment;
    }

    public void setDayOfTreatment(int dayOfTreatment) {
        this.dayOfTreatment = dayOfTreatment;
    }

    public String getAutoGenerateCode() {
        return autoGenerateCode;
    }

    public void setAutoGenerateCode(String autoGenerateCode) {
        this.autoGenerateCode = autoGenerateCode;
    }

    public int getCenterCode() {
        return centerCode;
    }

    public void setCenterCode(int centerCode) {
        this.centerCode = centerCode;
    }

    public String getCenterDescription() {
        return centerDescription;
    }

    public void setCenterDescription(String centerDescription) {
        this.centerDescription = centerDescription;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getExam() {
        return exam;
    }

    public void setExam(String exam) {
        this.exam = exam;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
