package sollenia.data.ws.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A vaccine of the immunization card. The reminder flag arrives as the string "1" or "0", as
 * inmunizacionCartilla's flgAct is sent.
 */
public class VaccineApi {
    @SerializedName("codCps")
    private String id;
    @SerializedName("desCps")
    private String name;
    @SerializedName("codDosis")
    private int dose;
    @SerializedName("fecVacuna")
    private String date;
    @SerializedName("flgAct")
    private String flag;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDose() {
        return dose;
    }

    public String getDate() {
        return date;
    }

    public boolean isFlag() {
        return "1".equals(flag);
    }
}
