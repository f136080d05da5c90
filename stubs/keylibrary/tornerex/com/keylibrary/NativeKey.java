/*
 * Stand-in for the maker's native key library (tornerex.com.keylibrary), which can't be had here.
 * It decrypts the answers of the API server's stand-in (stubs/MartApiServer.java): Base64, then AES with the key below.
 */
package tornerex.com.keylibrary;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class NativeKey {
    static final byte[] KEY = "u00863-stand-in!".getBytes();

    /**
     * @param text - Base64 로 인코딩한 AES 암호문
     * @return 평문, 복호화할 수 없으면 ""
     */
    public String decryptFromNative(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
