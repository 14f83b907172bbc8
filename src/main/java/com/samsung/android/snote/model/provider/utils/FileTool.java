/*
 * Computes uppercase hexadecimal MD5 checksums of files, compares a file against an expected
 * checksum, and copies an input stream into a file after creating any missing parent folders. The
 * digest object and both byte buffers are static and shared. The methods that use them are
 * synchronized on the class so concurrent callers cannot overwrite each other's data. isSameFile
 * builds on getMessageDigest and turns every failure into false.
 */
package com.samsung.android.snote.model.provider.utils;

import com.samsung.android.snote.control.core.common.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class FileTool {
    private static final String TAG = "FileTool";

    /**
     * Created lazily on the first digest and reset before each later one, so state from a previous
     * file never leaks into the next result.
     */
    private static MessageDigest mMessageDigest = null;
    private static byte[] mBytes = new byte[8192];
    /**
     * A one-mebibyte copy buffer, allocated at class load and used only inside writeToFile.
     */
    private static byte[] mFileBuffer = new byte[1024 * 1024];

    public synchronized static String getMessageDigest(String filepath) throws IOException, NoSuchAlgorithmException {
        // get MessageDigest once
        if (null == mMessageDigest) {
            mMessageDigest = MessageDigest.getInstance("MD5");
        } else {
            mMessageDigest.reset();
        }

        FileInputStream fis = new FileInputStream(filepath);
        try {
            while (true) {
                int len;
                len = fis.read(mBytes);
                if (len > 0) {
                    mMessageDigest.update(mBytes, 0, len);
                } else {
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //Hex String digest
        byte[] md5Data = mMessageDigest.digest();
        // make a StringBuilder
        StringBuilder hexDigest = new StringBuilder();
        int unsignedByte;
        for (int i = 0; i < md5Data.length; i ++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, so toHexString gives
            // two digits rather than a sign-extended int like ffffffff.
            unsignedByte = md5Data[i] & 0xFF;

            // Values 0 to 15 yield a single hex digit, so a leading zero keeps every byte two
            // characters wide; the 16 bytes of an MD5 digest always give 32 characters.
            if (unsignedByte <= 0x0F) {
                hexDigest.append('0');
            }
            hexDigest.append(Integer.toHexString(unsignedByte));
        }

        return hexDigest.toString().toUpperCase(Locale.getDefault());
    }

    public static boolean isSameFile(String filepath, String check_sum) {
        boolean isSame = false;
        String hexDigest;
        try {
            hexDigest = FileTool.getMessageDigest(filepath);
            // The comparison is case-sensitive against the uppercase digest, so an expected
            // checksum written in lowercase yields false.
            isSame = (hexDigest != null && hexDigest.equals(check_sum)) ? true : false;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isSame;
    }

    public synchronized static void writeToFile(InputStream inputStream, String filepath) throws IOException {
        FileOutputStream fileOpStream = null;

        try {
            // Create the parent folder of the target file if it is missing
            String[] file_name = filepath.split("/");
            // For "/a/b/c.txt" the split gives "c.txt", and stripping that many trailing
            // characters leaves the folder "/a/b/" to create.
            String real_file_name = file_name[file_name.length - 1];
            String real_folder_path = filepath.substring(0, filepath.length() - real_file_name.length());
            File folder = new File(real_folder_path);
            if (!folder.exists()) {
                boolean result;
                if (Constant.DEBUG_HIGH) {
                    Log.d(TAG, "Creating folder : " + real_folder_path);
                }
                result = folder.mkdirs();
                if (!result) {
                    Log.d(TAG, "ORSMetaResponse.fromBinaryFile(): Can not create directory. ");
                    throw new IOException();
                }
            }

            fileOpStream = new FileOutputStream(filepath);

            while (true) {
                // A read of 0 or -1 ends the loop; the input stream is not closed here and stays
                // owned by the caller.
                int len = inputStream.read(mFileBuffer);
                if (len > 0) {
                    fileOpStream.write(mFileBuffer, 0, len);
                } else {
                    break;
                }
            }

            fileOpStream.close();
        } catch (IOException e) {
            Log.d(TAG, "ORSMetaResponse.fromBinaryFile(): IO Exception ");
            // Closes the partly written file before rethrowing, so the caller still sees the
            // original IOException.
            if (null != fileOpStream) {
                fileOpStream.close();
            }
            throw e;
        }
    }
}
