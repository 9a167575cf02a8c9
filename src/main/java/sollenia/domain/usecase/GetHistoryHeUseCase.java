/*
 * Passes an Input bean to ControlRepository.getHistoryHeList and returns its Single unchanged.
 * Input carries the center, birth date, gender and document fields plus two codes. Output starts
 * with an empty list and a success flag fixed at construction, and the list is filled afterward
 * through addAllHistoryHe.
 */
package sollenia.domain.usecase;

import sollenia.domain.entity.HistoryHe;
import sollenia.domain.repository.ControlRepository;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class GetHistoryHeUseCase implements SingleUseCase<GetHistoryHeUseCase.Input, GetHistoryHeUseCase.Output> {

    private final ControlRepository controlRepository;

    public GetHistoryHeUseCase(ControlRepository controlRepository) {
        this.controlRepository = controlRepository;
    }

    @Override
    public Single<Output> execute(Input input) {
        return controlRepository.getHistoryHeList(input);
    }

    public static final class Output implements UseCase.OutputResponse {

        final List<HistoryHe> historyHeList;
        private final boolean isSuccess;

        public Output(boolean isSuccess) {
            // The list is created here and is final, so getHistoryHeList never returns null.
            historyHeList = new ArrayList<>();
            this.isSuccess = isSuccess;
        }

        public boolean isSuccess() {
            return isSuccess;
        }

        /**
         * Replaces rather than appends: the old entries are cleared first, so calling it twice
         * keeps only the second collection. A null argument throws NullPointerException from
         * addAll after the list has already been cleared.
         */
        public void addAllHistoryHe(Collection<HistoryHe> historyHes) {
            historyHeList.clear();
            historyHeList.addAll(historyHes);
        }

        /**
         * Returns the live internal list, not a copy, so changes made by callers alter this
         * Output.
         */
        public List<HistoryHe> getHistoryHeList() {
            return historyHeList;
        }

    }

    public static final class Input implements UseCase.InputParams {


        /**
         * Fixed at "0" with no setter, while option starts at "1" but can be changed through
         * setOption.
         */
        private final String generatedCode = "0";
        private String option = "1";
        private String centerCode;
        private String bornDate;
        private String gender;
        private String docType;
        private String docNumber;

        public void setOption(String option) {
            this.option = option;
        }

        public String getCenterCode() {
            return centerCode;
        }

        public String getOption() {
            return option;
        }

        public void setCenterCode(String centerCode) {
            this.centerCode = centerCode;
        }

        public String getBornDate() {
            return bornDate;
        }

        public void setBornDate(String bornDate) {
            this.bornDate = bornDate;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getDocType() {
            return docType;
        }

        public void setDocType(String docType) {
            this.docType = docType;
        }

        public String getDocNumber() {
            return docNumber;
        }

        public void setDocNumber(String docNumber) {
            this.docNumber = docNumber;
        }

        public String getGeneratedCode() {
            return generatedCode;
        }
    }
}
