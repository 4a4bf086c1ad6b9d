package tv.privara.frontstagesdk.util;

import java.util.regex.Pattern;

/**
 * Checks dotted IPv4 addresses, complete ("192.168.0.1") or as typed so far ("192.16").
 **/
public final class Ipv4AddressValidator
{
	private static final String OCTET = "(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)";
	private static final Pattern ADDRESS = Pattern.compile(OCTET + "(\\." + OCTET + "){3}");
	/** Up to four octets; the last may be empty or a prefix of an octet. */
	private static final Pattern PARTIAL = Pattern.compile("(" + OCTET + "\\.){0,3}(" + OCTET + ")?");

	public static boolean isAddressValid(String address)
	{
		return address != null && ADDRESS.matcher(address).matches();
	}

	public static boolean isAddressValidPartly(String address)
	{
		return address != null && PARTIAL.matcher(address).matches();
	}
}
