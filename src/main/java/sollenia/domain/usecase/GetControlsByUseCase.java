/*
 * Use case that hands its Input straight to ControlRepository.getControls and returns that Single
 * unchanged. It adds no logic of its own, so any choice of controls by the person's data happens
 * behind the repository. Output gathers controls through addAllControl, and Input carries the
 * person's document, birth date and gender.
 */
package sollenia.domain.usecase;

import sollenia.domain.entity.Control;
import sollenia.domain.repository.ControlRepository;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Lists the controls that apply to a person, by birth date and gender.
 */
public final class GetControlsByUseCase implements SingleUseCase<GetControlsByUseCase.Input, GetControlsByUseCase.Output> {

    private final ControlRepository controlRepository;

    public GetControlsByUseCase(ControlRepository controlRepository) {
        this.controlRepository = controlRepository;
    }

    @Override
    public Single<Output> execute(Input input) {
        // Errors and empty results come from the repository's Single as they are; no default
        // Output is built here.
        return controlRepository.getControls(input);
    }

    public static final class Output implements UseCase.OutputResponse {

        /**
         * Starts empty and only grows, because addAllControl appends; adding the same controls
         * twice keeps both copies.
         */
        private final Collection<Control> controlList = new ArrayList<>();

        public void addAllControl(Collection<Control> controls) {
            controlList.addAll(controls);
        }

        public Collection<Control> getControlList() {
            // Returns the held list itself rather than a copy, so a caller can change the Output's
            // contents through it.
            return controlList;
        }
    }

    public static final class Input implements UseCase.InputParams {

        /**
         * Fixed at "L", the list option.
         */
        private final String option = "L";
        private int docType;
        private String docNumber;
        private String bornDate;
        private String gender;

        public String getOption() {
            return option;
        }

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
    }
}
