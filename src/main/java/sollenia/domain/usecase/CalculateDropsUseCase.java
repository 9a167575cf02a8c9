/*
 * Forwards a drops calculation request to ControlRepository and returns its Single unchanged. The
 * caller fills Input and reads a single result message from Output.
 */
package sollenia.domain.usecase;

import sollenia.domain.repository.ControlRepository;

import io.reactivex.Single;

public class CalculateDropsUseCase implements SingleUseCase<CalculateDropsUseCase.Input, CalculateDropsUseCase.Output> {

    private final ControlRepository controlRepository;

    public CalculateDropsUseCase(ControlRepository controlRepository) {
        this.controlRepository = controlRepository;
    }

    @Override
    public Single<Output> execute(CalculateDropsUseCase.Input mInput) {
        // No validation or mapping happens here: errors and results come straight from the
        // repository.
        return controlRepository.calculateDrops(mInput);
    }

    public static class Output implements UseCase.OutputResponse {

        private final String dropsResultMessage;

        public Output(String dropsResultMessage) {
            this.dropsResultMessage = dropsResultMessage;
        }

        public String getDropsResultMessage() {
            return dropsResultMessage;
        }
    }

    public static class Input implements UseCase.InputParams {

        /**
         * Fixed at "1" with no setter, so every request built from this class carries the same
         * option.
         */
        private final String option = "1";
        /**
         * Both values are strings and stay null until their setters are called.
         */
        private String anemiaValue;
        private String weight;

        public String getOption() {
            return option;
        }

        public String getAnemiaValue() {
            return anemiaValue;
        }

        public void setAnemiaValue(String anemiaValue) {
            this.anemiaValue = anemiaValue;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }
    }
}
