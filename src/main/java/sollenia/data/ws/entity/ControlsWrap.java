/*
 * Reply of the controls list, with error fields inherited and the types nested under dataItem.
 */
package sollenia.data.ws.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;

public class ControlsWrap extends CalmeDexRestApiError {
    @SerializedName("dataItem")
    public ControlDataWrap dataItem;

    public final static class ControlDataWrap {
        // ->  dataItem -> bDataTipos
        @SerializedName("bDataTipos")
        private Collection<ControlApi> controls;
        /**
         * Returns a new empty list when the key was absent, so callers can iterate without a null
         * check; dataItem itself may still be null.
         */
        public Collection<ControlApi> getControls() {
            return controls == null ? new ArrayList<>() : controls;
        }
    }

}
