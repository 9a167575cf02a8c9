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
        private Collection<HistoryHeApi> examList;

        // ->  dataItem -> bDataHierro
        @SerializedName("bDataHierro")
        private Collection<HistoryHeApi> ironList;

        /**
         * Exam rows take precedence: iron rows are returned only when the exam list is missing or
         * empty. When both are missing or empty, a new empty list is returned.
         */
        public Collection<HistoryHeApi> getHistoryHeList() {
            if ((examList == null || examList.isEmpty())
                    && (ironList == null || ironList.isEmpty())) {
                return new ArrayList<>();
            }
            if (examList == null || examList.isEmpty()) {
                return ironList;
            } else {
                return examList;
            }
        }
    }
}
