/*
 * Creates an appointment by passing the whole Input bean to ApptRepository.createAppt and
 * returning its Single unchanged. The caller builds Input through setters with the center,
 * specialty, date, turn, document and contact values. Output reports an error flag, an error
 * message and the generated appointment code.
 */
package sollenia.domain.usecase;

import sollenia.domain.repository.ApptRepository;

import io.reactivex.Single;

/**
 * Case use to make an appointment
 */
public class CreateApptUseCase implements SingleUseCase<CreateApptUseCase.Input, CreateApptUseCase.Output> {

    private final ApptRepository apptRepository;

    public CreateApptUseCase(final ApptRepository apptRepository) {
        this.apptRepository = apptRepository;
    }

    @Override
    public Single<Output> execute(final CreateApptUseCase.Input mInput) {
        // The Input object itself goes to the repository, so any field left unset reaches it as
        // null.
        return apptRepository.createAppt(mInput);
    }

    /**
     * Mutable, with no constructor arguments and no checks: all eight fields start null, and each
     * setter overwrites its field, so one instance can be reused for another request after its
     * values are reset.
     */
    public static class Input {
        private String centerCode;
        private String specialtyCode;
        private String dateCode;
        private String turnCode;
        private String docTypeCode;
        private String docNumber;
        private String phoneNumber;
        private String email;

        public String getDocTypeCode() {
            return docTypeCode;
        }

        public void setDocTypeCode(final String docTypeCode) {
            this.docTypeCode = docTypeCode;
        }

        public String getDocNumber() {
            return docNumber;
        }

        public void setDocNumber(final String docNumber) {
            this.docNumber = docNumber;
        }

        public String getCenterCode() {
            return centerCode;
        }

        public void setCenterCode(final String centerCode) {
            this.centerCode = centerCode;
        }

        public String getSpecialtyCode() {
            return specialtyCode;
        }

        public void setSpecialtyCode(final String specialtyCode) {
            this.specialtyCode = specialtyCode;
        }

        public String getDateCode() {
            return dateCode;
        }

        public void setDateCode(final String dateCode) {
            this.dateCode = dateCode;
        }

        public String getTurnCode() {
            return turnCode;
        }

        public void setTurnCode(final String turnCode) {
            this.turnCode = turnCode;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(final String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(final String email) {
            this.email = email;
        }
    }

    public static class Output {

        /**
         * Immutable result. apptGeneratedCode is an int, so the constructor always gives it a
         * value, even when isError is true.
         */
        public final boolean isError;
        public final String errorMessage;
        public final int apptGeneratedCode;

        public Output(boolean isError, String errorMessage, int apptGeneratedCode) {
            this.isError = isError;
            this.errorMessage = errorMessage;
            this.apptGeneratedCode = apptGeneratedCode;
        }
    }
}
