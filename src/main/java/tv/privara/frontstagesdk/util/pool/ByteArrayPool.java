package tv.privara.frontstagesdk.util.pool;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps returned byte buffers, up to sizeLimit bytes in all, to hand them out again. When the
 * limit is passed the least recently used buffers are dropped.
 **/
public class ByteArrayPool
{
	private final List<byte[]> mBuffersByLastUse = new LinkedList<byte[]>();
	private final List<byte[]> mBuffersBySize = new ArrayList<byte[]>(64);
	private final int mSizeLimit;
	private int mCurrentSize;

	public ByteArrayPool(int sizeLimit)
	{
		mSizeLimit = sizeLimit;
	}

	/** A buffer at least len bytes long, from the pool when one fits. */
	public synchronized byte[] getBuf(int len)
	{
		for (int i = 0; i < mBuffersBySize.size(); i++)
		{
			byte[] buf = mBuffersBySize.get(i);
			if (buf.length >= len)
			{
				mCurrentSize -= buf.length;
				mBuffersBySize.remove(i);
				mBuffersByLastUse.remove(buf);
				return buf;
			}
		}
		return new byte[len];
	}

	/** Gives a buffer back; null and buffers larger than the whole pool are ignored. */
	public synchronized void returnBuf(byte[] buf)
	{
		if (buf == null || buf.length > mSizeLimit)
			return;
		mBuffersByLastUse.add(buf);
		int pos = 0;
		while (pos < mBuffersBySize.size() && mBuffersBySize.get(pos).length < buf.length)
			pos++;
		mBuffersBySize.add(pos, buf);
		mCurrentSize += buf.length;
		while (mCurrentSize > mSizeLimit)
		{
			byte[] oldest = mBuffersByLastUse.remove(0);
			mBuffersBySize.remove(oldest);
			mCurrentSize -= oldest.length;
		}
	}
}
