/*
 * Shared voice-memo definitions: document keys for voice tags, fixed recording settings in
 * AudioFormat, and the FileInfo and TagInfo records passed between the voice memo control and its
 * callers.
 */
package com.samsung.android.snote.control.core.voicememo;

import java.util.Date;

public class VoiceData
{
    public static final String NOTEDOC_KEY_VOICE_DISPLAYNAME = "VoiceMemo_DisplayName";
    public static final String NOTEDOC_KEY_VOICETAG_FILENAME = "VoiceTag_Filename";
    public static final String NOTEDOC_KEY_VOICETAG_PAGEID = "VoiceTag_PageId";
    public static final String NOTEDOC_KEY_VOICETAG_POSITION = "VoiceTag_Position";

    public static final class AudioFormat
    {
        /**
         * Package-private, unlike the other getters, so only classes in this package can read the
         * output format value.
         */
        static int getOutputFormat()
        {
            return 1;
        }

        public static String getExtension()
        {
            return ".m4a";
        }

        public static String getMimeType()
        {
            return "audio/3gpp";
        }

        public static int getAudioEncoder()
        {
            return 3;
        }

        public static int getAudioEncodingBitrate()
        {
            return 128000;
        }

        public static int getAudioSamplingRate()
        {
            return 44100;
        }

        public static int getWarningSize()
        {
            return 83000;
        }
    }

    /**
     * Mutable record of one voice file; the no-argument constructor leaves every field null until
     * the caller sets it. The fileInfo field holds a Date.
     */
    public static class FileInfo
    {
        public String displayName;
        public String duration;
        public Date fileInfo;
        public String filePath;

        public FileInfo()
        {
        }

        /**
         * Argument order differs from field order: name, path, date, then duration.
         */
        public FileInfo(String name, String path, Date file, String duration)
        {
            this.displayName = name;
            this.filePath = path;
            this.fileInfo = file;
            this.duration = duration;
        }
    }

    /**
     * Ties a voice file to a page id and a start position; fields stay null and 0 until assigned,
     * since there is no constructor.
     */
    public static class TagInfo
    {
        public String fileName;
        public String filePath;
        public String pageId;
        public int startPosition;
    }
}
