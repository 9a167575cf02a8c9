/*
 * Manages users associated with a document holder by forwarding a ManagementAssocUserInput to
 * ImmunizationRepository.managementAssocUser and returning its Single unchanged. The input names
 * the holder's document, the related person's document and name, and an OptionTypes option. The
 * output bundles a success flag fixed at construction, a message, and two lists, associated users
 * and vaccines, each filled by replacing its contents.
 */
package sollenia.domain.usecase;

import sollenia.domain.constant.OptionTypes;
import sollenia.domain.entity.AssociateUser;
import sollenia.domain.entity.Vaccine;
import sollenia.domain.repository.ImmunizationRepository;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public final class ManagementAssocUserUseCase implements SingleUseCase<ManagementAssocUserUseCase.ManagementAssocUserInput,
        ManagementAssocUserUseCase.ManagmentUserAssocOutput> {

    private final ImmunizationRepository immunizationRepository;

    public ManagementAssocUserUseCase(final ImmunizationRepository immunizationRepository) {
        this.immunizationRepository = immunizationRepository;
    }

    @Override
    public Single<ManagmentUserAssocOutput> execute(ManagementAssocUserInput mInput) {
        return immunizationRepository.managementAssocUser(mInput);
    }

    public static final class ManagmentUserAssocOutput implements UseCase.InputParams {

        /**
         * Both lists are created empty here and are final, so their getters never return null.
         */
        private final List<AssociateUser> associateUserList = new ArrayList<>();
        private final List<Vaccine> vaccineList = new ArrayList<>();
        private final boolean isSuccess;
        private String message;

        public ManagmentUserAssocOutput(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }

        public boolean isSuccess() {
            return isSuccess;
        }

        public String getMessage() {
            return message;
        }

        /**
         * Clears the list, then copies the given one, so repeated calls keep only the last list.
         * The argument itself is not kept, and null throws NullPointerException after the clear.
         */
        public void addAllUserAssoc(final List<AssociateUser> associateUserList) {
            this.associateUserList.clear();
            this.associateUserList.addAll(associateUserList);
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void addAllVaccines(final List<Vaccine> vaccineList) {
            this.vaccineList.clear();
            this.vaccineList.addAll(vaccineList);
        }

        /**
         * Returns the internal list itself, so changes made by the caller show up in this output.
         */
        public List<AssociateUser> getAssociateUserList() {
            return associateUserList;
        }

        public List<Vaccine> getVaccineList() {
            return vaccineList;
        }
    }

    public static final class ManagementAssocUserInput implements UseCase.InputParams {

        /**
         * docType is an int and defaults to 0, while docRelType and the other text fields are
         * strings that stay null until set.
         */
        private int docType;
        private String docNumber;
        private String docRelType;
        private String docRelNumber;
        private String name;
        /**
         * Left null until setOption is called; nothing here supplies a default.
         */
        private OptionTypes option;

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

        public String getDocRelType() {
            return docRelType;
        }

        public void setDocRelType(String docRelType) {
            this.docRelType = docRelType;
        }

        public String getDocRelNumber() {
            return docRelNumber;
        }

        public void setDocRelNumber(String docRelNumber) {
            this.docRelNumber = docRelNumber;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public OptionTypes getOption() {
            return option;
        }

        public void setOption(OptionTypes option) {
            this.option = option;
        }
    }
}
