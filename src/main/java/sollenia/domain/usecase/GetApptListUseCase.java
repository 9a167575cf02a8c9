/*
 * Fetches the appointments for a document. execute passes the document type code and number to
 * ApptRepository.getApptList, turns the Single into an Observable and wraps the emitted list in
 * Outputs.
 */
package sollenia.domain.usecase;

import sollenia.domain.entity.Appointment;
import sollenia.domain.repository.ApptRepository;

import io.reactivex.Observable;

import java.util.List;

/**
 * Use case used to get existing appointment list
 */
public final class GetApptListUseCase implements UseCase<GetApptListUseCase.Inputs, GetApptListUseCase.Outputs> {

    private final ApptRepository apptRepository;

    public GetApptListUseCase(ApptRepository apptRepository) {
        this.apptRepository = apptRepository;
    }

    @Override
    public Observable<Outputs> execute(final Inputs inputs) {
        return apptRepository.getApptList(inputs.docTypeCode, inputs.docNumber).toObservable()
                .map(appointments -> new Outputs(appointments));
    }

    public static final class Inputs implements InputParams {

        private final String docNumber;
        private final String docTypeCode;

        /**
         * The parameter order is document number first, then type code; execute swaps them back to
         * the repository's type-then-number order.
         */
        public Inputs(final String docNumber, final String docTypeCode) {
            this.docNumber = docNumber;
            this.docTypeCode = docTypeCode;
        }
    }

    public static final class Outputs implements OutputResponse {

        final List<Appointment> appointmentList;

        /**
         * Private constructor, so only this use case's map step creates Outputs; the list is
         * stored as received, not copied.
         */
        private Outputs(List<Appointment> appointmentList) {
            this.appointmentList = appointmentList;
        }

        public List<Appointment> getAppointmentList() {
            return appointmentList;
        }
    }
}
