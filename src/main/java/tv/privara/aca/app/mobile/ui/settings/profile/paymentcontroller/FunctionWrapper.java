/*
 * Adapts a Kotlin Function1 to RxJava's Function: apply forwards its input to invoke and returns
 * the result unchanged. Raw types mean no compile-time type checking.
 */
package tv.privara.aca.app.mobile.ui.settings.profile.paymentcontroller;

import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;

final class FunctionWrapper implements Function {
    private final Function1 function;

    FunctionWrapper(Function1 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object input) {
        return this.function.invoke(input);
    }
}
