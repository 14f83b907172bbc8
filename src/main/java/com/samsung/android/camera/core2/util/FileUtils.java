/*
 * Static helpers that write image and byte data to files and prepare paths for them. Writers take
 * a byte array, a ByteBuffer, an android.media.Image or an ImageBuffer and send it through a
 * FileOutputStream, for ByteBuffers through that stream's FileChannel, closing channel then stream
 * in a finally block. Write failures are logged through CLog and swallowed: saveToFile reports
 * them as false, while dumpToFile returns nothing. createFile and makeDirectory create missing
 * parent directories, and getNativeFileDescriptor reads the integer behind a FileDescriptor by
 * reflection.
 */
package com.samsung.android.camera.core2.util;

import android.media.Image;
import android.os.Environment;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class FileUtils {

    private static final CLog.Tag TAG = new CLog.Tag(FileUtils.class.getSimpleName());

    /**
     * Returns the file, now empty or freshly created, or null on failure. An existing file is
     * deleted and then created again empty. A missing file first needs a parent path, so a bare
     * name such as new File("a.jpg") returns null; missing parent directories are created with
     * mkdirs.
     */
    public static File createFile(File file) {

        if (file == null) {
            return null;
        }

        try {
            if (file.exists()) {
                file.delete();
            } else {
                File parentDir = file.getParentFile();
                if (parentDir == null) {
                    CLog.e(TAG, "createFile fail - can't find parentDir");
                    return null;
                }

                if (!parentDir.exists()) {
                    if (!parentDir.mkdirs()) {
                        CLog.e(TAG, "createFile fail - can't create parentDir");
                        return null;
                    }
                }
            }

            file.createNewFile();
        } catch (Exception e) {
            CLog.e(TAG, "createFile fail - " + e);
            return null;
        }
        return file;
    }

    /**
     * Writes the whole array to fileName inside the public DCIM directory, overwriting any file
     * already there. Null arguments do nothing, and errors are only logged.
     */
    public static void dumpToFile(byte[] dumpData, String fileName) {
        if (dumpData == null || fileName == null) {
            return;
        }

        File f = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getAbsolutePath(), fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            fos.write(dumpData);
        } catch (Exception e) {
            CLog.e(TAG, "dumpToFile fail - " + e);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    /**
     * Writes dumpData's remaining bytes, from position to limit, to fileName in public DCIM. The
     * channel write advances the buffer's position, so a caller that reuses the buffer has to
     * rewind it.
     */
    public static void dumpToFile(ByteBuffer dumpData, String fileName) throws IOException {
        if (dumpData == null || fileName == null) {
            return;
        }

        File f = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getAbsolutePath(), fileName);
        FileOutputStream fos = null;
        FileChannel fc = null;
        try {
            fos = new FileOutputStream(f);
            fc = fos.getChannel();
            fc.write(dumpData);
        } catch (Exception e) {
            CLog.e(TAG, "dumpToFile fail - " + e);
        } finally {
            try {
                if (fc != null) {
                    fc.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    /**
     * Same as the DCIM variant, but writes to the given File. The caller picks the path and must
     * make sure its directory exists, because FileOutputStream does not create parent directories.
     */
    public static void dumpToFile(ByteBuffer dumpData, File file) throws IOException {
        if (dumpData == null || file == null) {
            return;
        }

        FileOutputStream fos = null;
        FileChannel fc = null;
        try {
            fos = new FileOutputStream(file);
            fc = fos.getChannel();
            fc.write(dumpData);
        } catch (Exception e) {
            CLog.e(TAG, "dumpToFile fail - " + e);
        } finally {
            try {
                if (fc != null) {
                    fc.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    /**
     * Returns the OS-level descriptor number by reading the private descriptor field of
     * java.io.FileDescriptor through reflection. It returns -1 when fd is null or the field can't
     * be read.
     */
    public static int getNativeFileDescriptor(FileDescriptor fd) {
        int result = -1;

        if (fd != null) {
            try {
                Field driField = FileDescriptor.class.getDeclaredField("descriptor");
                driField.setAccessible(true);
                result = driField.getInt(fd);
            } catch (Exception e) {
                CLog.e(TAG, "getNativeFileDescriptor fail - " + e);
            }
        }

        return result;
    }

    /**
     * Returns true when the path already exists, without checking that it is a directory, or when
     * mkdirs creates it along with any missing parents. Returns false for null or when creation
     * fails.
     */
    public static boolean makeDirectory(String directoryPath) {
        if (directoryPath == null) {
            return false;
        }

        File dir = new File(directoryPath);
        if (!dir.exists()) {
            return dir.mkdirs();
        }
        return true;
    }

    /**
     * Gets the image's bytes as a ByteBuffer through NativeUtils and writes them. Returns true
     * only when the write finishes without an exception.
     */
    public static boolean saveToFile(Image image, File file) {
        if (image == null || file == null) {
            return false;
        }

        ByteBuffer byteBuffer = NativeUtils.getByteBufferfromImage(image);
        FileOutputStream fos = null;
        FileChannel fc = null;
        try {
            fos = new FileOutputStream(file);
            fc = fos.getChannel();
            // rewind sets the position to zero, so the buffer is written from its start up to its
            // limit, whatever position it came back with. A null buffer throws inside the try and
            // so yields false.
            fc.write(byteBuffer.rewind());
        } catch (Exception e) {
            CLog.e(TAG, "saveToFile fail - " + e);
            return false;
        } finally {
            try {
                if (fc != null) {
                    fc.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                // nothing to do
            }
        }
        return true;
    }

    /**
     * Copies the ImageBuffer's bytes into a new heap buffer sized to its capacity, then writes
     * that buffer. The copy runs before the try, so an exception from it propagates instead of
     * returning false.
     */
    public static boolean saveToFile(ImageBuffer buffer, File file) {
        if (buffer == null || file == null) {
            return false;
        }

        ByteBuffer dst = ByteBuffer.allocate(buffer.capacity());
        buffer.get(dst);

        FileOutputStream fos = null;
        FileChannel fc = null;
        try {
            fos = new FileOutputStream(file);
            fc = fos.getChannel();
            // rewind returns dst to position zero, so the write begins at the start of dst and not
            // where the copy left it.
            fc.write(dst.rewind());
        } catch (Exception e) {
            CLog.e(TAG, "saveToFile fail - " + e);
            return false;
        } finally {
            try {
                if (fc != null) {
                    fc.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                // nothing to do
            }
        }
        return true;
    }

    /**
     * Writes the whole array, overwriting the file. result becomes true only after write returns,
     * so null input or any exception gives false.
     */
    public static boolean saveToFile(byte[] byteArray, File file) {
        boolean result = false;

        if (byteArray != null && file != null) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                fos.write(byteArray);
                result = true;
            } catch (Exception e) {
                result = false;
                CLog.e(TAG, "saveToFile fail - " + e);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        // nothing to do
                    }
                }
            }
        }

        return result;
    }
}
