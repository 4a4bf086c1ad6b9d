/*
 * Checks at runtime that Bouncy Castle's CMac over Blowfish produces fixed tags for ten inputs,
 * five under each of two keys. It throws on the first mismatch, so later vectors are skipped.
 */
package tv.privara.frontstagesdk.util.cmac;

import java.util.Arrays;

import org.bouncycastle.crypto.engines.BlowfishEngine;
import org.bouncycastle.crypto.macs.CMac;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

public class TestCMAC {
    private BlowfishEngine blowfishEngine = new BlowfishEngine();
    private CMac cmac = new CMac(blowfishEngine);

    /**
     * init re-keys the shared cmac and resets its state, so one instance serves every vector. The
     * 8-byte result matches the Blowfish block size, which is CMac's default tag length.
     */
    private void testCmac(String keyStr, String testStr, String resultStr) {
        KeyParameter keyParameter = new KeyParameter(Hex.decode(keyStr));
        cmac.init(keyParameter);
        // getBytes uses the platform charset, which only matters if non-ASCII inputs are added.
        byte[] testBytes = testStr.getBytes();
        cmac.update(testBytes, 0, testBytes.length);
        byte[] result = new byte[8];
        cmac.doFinal(result, 0);
        if (!Arrays.equals(result, Hex.decode(resultStr))) {
            throw new RuntimeException("CMAC doesn't work for data: " + testStr);
        }
    }

    public void startTests() {
        // Inputs of 4, 8, 9, 16 and 17 bytes cover partial, exact and multi-block messages,
        // exercising both CMAC subkey paths.
        testCmac("99328c878d1d6eb9e02a8f80470390e4", "foob",             "4131acf1b04df143");
        testCmac("99328c878d1d6eb9e02a8f80470390e4", "foobarbz",         "edec307ddcd08cdd");
        testCmac("99328c878d1d6eb9e02a8f80470390e4", "foobarbaz",        "260ce402807b0bbd");
        testCmac("99328c878d1d6eb9e02a8f80470390e4", "0123456789ABCDEF", "ebb0fc4984503bcb");
        testCmac("99328c878d1d6eb9e02a8f80470390e4", "0123456789ABCDEFG","6b72247cf7ec70bb");

        testCmac("be270e1b2ca4f211fa573f3b17b20f3f", "foob",             "c417d156248f4d21");
        testCmac("be270e1b2ca4f211fa573f3b17b20f3f", "foobarbz",         "e51d65c95ad06b38");
        testCmac("be270e1b2ca4f211fa573f3b17b20f3f", "foobarbaz",        "eabdf417d038fb84");
        testCmac("be270e1b2ca4f211fa573f3b17b20f3f", "0123456789ABCDEF", "d054bafb12b936b4");
        testCmac("be270e1b2ca4f211fa573f3b17b20f3f", "0123456789ABCDEFG","cea373b75b97bd9d");
    }
}
