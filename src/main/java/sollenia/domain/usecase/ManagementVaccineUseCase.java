/*
 * Manages vaccine records for a document holder by forwarding a ManagementVaccineInput to
 * ImmunizationRepository.managementVaccines and returning its Single unchanged. The input names
 * the document, an OptionTypes option, and a vaccine code, an active flag and a dose code. The
 * output has the same shape as the associated-user output: a fixed success flag, a message and two
 * replaceable lists.
 */
package sollenia.domain.usecase;

import sollenia.domain.constant.OptionTypes;
import sollenia.domain.entity.AssociateUser;
import sollenia.domain.entity.Vaccine;
import sollenia.domain.repository.ImmunizationRepository;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public final class ManagementVaccineUseCase implements SingleUseCase<ManagementVaccineUseCase.ManagementVaccineInput,
        ManagementVaccineUseCase.VaccineOutput> {

    private final ImmunizationRepository immunizationRepository;

    public ManagementVaccineUseCase(final ImmunizationRepository immunizationRepository) {
        this.immunizationRepository = immunizationRepository;
    }

    @Override
    public Single<VaccineOutput> execute(ManagementVaccineInput mInput) {
        return immunizationRepository.managementVaccines(mInput);
    }

    public static final class VaccineOutput implements UseCase.InputParams {

        /**
         * Created empty and final, so getAssociateUserList and getVaccineList never return null.
         */
        private final List<AssociateUser> associateUserList = new ArrayList<>();
        private final List<Vaccine> vaccineList = new ArrayList<>();
        private final boolean isSuccess;
        private String message;

        public VaccineOutput(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }

        public boolean isSuccess() {
            return isSuccess;
        }

        public String getMessage() {
            return message;
        }

        public void addAllUserAssoc(final List<AssociateUser> associateUserList) {
            this.associateUserList.clear();
            this.associateUserList.addAll(associateUserList);
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * Clears the held vaccines before copying the argument's elements, so each call replaces
         * the previous contents. A null list throws NullPointerException after the held list has
         * already been emptied.
         */
        public void addAllVaccines(final List<Vaccine> vaccineList) {
            this.vaccineList.clear();
            this.vaccineList.addAll(vaccineList);
        }

        public List<AssociateUser> getAssociateUserList() {
            return associateUserList;
        }

        /**
         * The returned list is the live field, not a copy.
         */
        public List<Vaccine> getVaccineList() {
            return vaccineList;
        }
    }

    public static final class ManagementVaccineInput implements UseCase.InputParams {

        /**
         * docType defaults to 0 and option to null. vaccineCode starts as an empty string rather
         * than null, doseCode at 0 and isActive at false, so a request with only the document and
         * option set still carries these values.
         */
        private int docType;
        private String docNumber;
        private OptionTypes option;
        private String vaccineCode = "";
        private boolean isActive;
        private int doseCode = 0;

        public int getDocType() {
            return docType;
        }

        public void setDocType(int docType) {
            this.docType = docType;
        }

        public String getDocNumber() {
            return docNumber;
        }

        public void setDocNumber(String docNumber) {
            this.docNumber = docNumber;
        }

        public OptionTypes getOption() {
            return option;
        }

        public void setOption(OptionTypes option) {
            this.option = option;
        }

        public String getVaccineCode() {
            return vaccineCode;
        }

        public void setVaccineCode(String vaccineCode) {
            this.vaccineCode = vaccineCode;
        }

        public boolean isActive() {
            return isActive;
        }

        public void setActive(boolean active) {
            isActive = active;
        }

        public int getDoseCode() {
            return doseCode;
        }

        public void setDoseCode(int doseCode) {
            this.doseCode = doseCode;
        }
    }
}
