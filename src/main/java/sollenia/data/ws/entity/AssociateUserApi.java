/*
 * Gson model for one associated person in the immunization reply.
 */
package sollenia.data.ws.entity;

import com.google.gson.annotations.SerializedName;

public final class AssociateUserApi {
    @SerializedName("fecNac")
    public String bornDate;
    /**
     * Has no SerializedName, so Gson reads the key checkedFlag as written; an absent key leaves it
     * false.
     */
    public boolean checkedFlag;
    @SerializedName("numDocRel")
    public String docNumber;
    @SerializedName("tipoDoc")
    public int docType;
    @SerializedName("genero")
    public String gender;
    @SerializedName("nomPer")
    public String name;
    @SerializedName("tipoDocRel")
    public int typeAssoc;
}
