/*
 * Gson model for one control type: a numeric code and its description.
 */
package sollenia.data.ws.entity;

import com.google.gson.annotations.SerializedName;

public final class ControlApi {
    @SerializedName("codTipo")
    public int id;
    @SerializedName("desTipo")
    public String name;
}
