/*
 * Gson model of the user returned by login, with document, split names, birth date, assigned
 * center and lookup status.
 */
package sollenia.data.ws.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Model class for user data.
 */
public final class UserApi {
    @SuppressWarnings("unused")
    @SerializedName("autogenerado")
    public String uid;
    /**
     * The document type code is a string here, whereas AssociateUserApi reads its document type as
     * an int.
     */
    @SerializedName("codTipoDoc")
    public String docTypeValue;
    @SerializedName("numDoc")
    public String documentNumber;
    @SerializedName("priNombre")
    public String name1;
    @SerializedName("segNombre")
    public String name2;
    @SerializedName("apePaterno")
    public String lastName1;
    @SerializedName("apeMaterno")
    public String lastName2;
    @SuppressWarnings("unused")
    @SerializedName("fecNac")
    public String dateOfBirth;
    @SerializedName("codCentro")
    public String centerCode;
    @SerializedName("desCentro")
    public String centerName;
    /**
     * An activity flag kept as a string, so callers compare its text rather than test a boolean.
     */
    @SuppressWarnings("unused")
    @SerializedName("flagIndicadorActivo")
    public String isEnabled;
    @SerializedName("codEstadoConsulta")
    public String requestStatusCode;
    @SerializedName("desEstadoConsulta")
    public String requestStatusDescription;
}
