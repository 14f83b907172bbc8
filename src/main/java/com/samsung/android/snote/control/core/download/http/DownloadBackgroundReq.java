/*
 * Fetches one background's download descriptor and unpacks its archive into the background image
 * folders. getPageUrl builds the request for a background id at portrait or landscape document
 * size. parseRecvData pulls the archive URL out of the JSON reply and hands it to setParsedData.
 * unzip later extracts the archive saved at dinfo.savePath. The m_bLand flag picks the sizes in
 * the URL and the landscape or portrait folders during extraction, so both steps follow the same
 * orientation.
 */
package com.samsung.android.snote.control.core.download.http;

import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadBackgroundReq extends DownloadReq {

    /**
     * The request type is fixed to BACKGROUND; the orientation flag goes to the parent constructor
     * with it.
     */
    public DownloadBackgroundReq(DownInfo down, boolean bLand) {
        super(DOWN_TYPE.BACKGROUND, down, bLand);
    }

    @Override
    public String getPageUrl(DownInfo dinfo) {
        
        // An empty string, not null, is returned when no server URL is available, so callers get a
        // blank URL.
        String retStr = "";
        String url = DownloadUtil.getProvisioningServerUrl();
        if (url == null) {
            return retStr;
        }
        
        if (m_bLand) {
            retStr = url + "/snote/background/download?width=" + LAND_DOC_WIDTH + "&height=" + LAND_DOC_HEIGHT +
                    "&id=" + dinfo.id + "&contenttype=json";
        } else {
            retStr = url + "/snote/background/download?width=" + DOC_WIDTH + "&height=" + DOC_HEIGHT +
                    "&id=" + dinfo.id + "&contenttype=json";
        }
        
        // Test mode only adds one more query parameter; the base URL and sizes stay the same.
        if (DownloadUtil.CONTENT_TEST_MODE) {
            retStr += "&status=9";
        }
        return retStr;
    }

    @Override
    protected int parseRecvData(String strRecv) {
        
        // url stays null if the reply is not valid JSON or lacks "backgrounditem". If that object
        // is present but "backgroundurl" is missing, getJsonStr yields "" instead. Either way
        // setParsedData still runs and 0 is returned, so callers must check the parsed value
        // themselves.
        String url = null;
        try {
            // !!!check error code
            JSONObject objMain = new JSONObject(strRecv);

            JSONObject objBg = DownloadUtil.getJsonObject(objMain, "backgrounditem");
            if (objBg != null) {
                url = DownloadUtil.getJsonStr(objBg, "backgroundurl");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // set data
        this.setParsedData(url);
        return 0;
    }
    @Override
    public int setProperty(DownInfo dinfo) {
        return 0;
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links before comparing. The trailing
     * separator stops a sibling folder with a shared prefix from passing: with base "/d/bg", the
     * target "/d/bg2/x" would pass a bare prefix test but fails against "/d/bg/".
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return target.startsWith(base);
    }
    
    @Override
    public int unzip(DownInfo dinfo) {
        FileInputStream oFis = null;
        ZipInputStream oZis = null;
        int result = -1;
        try {
            oFis = new FileInputStream(dinfo.savePath);
            oZis = new ZipInputStream(oFis);

            String oStrEntryName;
            ZipEntry oZipEntry;
            boolean fileOperation = true;
            
            // Only file entries whose names start with Background, Thumbnail or Preview are
            // extracted; directories and other entries are skipped. Each one is written under a
            // fixed name built from dinfo.id, so the entry's own name never becomes a file path.
            while ((oZipEntry = oZis.getNextEntry()) != null) {

                if (oZipEntry.isDirectory()) {
                    continue;
                }

                oStrEntryName = oZipEntry.getName();

                String oUnzipPath;
                File oBaseDir;

                if (oStrEntryName.startsWith("Background")) {
                    File path = new File(DownloadUtil.getDownloadBgPath(m_bLand));
                    if (!path.isDirectory()) {
                        path.mkdirs();
                    }
                    oBaseDir = path;
                    oUnzipPath = DownloadUtil.getDownloadBgPath(m_bLand) + DownloadUtil.getBackgroundFileName(dinfo.id, "png");
                } else if (oStrEntryName.startsWith("Thumbnail")) {
                    File path = new File(DownloadUtil.getDownloadBgThumbPath(m_bLand));
                    if (!path.isDirectory()) {
                        path.mkdirs();
                    }
                    oBaseDir = path;
                    oUnzipPath = DownloadUtil.getDownloadBgThumbPath(m_bLand) + DownloadUtil.getBackgroundThumbnailFileName(dinfo.id, "png");
                } else if (oStrEntryName.startsWith("Preview")) {
                    File path = new File(DownloadUtil.getDownloadBgPreviewPath(m_bLand));
                    if (!path.isDirectory()) {
                        path.mkdirs();
                    }
                    oBaseDir = path;
                    oUnzipPath = DownloadUtil.getDownloadBgPreviewPath(m_bLand) + DownloadUtil.getBackgroundPreviewFileName(dinfo.id, "png");
                } else {
                    continue;
                }

                
                File oUnzipFile = new File(oUnzipPath);
                // Returning here still goes through the finally block, which closes both streams
                // and deletes the archive.
                if (!isInsideDir(oBaseDir, oUnzipFile)) {
                    return -1;
                }
                // fileOperation keeps the result of deleting an older copy. The entry is written
                // anyway, and a failed delete only becomes -1 after the image check below.
                if (oUnzipFile.exists()) {
                    fileOperation = oUnzipFile.delete();
                }
                unZipFile(oZis, oUnzipFile);
                
                // If BitmapFactory cannot decode the written file, all three images for this id
                // are removed, including ones extracted from earlier entries, so no partial set is
                // left behind.
                if (BitmapFactory.decodeFile(oUnzipPath) == null) {
                    String oBGPath = DownloadUtil.getDownloadBgPath(m_bLand) + DownloadUtil.getBackgroundFileName(dinfo.id, "png");
                    if (new File(oBGPath).exists()) {
                        new File(oBGPath).delete();
                    }
                    String oBGTHPath = DownloadUtil.getDownloadBgThumbPath(m_bLand) + DownloadUtil.getBackgroundThumbnailFileName(dinfo.id, "png");
                    if (new File(oBGTHPath).exists()) {
                        new File(oBGTHPath).delete();
                    }
                    String oBGPRPath = DownloadUtil.getDownloadBgPreviewPath(m_bLand) + DownloadUtil.getBackgroundPreviewFileName(dinfo.id, "png");
                    if (new File(oBGPRPath).exists()) {
                        new File(oBGPRPath).delete();
                    }
                    return -1;
                }
                if (!fileOperation) {
                    return -1;
                }
            }
            result = 0;
        } catch (IOException e) {
            result = -1;
            e.printStackTrace();
        } catch (Exception e) {
            result = -1;
            e.printStackTrace();
        } finally {
            if (oZis != null) {
                try {
                    oZis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (oFis != null) {
                try {
                    oFis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The downloaded archive is removed on every path, success or failure, so a failed
            // unzip needs a fresh download.
            DownloadUtil.deleteZipFile(dinfo.savePath);
        }
        return result;
    }
    
}
