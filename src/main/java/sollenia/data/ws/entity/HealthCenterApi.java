/*
 * Gson model for one health center with its contact data, position and flags; the flags are kept
 * as strings.
 */
package sollenia.data.ws.entity;

import com.google.gson.annotations.SerializedName;

public final class HealthCenterApi {
    @SerializedName("direccion")
    public String address;
    /**
     * Has no SerializedName, so Gson reads the key centerCode as written.
     */
    public String centerCode;
    @SerializedName("flgEmergencia")
    public String emergencyFlag;
    /**
     * Coordinates are primitive doubles, so a missing key leaves 0.0 rather than null.
     */
    @SerializedName("latitud")
    public double latitude;
    @SerializedName("longitud")
    public double longitude;
    @SerializedName("nombreCentro")
    public String name;
    @SerializedName("telefono1")
    public String telephone1;
    @SerializedName("telefono2")
    public String telephone2;
    @SerializedName("flgUrgencia")
    public String urgencyFlag;
    @SerializedName("fotoUrl")
    public String urlPhoto;
}
