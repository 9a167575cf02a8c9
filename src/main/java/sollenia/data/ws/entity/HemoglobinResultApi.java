/*
 * Gson model for one row of the hemoglobin screening table. It holds a population label and text
 * values for severe, slight and moderate anemia, and for with and without anemia. All six are kept
 * as strings, exactly as sent, and are read through plain getters. The setters let a row be filled
 * or changed by hand after parsing. ScreeningWrap.DataItemCalc collects these rows from
 * bDataCalculo.
 */
package sollenia.data.ws.entity;

import com.google.gson.annotations.SerializedName;

public class HemoglobinResultApi {
    @SerializedName("poblacion")
    private String population;
    @SerializedName("severa")
    private String severe;
    @SerializedName("leve")
    private String slight;
    @SerializedName("moderada")
    private String moderate;
    @SerializedName("conAnemia")
    private String withAnemiaVal;
    @SerializedName("sinAnemia")
    private String withOutAnemiaVal;

    /**
     * Each getter returns the raw string, which is null when its key was absent from the reply.
     */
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

    public String getWithAnemiaVal() {
        return withAnemiaVal;
    }

    public void setWithAnemiaVal(String withAnemiaVal) {
        this.withAnemiaVal = withAnemiaVal;
    }

    public String getWithOutAnemiaVal() {
        return withOutAnemiaVal;
    }

    public void setWithOutAnemiaVal(String withOutAnemiaVal) {
        this.withOutAnemiaVal = withOutAnemiaVal;
    }
}
