/*
 * Hands a hemoglobin calculation Input to ControlRepository and returns its Single as is. Input is
 * a mutable bean the caller fills through setters. Output is a mutable bean that carries a resized
 * value, a message and a success flag.
 */
package sollenia.domain.usecase;

import sollenia.domain.repository.ControlRepository;

import io.reactivex.Single;

public class CalculateHemoglobinUseCase implements SingleUseCase<CalculateHemoglobinUseCase.Input, CalculateHemoglobinUseCase.Output> {

    private final ControlRepository controlRepository;

    public CalculateHemoglobinUseCase(ControlRepository controlRepository) {
        this.controlRepository = controlRepository;
    }

    @Override
    public Single<Output> execute(Input mInput) {
        // Errors from the repository pass through to the subscriber unchanged.
        return controlRepository.calculateHemoglobin(mInput);
    }

    public static class Input implements UseCase.InputParams {

        /**
         * obsCant is a boxed Double, so it stays null if never set, while factor and
         * populationCode are ints that default to 0.
         */
        private Double obsCant;
        private String flagPregnant;
        private int factor;
        private int populationCode;

        public Double getObsCant() {
            return obsCant;
        }

        public void setObsCant(Double obsCant) {
            this.obsCant = obsCant;
        }

        public int getPopulationCode() {
            return populationCode;
        }

        public void setPopulationCode(int populationCode) {
            this.populationCode = populationCode;
        }

        public String getFlagPregnant() {
            return flagPregnant;
        }

        public void setFlagPregnant(String flagPregnant) {
            this.flagPregnant = flagPregnant;
        }

        public int getFactor() {
            return factor;
        }

        public void setFactor(int factor) {
            this.factor = factor;
        }

    }
    public static class Output implements UseCase.OutputResponse {

        private double resizeValue;
        private String resultMessage;
        /**
         * Starts false, so an Output counts as failed unless setIsSuccess(true) is called;
         * resizeValue defaults to 0.0 and resultMessage to null.
         */
        private boolean isSuccess = false;

        public double getResizeValue() {
            return resizeValue;
        }

        public void setResizeValue(double resizeValue) {
            this.resizeValue = resizeValue;
        }

        public String getResultMessage() {
            return resultMessage;
        }

        public void setResultMessage(String resultMessage) {
            this.resultMessage = resultMessage;
        }

        public void setIsSuccess(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }

        public boolean isSuccess() {
            return isSuccess;
        }
    }
}
