/*
 * Static helpers for AES encryption with a caller-supplied key, RSA encryption, loading an RSA
 * public key from an app asset, and gzip compression, plus a string conversion delegated to b_2.
 * The methods share no state and can be called in any order. The AES and gzip helpers print
 * failures and return null, so callers must check for null. The RSA and key-loading helpers report
 * failures by throwing.
 */
package com.amap.api.a.a;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.zip.GZIPOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class d {

    public static byte[] a = {1, 2, 3, 4, 5, 6, 7, 8};

    /**
     * Encrypts data with AES under the given raw key and leaves the mode and padding to the
     * provider's default for "AES". Any failure, such as a key length AES rejects, is printed and
     * gives null.
     */
    static byte[] a(byte[] keyBytes, byte[] data) {
        byte[] encrypted = null;
        try {
            Key secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher instance = Cipher.getInstance("AES");
            // 1 is Cipher.ENCRYPT_MODE.
            instance.init(1, secretKeySpec);
            encrypted = instance.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e2) {
            e2.printStackTrace();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return encrypted;
    }

    /**
     * RSA with PKCS#1 v1.5 padding in a single doFinal, so data can be at most the modulus size
     * minus 11 bytes, e.g. 245 bytes for a 2048-bit key. Errors propagate to the caller.
     */
    public static byte[] a(byte[] data, Key key) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        Cipher instance = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        instance.init(1, key);
        return instance.doFinal(data);
    }

    /**
     * Parses the asset public_key.der as an X.509 certificate and rebuilds its public key through
     * an RSA KeyFactory. A missing or unparsable certificate returns null, while algorithm,
     * key-spec and null failures become a checked Exception.
     */
    public static PublicKey a(Context context) throws Exception {
        AssetManager assets = context.getAssets();
        PublicKey publicKey = null;
        try {
            InputStream open = assets.open("public_key.der");
            CertificateFactory instance = CertificateFactory.getInstance("X.509");
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            Certificate generateCertificate = instance.generateCertificate(open);
            open.close();
            publicKey = keyFactory.generatePublic(
                    new X509EncodedKeySpec(generateCertificate.getPublicKey().getEncoded()));
        } catch (IOException | CertificateException e2) {
            // an unreadable or corrupt certificate yields a null key
            publicKey = null;
        } catch (NoSuchAlgorithmException e3) {
            throw new Exception("\ufffd\u07b4\ufffd\ufffd\u3de8");
        } catch (InvalidKeySpecException e4) {
            throw new Exception("\ufffd\ufffd\u053f\ufffd\u01f7\ufffd");
        } catch (NullPointerException e5) {
            throw new Exception("\ufffd\ufffd\u053f\ufffd\ufffd\ufffd\u03aa\ufffd\ufffd");
        }
        return publicKey;
    }

    /**
     * Compresses data with gzip in memory. finish() flushes the gzip trailer before the bytes are
     * taken. Any exception, including one from null input, is printed and gives null.
     */
    public static byte[] a(byte[] data) {
        byte[] compressed = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gZIPOutputStream.write(data);
            gZIPOutputStream.finish();
            gZIPOutputStream.close();
            compressed = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return compressed;
    }

    public static String b(byte[] data) {
        return b_2.a(data);
    }
}
