/*
 * Public contract for use cases that return an Observable, with marker interfaces that bound its
 * input and output types.
 */
package sollenia.domain.usecase;

import io.reactivex.Observable;

@FunctionalInterface
public interface UseCase<Inputs extends UseCase.InputParams, Outputs extends UseCase.OutputResponse> {

    interface InputParams {}
    interface OutputResponse {}

    Observable<Outputs> execute(Inputs inputs);
}
