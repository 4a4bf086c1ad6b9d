package tv.privara.frontstagesdk.util.pool;

import java.io.ByteArrayOutputStream;

/**
 * ByteArrayOutputStream whose buffers come from a ByteArrayPool and go back to it when they are
 * outgrown and on close. toByteArray must be called before close.
 **/
public class PoolingByteArrayOutputStream extends ByteArrayOutputStream
{
	private static final int DEFAULT_SIZE = 256;

	private final ByteArrayPool mPool;

	public PoolingByteArrayOutputStream(ByteArrayPool pool, int size)
	{
		mPool = pool;
		buf = mPool.getBuf(Math.max(size, DEFAULT_SIZE));
	}

	private void expand(int len)
	{
		if (count + len <= buf.length)
			return;
		byte[] newBuf = mPool.getBuf((count + len) * 2);
		System.arraycopy(buf, 0, newBuf, 0, count);
		mPool.returnBuf(buf);
		buf = newBuf;
	}

	@Override
	public synchronized void write(byte[] buffer, int offset, int len)
	{
		expand(len);
		super.write(buffer, offset, len);
	}

	@Override
	public synchronized void write(int oneByte)
	{
		expand(1);
		super.write(oneByte);
	}

	@Override
	public void close()
	{
		mPool.returnBuf(buf);
		buf = new byte[0];
		count = 0;
	}
}
