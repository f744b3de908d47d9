/*
 * Checks the request-signing helpers against plain JCE, so the expected values come from the
 * standard library rather than from the code under test. The first test encrypts a user id with
 * DESUtil.en and decrypts it with DES in CBC mode, using a key and IV from JiaMiUtils computed
 * from the secret and the time in seconds. The second test rebuilds DES-CBC with PKCS#5 padding
 * block by block over ECB, compares the result with DESUtil.encode2, and then pins one MD5Utils
 * result.
 */
package com.selnolin.meitong.utils;

import android.app.Application;

import com.selnolin.meitong.utils.encode.JiaMiUtils;
import com.selnolin.meitong.utils.encode.MD5Utils;
import com.selnolin.meitong.utils.encry.DESUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;

/** The request signing of SIGNING.md, checked the way the server reads it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SigningTest {

    @Test
    public void signedUidDecryptsToTheUidWithTheKeysDerivedFromSecretAndTime() throws Exception {
        long time = 1700000000L;
        String secret = "s3cr3t-of-user-42";
        // Decryption below needs only the secret and the time, so the app id does not enter the
        // key or the IV.
        String signed = DESUtil.en(time, "appid-42", secret, "42");

        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // The time goes in as its decimal string, "1700000000"; DES-CBC needs the IV's UTF-8 bytes
        // to be exactly eight long.
        cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(JiaMiUtils.getkey(secret, "" + time).getBytes(StandardCharsets.UTF_8), "DES"),
                new IvParameterSpec(JiaMiUtils.getiv(secret, "" + time).getBytes(StandardCharsets.UTF_8)));
        // The signature is standard Base64 of the ciphertext.
        assertEquals("42", new String(cipher.doFinal(Base64.getDecoder().decode(signed)), StandardCharsets.UTF_8));
        // another second gives other keys, so the old signature does not read back
        assertEquals(false, signed.equals(DESUtil.en(time + 1, "appid-42", secret, "42")));
    }

    @Test
    public void encode2IsDesCbcWithPkcs5PaddingOnTheFirstEightBytesOfKeyAndIv() throws Exception {
        String data = "13800000000:pwd123:1700000000";
        // CBC and PKCS#5 worked out here by hand over single DES blocks
        byte[] plain = data.getBytes(StandardCharsets.UTF_8);
        // PKCS#5 always adds 1 to 8 bytes: the 29-byte text gets 3 bytes of value 3, making 32
        // bytes, or four blocks.
        int pad = 8 - plain.length % 8;
        byte[] padded = Arrays.copyOf(plain, plain.length + pad);
        Arrays.fill(padded, plain.length, padded.length, (byte) pad);
        // ECB without padding encrypts exactly one 8-byte block per doFinal, so the chaining can
        // be done by hand.
        Cipher block = Cipher.getInstance("DES/ECB/NoPadding");
        block.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("PLACEHOL".getBytes(StandardCharsets.US_ASCII), "DES"));
        // The first block is XORed with the IV and each later block with the previous ciphertext
        // block.
        byte[] chain = "PLACEHOL".getBytes(StandardCharsets.US_ASCII);
        byte[] out = new byte[padded.length];
        for (int i = 0; i < padded.length; i += 8) {
            byte[] x = new byte[8];
            for (int j = 0; j < 8; j++) {
                x[j] = (byte) (padded[i + j] ^ chain[j]);
            }
            chain = block.doFinal(x);
            System.arraycopy(chain, 0, out, i, 8);
        }
        String expected = Base64.getEncoder().encodeToString(out);

        // The expected value uses only the first eight bytes of the key and IV strings, so encode2
        // must cut them to that length.
        assertEquals(expected, DESUtil.encode2("PLACEHOLDER_DES_KEY", "PLACEHOLDER_DES_IV", data));
        // Pins md5Password for input abc with second argument 1 to a fixed lowercase hex digest.
        assertEquals("9098b617171e5464c43a69093fed6963", MD5Utils.md5Password("abc", 1));
    }
}
