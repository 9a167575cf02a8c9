package sollenia.data.ws.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;

@SuppressWarnings("unused")
public class HistoryHeWrap extends CalmeDexRestApiError {
    @SerializedName("dataItem")
    public HistoryHeDataItem historyHeDataItem;

    public final static class HistoryHeDataItem {
        // ->  dataItem -> bDataExamenes
        @SerializedName("bDataExamenes")
        private Collection<HistoryHeApi> historyHeList1;

        // ->  dataItem -> bDataHierro
        @SerializedName("bDataHierro")
        private Collection<HistoryHeApi> historyHeList2;

        /**
         * Exam rows take precedence: iron rows are returned only when the exam list is missing or
         * empty. When both are missing or empty, a new empty list is returned.
         */
        public Collection<HistoryHeApi> getHistoryHeList() {
            if ((historyHeList1 == null || historyHeList1.isEmpty())
                    && (historyHeList2 == null || historyHeList2.isEmpty())) {
                return new ArrayList<>();
            }
            if (historyHeList1 == null || historyHeList1.isEmpty()) {
                return historyHeList2;
            } else {
                return historyHeList1;
            }
        }
    }
}
