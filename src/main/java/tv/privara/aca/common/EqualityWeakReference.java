/*
 * WeakReference whose equals and hashCode follow the live referent: equal referents make equal
 * references, while a cleared reference equals only itself and switches to the identity hash, so
 * its hash can change after collection.
 */
package tv.privara.aca.common;

import java.lang.ref.WeakReference;

public class EqualityWeakReference<T> extends WeakReference<T> {
    public EqualityWeakReference(T referent) {
        super(referent);
    }

    public boolean equals(Object obj) {
        boolean result = super.equals(obj);
        if (!result && (obj instanceof EqualityWeakReference)) {
            T t = get();
            if (t != null) {
                WeakReference<T> ref = (WeakReference<T>) obj;
                return t.equals(ref.get());
            }
        }
        return result;
    }

    public int hashCode() {
        T t = get();
        if (t != null) return t.hashCode();
        else return super.hashCode();
    }
}
