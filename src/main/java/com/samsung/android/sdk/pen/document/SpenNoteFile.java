package com.samsung.android.sdk.pen.document;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads and changes note files without opening them as documents. A note file holds a small open
 * header (size, orientation, app name, favourite flag, cover image, lock) and the note itself;
 * a locked note's body is encrypted with a key made from its password.
 */
public class SpenNoteFile {
    static final int MAGIC = 0x5350444E;
    /** Version 2 stretches a locked note's key (PBKDF2); a version 1 file keeps its single hash. */
    static final int VERSION = 2;

    private SpenNoteFile() {
    }

    /** The open part of a note file. */
    static final class Header {
        int width;
        int height;
        int orientation;
        String appName;
        boolean favorite;
        String coverName;
        byte[] coverImage;
        byte[] salt;
        byte[] passwordCheck;

        boolean isLocked() {
            return salt != null;
        }

        void write(DataOutputStream out) throws IOException {
            out.writeInt(width);
            out.writeInt(height);
            out.writeInt(orientation);
            SpenExtraData.writeString(out, appName);
            out.writeBoolean(favorite);
            SpenExtraData.writeString(out, coverName);
            SpenExtraData.writeBytes(out, coverImage);
            SpenExtraData.writeBytes(out, salt);
            SpenExtraData.writeBytes(out, passwordCheck);
        }

        void read(DataInputStream in) throws IOException {
            width = in.readInt();
            height = in.readInt();
            orientation = in.readInt();
            appName = SpenExtraData.readString(in);
            favorite = in.readBoolean();
            coverName = SpenExtraData.readString(in);
            coverImage = SpenExtraData.readBytes(in);
            salt = SpenExtraData.readBytes(in);
            passwordCheck = SpenExtraData.readBytes(in);
        }
    }

    /** A whole note file: its header and its body as stored (encrypted when locked). */
    static final class Contents {
        int version = VERSION;
        final Header header = new Header();
        byte[] body;
    }

    static Contents readFile(String filePath) throws IOException, SpenUnsupportedTypeException {
        if (filePath == null) {
            throw new IllegalArgumentException("filePath is null.");
        }
        File file = new File(filePath);
        if (!file.isFile()) {
            throw new IOException("[" + filePath + "] does not exist.");
        }
        return readStream(new FileInputStream(file), filePath);
    }

    static Contents readStream(InputStream stream, String name) throws IOException, SpenUnsupportedTypeException {
        DataInputStream in = new DataInputStream(stream);
        try {
            int magic;
            try {
                magic = in.readInt();
            } catch (IOException e) {
                throw new SpenUnsupportedTypeException("E_UNSUPPORTED_TYPE : [" + name + "] is not a note file");
            }
            if (magic != MAGIC) {
                throw new SpenUnsupportedTypeException("E_UNSUPPORTED_TYPE : [" + name + "] is not a note file");
            }
            int version = in.readInt();
            if (version > VERSION) {
                throw new SpenUnsupportedVersionException("E_UNSUPPORTED_VERSION : [" + name + "] has version " + version);
            }
            Contents contents = new Contents();
            contents.version = version;
            byte[] header = SpenExtraData.readBytes(in);
            contents.header.read(new DataInputStream(new ByteArrayInputStream(header)));
            contents.body = SpenExtraData.readBytes(in);
            return contents;
        } finally {
            in.close();
        }
    }

