package crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request/response and stored-session encoding: AES (CBC, PKCS5) over UTF-8 text, carried as
 * Base64 without line breaks. Mode 1 encrypts and mode 2 decrypts, as javax.crypto's
 * ENCRYPT_MODE and DECRYPT_MODE. The secret is one setting shared with the server
 * ("teamdifs.cipher.key"); key and IV are derived from it, so the same text always gives the
 * same cipher text. Text that is not cipher text decrypts to null.
 */
public class CipherCodec {
    public static final String KEY_SETTING = "teamdifs.cipher.key";

    private final int version;

    public CipherCodec(int version) {
        this.version = version;
    }

    public String process(int mode, String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(
                    (System.getProperty(KEY_SETTING, "teamdifs-field-staff") + version)
                            .getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"),
                    new IvParameterSpec(Arrays.copyOfRange(digest, 16, 32)));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(
                        cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getDecoder().decode(text.trim())),
                    StandardCharsets.UTF_8);
        } catch (Exception notCipherText) {
            return null;
        }
    }
}
