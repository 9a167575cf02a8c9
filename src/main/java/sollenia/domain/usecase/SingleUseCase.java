/*
 * Package-private contract for use cases that return one RxJava Single per input.
 */
package sollenia.domain.usecase;

import io.reactivex.Single;

@FunctionalInterface
interface SingleUseCase<I, O> {

    Single<O> execute(I input);
}