    /** Writes next to the file first, so a failed write leaves the old file whole. */
    static void writeFile(String filePath, Contents contents) throws IOException {
        File file = new File(filePath);
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot make the folder of [" + filePath + "]");
        }
        File temp = new File(filePath + ".tmp");
        DataOutputStream out = new DataOutputStream(new FileOutputStream(temp));
        try {
            out.writeInt(MAGIC);
            out.writeInt(contents.version);
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            contents.header.write(new DataOutputStream(header));
            SpenExtraData.writeBytes(out, header.toByteArray());
            SpenExtraData.writeBytes(out, contents.body);
        } finally {
            out.close();
        }
        if (!temp.renameTo(file)) {
            temp.delete();
            throw new IOException("cannot write [" + filePath + "]");
        }
    }

    private static byte[] key(byte[] salt, String password, int version) {
        try {
            if (version >= 2) {
                return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                        .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 100000, 128)).getEncoded();
            }
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt);
            digest.update(password.getBytes("UTF-8"));
            return Arrays.copyOf(digest.digest(), 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] check(byte[] key) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(key);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] crypt(int mode, byte[] key, byte[] iv, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plain body of a note; a locked note needs its password. */
    static byte[] openBody(Contents contents, String password) {
        Header header = contents.header;
        if (!header.isLocked()) {
            return contents.body;
        }
        if (password == null) {
            throw new SpenInvalidPasswordException("E_INVALID_PASSWORD : the file is locked");
        }
        byte[] key = key(header.salt, password, contents.version);
        if (!MessageDigest.isEqual(check(key), header.passwordCheck)) {
            throw new SpenInvalidPasswordException("E_INVALID_PASSWORD : the password is wrong");
        }
        byte[] iv = Arrays.copyOf(contents.body, 16);
        return crypt(Cipher.DECRYPT_MODE, key, iv, Arrays.copyOfRange(contents.body, 16, contents.body.length));
    }

    /** Stores a plain body, encrypted with password when one is given, unlocked otherwise. */
    static void sealBody(Contents contents, byte[] body, String password) {
        Header header = contents.header;
        contents.version = VERSION;
        if (password == null) {
            header.salt = null;
            header.passwordCheck = null;
            contents.body = body;
            return;
        }
        SecureRandom random = new SecureRandom();
        header.salt = new byte[16];
        random.nextBytes(header.salt);
        byte[] key = key(header.salt, password, VERSION);
        header.passwordCheck = check(key);
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        byte[] sealed = crypt(Cipher.ENCRYPT_MODE, key, iv, body);
        contents.body = new byte[16 + sealed.length];
        System.arraycopy(iv, 0, contents.body, 0, 16);
        System.arraycopy(sealed, 0, contents.body, 16, sealed.length);
    }

    // ---- public calls -----------------------------------------------------------------------

    /** The header of a note file, null when the file can't be read as one. */
    private static Header headerOf(String filePath) {
        try {
            return readFile(filePath).header;
        } catch (Exception e) {
            return null;
        }
    }

    /** True when the file is a note file this library reads. */
    public static boolean isValid(String filePath) {
        return headerOf(filePath) != null;
    }

    /** False also when the file is no note file. */
    public static boolean isLocked(String filePath) {
        Header header = headerOf(filePath);
        return header != null && header.isLocked();
    }

    /** SpenNoteDoc.ORIENTATION_PORTRAIT also when the file is no note file. */
    public static int getOrientation(String filePath) {
        Header header = headerOf(filePath);
        return header == null ? SpenNoteDoc.ORIENTATION_PORTRAIT : header.orientation;
    }

    /** Null also when the file is no note file. */
    public static String getAppName(String filePath) {
        Header header = headerOf(filePath);
        return header == null ? null : header.appName;
    }

    /** False also when the file is no note file. */
    public static boolean isFavorite(String filePath) {
        Header header = headerOf(filePath);
        return header != null && header.favorite;
    }

    public static void setFavorite(String filePath, boolean favorite) throws IOException, SpenUnsupportedTypeException {
        Contents contents = readFile(filePath);
        contents.header.favorite = favorite;
        writeFile(filePath, contents);
    }

    /** Locks an unlocked note with a password. */
    public static void lock(Context context, String filePath, String password) throws IOException, SpenUnsupportedTypeException {
        if (password == null) {
            throw new IllegalArgumentException("password is null.");
        }
        Contents contents = readFile(filePath);
        if (contents.header.isLocked()) {
            throw new IllegalStateException("[" + filePath + "] is already locked.");
        }
        sealBody(contents, contents.body, password);
        writeFile(filePath, contents);
    }

    public static void unlock(Context context, String filePath, String password) throws IOException, SpenUnsupportedTypeException {
        Contents contents = readFile(filePath);
        if (!contents.header.isLocked()) {
            throw new SpenInvalidPasswordException("E_INVALID_PASSWORD : [" + filePath + "] is not locked");
        }
        sealBody(contents, openBody(contents, password), null);
        writeFile(filePath, contents);
    }

    /**
     * Puts the picture in imagePath on the note's cover, keeping the picture's file name; null
     * takes the cover away. A locked note needs its password.
     */
    public static void setCoverImage(Context context, String filePath, String password, String imagePath) throws IOException, SpenUnsupportedTypeException {
        Contents contents = readFile(filePath);
        openBody(contents, password);
        contents.header.coverName = imagePath == null ? null : new File(imagePath).getName();
        contents.header.coverImage = imagePath == null ? null : readAll(new File(imagePath));
        writeFile(filePath, contents);
    }

    /**
     * Writes the note's cover picture, under the name it was set with, into the app's cache and
     * returns its path; null when the note has no cover or can't be read.
     */
    public static String getCoverImagePath(Context context, String filePath) {
        Header header = headerOf(filePath);
        if (header == null || header.coverImage == null) {
            return null;
        }
        File folder = new File(context.getCacheDir(), "spen_cover_" + Integer.toHexString(new File(filePath).getAbsolutePath().hashCode()));
        folder.mkdirs();
        File file = new File(folder, header.coverName == null ? "cover.png" : new File(header.coverName).getName());
        try {
            writeAll(file, header.coverImage);
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    /** Copies the note file at srcPath to dstPath; anything but a note file is refused. */
    public static void copy(String dstPath, String srcPath) throws IOException, SpenUnsupportedTypeException {
        writeFile(dstPath, readFile(srcPath));
    }

    /** The copy of a note's changes that SpenNoteDoc.close keeps while they are not saved. */
    static File recoveryFile(Context context, String filePath) {
        File folder = new File(context.getCacheDir(), "spen_recovery");
        return new File(folder, Integer.toHexString(new File(filePath).getAbsolutePath().hashCode()) + "_" + new File(filePath).getName());
    }

    /**
     * True when a note opened from filePath was closed with changes that were not saved; opening
     * it again without ignoring them brings them back.
     */
    public static boolean hasUnsavedData(Context context, String filePath, long time) {
        return recoveryFile(context, filePath).isFile();
    }

    static byte[] readAll(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(bytes);
        } finally {
            in.close();
        }
        return bytes;
    }

    static void writeAll(File file, byte[] bytes) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }
}
