/*
 * Wraps a Kotlin Function1 so it can be used where RxJava expects a Function, passing each input
 * through unchanged.
 */
package tv.privara.aca.app.mobile.ui.profile.downloads.screen;

import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin Function1 to an RxJava Function.
 */
public final class FunctionAdapter implements Function {

    private final Function1 function;

    public FunctionAdapter(Function1 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object input) {
        // Exceptions thrown by the Kotlin function propagate out of apply to the Rx stream.
        return this.function.invoke(input);
    }
}
