/*
 * Reply of both immunization calls, which share one dataItem shape.
 */
package sollenia.data.ws.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ManagementImmunizationResponse extends CalmeDexRestApiError {

    @SerializedName("dataItem")
    public WrapImmunization immunizationData;

    /**
     * Holds the vaccine card and the associated people; each list is null when its key is absent
     * from the reply.
     */
    public final static class WrapImmunization {
        @SerializedName("bDataCartillaVacuna")
        public List<VaccineApi> vaccineList;

        @SerializedName("bDataAsociado")
        public List<AssociateUserApi> associateUserList;
    }
}
