/*
 * Holds the appointment rows found under dataListaSolicitudes; the list is null when that key is
 * absent.
 */
package sollenia.data.ws.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApptListWrap {
    @SerializedName("dataListaSolicitudes")
    public List<ApptApi> apptList;
}
