package tv.privara.frontstagesdk.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * WeakReference that equals another one holding the same referent, so it can be looked up in
 * sets. The hash is taken from the referent when the reference is made and does not change after
 * the referent is collected.
 **/
public final class EquatableWeakReference<T> extends WeakReference<T>
{
	private final int hash;

	public EquatableWeakReference(T referent)
	{
		super(referent);
		hash = System.identityHashCode(referent);
	}

	public EquatableWeakReference(T referent, ReferenceQueue<? super T> queue)
	{
		super(referent, queue);
		hash = System.identityHashCode(referent);
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (!(o instanceof EquatableWeakReference))
			return false;
		Object referent = get();
		return referent != null && referent == ((EquatableWeakReference<?>) o).get();
	}

	@Override
	public int hashCode()
	{
		return hash;
	}
}
