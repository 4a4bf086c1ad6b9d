package tv.privara.frontstagesdk.util.cmac;

import java.nio.charset.Charset;

import org.bouncycastle.crypto.engines.BlowfishEngine;
import org.bouncycastle.crypto.macs.CMac;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

/**
 * Signs ivi light API requests: the hex CMAC (Blowfish, 8 bytes) of the text under the app's ivi key.
 */
public class IVICmac {

    /**
     * The key ivi issued for this app is not in the tree; it belongs here (hex, 16 bytes). Signatures made with
     * this placeholder are refused by ivi.
     */
    private static final String KEY = "00000000000000000000000000000000";

    private final CMac mCmac = new CMac(new BlowfishEngine());

    public IVICmac() {
        mCmac.init(new KeyParameter(Hex.decode(KEY)));
    }

    public synchronized String getSign(String text) {
        byte[] bytes = text.getBytes(Charset.forName("UTF-8"));
        mCmac.update(bytes, 0, bytes.length);
        byte[] mac = new byte[mCmac.getMacSize()];
        mCmac.doFinal(mac, 0);
        return Hex.toHexString(mac);
    }
}
