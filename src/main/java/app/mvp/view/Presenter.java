/*
 * Base presenter holding an optional view and a map of child presenters keyed by tag. destroy,
 * onPause and onResume reach the children before this presenter's own hooks run. Without an
 * attached view, getMvpView returns a reflective proxy of the view interface whose calls are only
 * logged.
 */
package app.mvp.view;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import tv.privara.aca.common.Logger;

public class Presenter<V extends MvpView> {
    private Map<String, Presenter<?>> children = new HashMap<>();

    private V view;
    private V viewProxy;

    private V createViewProxy() {
        if (viewProxy != null)
            return viewProxy;

        // Reads the type arguments of the direct superclass, so a subclass must extend a
        // parameterized superclass or this cast fails.
        ParameterizedType tClass = (ParameterizedType) getClass().getGenericSuperclass();

        // find view interface class type
        Class vClass = null;
        // The first type argument assignable to MvpView wins; a parameterized one such as
        // SomeView<X> is first reduced to its raw class.
        for (Type t: tClass.getActualTypeArguments()) {
            if (t instanceof ParameterizedType) {
                Logger.logInfo(Logger.CONTROLLER, "ParameterizedType MvpView found :", t);

                t = ((ParameterizedType) t).getRawType();
            }

            if (MvpView.class.isAssignableFrom((Class) t)) {
                vClass = (Class) t;
                break;
            }
        }

        Logger.logError(Logger.CONTROLLER, vClass == null, "Can't get vClass for presenter: ", this);

        if (vClass != null) {
            MissingViewHandler mvh = new MissingViewHandler(this);
            try {
                Object proxy = Proxy.newProxyInstance(vClass.getClassLoader(), new Class[]{vClass}, mvh);
                // The proxy is cached once created, so later calls return the same instance.
                viewProxy = (V) proxy;
            } catch (IllegalArgumentException e) {
                Logger.logError(Logger.CONTROLLER, "Can't create proxy MvpView class: ", e);
                viewProxy = null;
            }
        }

        return viewProxy;
    }

    public final <SP extends Presenter<?>> SP getChild(String tag) {
        return (SP) children.get(tag);
    }

    public void destroy() {
        for (Presenter child : children.values()) {
            child.destroy();
        }

        onViewDetached();
        view = null;
        onDestroyed();
    }

    public void attachView(MvpView view) {
        // Unchecked cast: the view's type is not checked against V here.
        this.view = (V) view;
        onViewAttached();
    }

    protected void onViewAttached() {

    }

    protected void onDestroyed() {

    }

    protected final void addChild(String tag, Presenter<?> presenter) {
        // Adding a presenter as its own child is ignored, and a tag already in use is overwritten.
        if (presenter != this)
            children.put(tag, presenter);
    }

    protected final V getView() {
        return view;
    }

    public V getMvpView() {
        return view != null ? view : createViewProxy();
    }

    public void onPause() {
        for (Presenter child : children.values()) {
            child.onPause();
        }
    }

    public void onResume() {
        for (Presenter child : children.values()) {
            child.onResume();
        }
    }

    protected void onViewDetached() {

    }
}
