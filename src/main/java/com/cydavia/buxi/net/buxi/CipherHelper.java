package com.cydavia.buxi.net.buxi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;

public class CipherHelper {
    private static final String ALGORITHM = "AES";
    private static final String CIPHER_MODE = "AES/CTR/NOPADDING";


    /**
     * byte[] 값을 암호화한다.
     *
     * @param raw 암호화할 byte[]형 데이터
     * @param hexKey 키 생성을 위한 헥스 값
     * @param hexIv IV 생성을 위한 헥스 값
     * @return 암호화된 바이트
     */
    public static byte[] encrypt(byte[] raw, String hexKey, String hexIv) {
        try {
            SecretKeySpec key = new SecretKeySpec(Hex.decodeHex(hexKey.toCharArray()), ALGORITHM);
            IvParameterSpec iv = new IvParameterSpec(Hex.decodeHex(hexIv.toCharArray()));
            Cipher cipher = Cipher.getInstance(CIPHER_MODE);
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            return cipher.doFinal(raw);
        } catch (Exception e) {
            throw new EncryptException("Failed to Encrypt!", e);
        }
    }

    /**
     * 문자열을 암호화한 후 Base64로 인코딩하여 UTF-8 String으로 반환한다.
     *
     * @param data 암호화할 데이터
     * @param hexKey 키 생성을 위한 헥스 값
     * @param hexIv IV 생성을 위한 헥스 값
     * @return 암호화된 데이터
     */
    public static String encryptWithBase64(String data, String hexKey, String hexIv) {
        try {
            SecretKeySpec key = new SecretKeySpec(Hex.decodeHex(hexKey.toCharArray()), ALGORITHM);
            IvParameterSpec iv = new IvParameterSpec(Hex.decodeHex(hexIv.toCharArray()));
            Cipher cipher = Cipher.getInstance(CIPHER_MODE);
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] encrypted = cipher.doFinal(data.getBytes("UTF-8"));
            return new String(Base64.encodeBase64(encrypted), "UTF-8");
        } catch (Exception e) {
            throw new EncryptException("Failed to Encrypt!", e);
        }
    }

    /**
     * byte[]를 암호화한 후 Base64로 인코딩한다.
     *
     * @param data 암호화할 데이터
     * @param hexKey 키 생성을 위한 헥스 값
     * @param hexIv IV 생성을 위한 헥스 값
     * @return 암호화된 데이터
     */
    public static byte[] encryptWithBase64(byte[] data, String hexKey, String hexIv) {
        try {
            SecretKeySpec key = new SecretKeySpec(Hex.decodeHex(hexKey.toCharArray()), ALGORITHM);
            IvParameterSpec iv = new IvParameterSpec(Hex.decodeHex(hexIv.toCharArray()));
            Cipher cipher = Cipher.getInstance(CIPHER_MODE);
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            return Base64.encodeBase64(cipher.doFinal(data));
        } catch (Exception e) {
            throw new EncryptException("Failed to Encrypt!", e);
        }

    }

    /**
     * byte[]를 복호화한다.
     *
     * @param raw 복호화할 데이터
     * @param hexKey 키 생성을 위한 헥스 값
     * @param hexIv IV 생성을 위한 헥스 값
     * @return 복호화된 데이터
     */
    public static byte[] decrypt(byte[] raw, String hexKey, String hexIv) {
        try {
            SecretKeySpec key = new SecretKeySpec(Hex.decodeHex(hexKey.toCharArray()), ALGORITHM);
            IvParameterSpec iv = new IvParameterSpec(Hex.decodeHex(hexIv.toCharArray()));
            Cipher cipher = Cipher.getInstance(CIPHER_MODE);
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            return cipher.doFinal(raw);
        } catch (Exception e) {
            throw new EncryptException("Failed to Decrypt!", e);
        }
    }

    /**
     * Base64로 디코딩한 후 복호화한다.
     *
     * @param data 복호화할 데이터
     * @param hexKey 키 생성을 위한 헥스 값
     * @param hexIv IV 생성을 위한 헥스 값
     * @return 복호화된 데이터
     */
    public static String decryptWithBase64(String data, String hexKey, String hexIv) {
        try {
            SecretKeySpec key = new SecretKeySpec(Hex.decodeHex(hexKey.toCharArray()), ALGORITHM);
            IvParameterSpec iv = new IvParameterSpec(Hex.decodeHex(hexIv.toCharArray()));
            Cipher cipher = Cipher.getInstance(CIPHER_MODE);
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            byte[] byteStr = Base64.decodeBase64(data.getBytes());
            return new String(cipher.doFinal(byteStr), "UTF-8");
        } catch (Exception e) {
            throw new EncryptException("Failed to Decrypt!", e);
        }
    }

    /**
     * Base64로 디코딩한 후 복호화한다.
     *
     * @param data 복호화할 데이터
     * @param hexKey 키 생성을 위한 헥스 값
     * @param hexIv IV 생성을 위한 헥스 값
     * @return 복호화된 데이터
     */
    public static byte[] decryptWithBase64(byte[] data, String hexKey, String hexIv) {
        try {
            SecretKeySpec key = new SecretKeySpec(Hex.decodeHex(hexKey.toCharArray()), ALGORITHM);
            IvParameterSpec iv = new IvParameterSpec(Hex.decodeHex(hexIv.toCharArray()));
            Cipher cipher = Cipher.getInstance(CIPHER_MODE);
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            return cipher.doFinal(Base64.decodeBase64(data));
        } catch (Exception e) {
            throw new EncryptException("Failed to Decrypt!", e);
        }
    }

    /**
     * byte 배열을 압축 해제한다.
     * 
     * @param input 압축 해제할 데이터
     * @return 압축 해제된 데이터
     * @throws IOException
     * @throws DataFormatException
     */
    public static byte[] deCompress(byte[] input) throws IOException, DataFormatException {
        Inflater inflater = new Inflater();
        inflater.setInput(input);

        ByteArrayOutputStream bos = null;

        try {
            bos = new ByteArrayOutputStream(input.length);
            byte[] buffer = new byte[1024];

            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new DataFormatException("Incomplete compressed data");
                }
                bos.write(buffer, 0, count);
            }

            return bos.toByteArray();
        } finally {
            if (bos != null) {
                bos.close();
            }
            inflater.end();
        }

    }

    /**
     * byte 배열을 압축한다.
     *
     * @param input 압축할 데이터
     * @return 압축된 데이터
     * @throws IOException
     */
    public static byte[] compress(byte[] input) throws IOException {
        Deflater def = new Deflater();
        def.setInput(input);

        ByteArrayOutputStream bos = null;

        try {
            bos = new ByteArrayOutputStream(input.length);

            def.finish();
            byte[] buffer = new byte[1024];

            while (!def.finished()) {
                int count = def.deflate(buffer);
                bos.write(buffer, 0, count);
            }

            return bos.toByteArray();
        } finally {
            if (bos != null) {
                bos.close();
            }
            def.end();
        }

    }

    
    public static String generateHexKey() {
        String hexKey = null;
        try {
            KeyGenerator kgen = KeyGenerator.getInstance(CipherHelper.ALGORITHM);
            kgen.init(128);
            SecretKey k = kgen.generateKey();
            byte[] key = k.getEncoded();
            char[] byteHex = Hex.encodeHex(key);
            hexKey = new String(byteHex);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hexKey;
    }
}
