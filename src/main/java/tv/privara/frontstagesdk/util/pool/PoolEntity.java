package tv.privara.frontstagesdk.util.pool;

import java.util.ArrayList;

/**
 * An object that is reused through a Pool instead of being created anew. recycle() runs when it
 * goes back to its pool; subclasses clear their state there and call super.
 **/
public abstract class PoolEntity<T extends PoolEntity<T>>
{
	protected void recycle()
	{
	}

	/**
	 * Keeps up to maxSize recycled entities for obtain(); newEntity() makes one when none is kept.
	 * A thread-safe pool may be used from several threads.
	 */
	public static abstract class Pool<T extends PoolEntity<T>>
	{
		private final ArrayList<T> mFree;
		private final int mMaxSize;
		private final boolean mThreadSafe;

		public Pool(int maxSize, boolean threadSafe)
		{
			mFree = new ArrayList<T>(maxSize);
			mMaxSize = maxSize;
			mThreadSafe = threadSafe;
		}

		public abstract T newEntity();

		public T obtain()
		{
			T entity = null;
			if (mThreadSafe)
			{
				synchronized (mFree)
				{
					entity = take();
				}
			}
			else
			{
				entity = take();
			}
			return entity != null ? entity : newEntity();
		}

		public void recycle(T entity)
		{
			entity.recycle();
			if (mThreadSafe)
			{
				synchronized (mFree)
				{
					put(entity);
				}
			}
			else
			{
				put(entity);
			}
		}

		private T take()
		{
			int size = mFree.size();
			return size > 0 ? mFree.remove(size - 1) : null;
		}

		private void put(T entity)
		{
			if (mFree.size() < mMaxSize && !mFree.contains(entity))
				mFree.add(entity);
		}
	}
}
