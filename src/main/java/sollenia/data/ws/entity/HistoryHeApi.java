/*
 * Gson model for one row of the iron history reply. HistoryHeWrap returns rows of this type for
 * both exam and iron entries, so the same fields serve both kinds of row.
 */
package sollenia.data.ws.entity;

import com.google.gson.annotations.SerializedName;

public final class HistoryHeApi {
    @SerializedName("autoge")
    public String autogenerateCode;
    /**
     * Numeric fields are primitive ints, so absent keys read as 0 rather than null.
     */
    @SerializedName("codCen")
    public int centerCode;
    @SerializedName("desCen")
    public String centerDescription;
    @SerializedName("fecha")
    public String date;
    @SerializedName("fecMov")
    public String dateRequest;
    @SerializedName("numDia")
    public int dayOfTraitement;
    @SerializedName("desExa")
    public String exam;
    @SerializedName("cntMov")
    public int quantityDelivered;
    @SerializedName("desRes")
    public String result;
    @SerializedName("codMat")
    public String supplementCode;
    @SerializedName("desMat")
    public String supplementDesc;
    @SerializedName("undAte")
    public String unit;
}
