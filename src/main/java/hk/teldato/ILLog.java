/*
 * Logging entry points that take a tag and a message; every method body is empty, so calls write
 * nothing.
 */
package hk.teldato;

public class ILLog
{
	static final boolean LOG = false;

	public static void i(String tag, String string)
	{
	}

	public static void e(String tag, String string)
	{
	}

	public static void d(String tag, String string)
	{
	}

	public static void v(String tag, String string)
	{
	}

	public static void w(String tag, String string)
	{
	}
}
