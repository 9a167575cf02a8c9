/*
 * Reply of the screening values. dataItem carries the result rows. Location codes, age, pregnancy
 * flag, altitude, unit, factor, level and population code are read as top-level keys beside it.
 */
package sollenia.data.ws.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;

public class ScreeningWrap extends CalmeDexRestApiError {
    @SerializedName("dataItem")
    public DataItemCalc dataItemCalc;
    @SerializedName("codDep")
    public String departmentCode;
    @SerializedName("codPrv")
    public String provinceCode;
    @SerializedName("codDis")
    public String districtCode;
    @SerializedName("numEda")
    public String age;
    @SerializedName("flgGes")
    public String flagPregnant;
    @SerializedName("numAlt")
    public String altitud;
    @SerializedName("desUnd")
    public String unitDescription;
    /**
     * Has no SerializedName, so Gson reads the key factor as written.
     */
    public String factor;
    @SerializedName("nivel")
    public String level;
    /**
     * The only numeric field here; a missing key leaves 0.
     */
    @SerializedName("codPob")
    public int populationCode;

    public final class DataItemCalc {
        // ->  dataItem -> bDataCalculo
        @SerializedName("bDataCalculo")
        private Collection<HemoglobinResultApi> resultApiCollection;
        /**
         * Returns a new empty list when bDataCalculo is absent, so callers need no null check on
         * the rows.
         */
        public Collection<HemoglobinResultApi> getResultApiCollection() {
            return resultApiCollection == null ? new ArrayList<>() : resultApiCollection;
        }
    }
}
