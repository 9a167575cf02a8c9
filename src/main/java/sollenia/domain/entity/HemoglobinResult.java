/*
 * Mutable holder of hemoglobin result strings: values with and without hemoglobin, a population,
 * and severe, moderate and slight entries. Every field starts as null and is set and read only
 * through its own getter and setter pair.
 */
package sollenia.domain.entity;

public class HemoglobinResult extends BaseEntity {
    /**
     * All values are stored as strings, so parsing them as numbers is left to the code that sets
     * and reads them.
     */
    private String withOutHemoglobinVal;
    private String withHemoglobinVal;
    private String population;
    private String severe;
    private String slight;
    private String moderate;

    public String getPopulation() {
        return population;
    }

    public void setPopulation(String population) {
        this.population = population;
    }

    public String getSevere() {
        return severe;
    }

    public void setSevere(String severe) {
        this.severe = severe;
    }

    public String getSlight() {
        return slight;
    }

    public void setSlight(String slight) {
        this.slight = slight;
    }

    public String getModerate() {
        return moderate;
    }

    public void setModerate(String moderate) {
        this.moderate = moderate;
    }

    public String getWithHemoglobinVal() {
        return withHemoglobinVal;
    }

    public void setWithHemoglobinVal(String withHemoglobinVal) {
        this.withHemoglobinVal = withHemoglobinVal;
    }

    public String getWithOutHemoglobinVal() {
        return withOutHemoglobinVal;
    }

    public void setWithOutHemoglobinVal(String withOutHemoglobinVal) {
        this.withOutHemoglobinVal = withOutHemoglobinVal;
    }
}
