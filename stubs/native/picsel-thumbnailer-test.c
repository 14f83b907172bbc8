/*
 * Stand-in for the PDF renderer's native thumbnailer library (libpicsel-thumbnailer-test) behind
 * Pdf2Image's ThumbnailGenerator_* calls. A renderer is not rebuilt: this plain stand-in opens the
 * document, counts its pages from the PDF's page objects (each "/Type /Page"), and writes for each
 * requested page a plain white image of the requested size, named page-NNNN.jpg in the output
 * folder as the importers read them. Only the JPEG output that the importers ask for is written
 * (an output format other than JPEG gives -1). The build compiles it for the machine it runs on
 * (see pom.xml, native-stand-ins).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_DOCUMENTS 16
#define OUTPUT_TYPE_JPG 2

static int pageCounts[MAX_DOCUMENTS];
static int loaded[MAX_DOCUMENTS];

static int isPdfWhiteSpace(unsigned char c)
{
    return c == ' ' || c == '\t' || c == '\r' || c == '\n' || c == '\f' || c == '\0';
}

static int isPdfDelimiter(unsigned char c)
{
    return isPdfWhiteSpace(c) || strchr("()<>[]{}/%", c) != NULL;
}

/* Counts the page objects: "/Type" then "/Page" as a whole name (not "/Pages"). */
static int countPages(const unsigned char *data, long size)
{
    int pages = 0;
    for (long i = 0; i + 5 <= size; i++) {
        if (memcmp(data + i, "/Type", 5) != 0 || (i + 5 < size && !isPdfDelimiter(data[i + 5]))) {
            continue;
        }
        long j = i + 5;
        while (j < size && isPdfWhiteSpace(data[j])) {
            j++;
        }
        if (j + 5 <= size && memcmp(data + j, "/Page", 5) == 0 && (j + 5 == size || isPdfDelimiter(data[j + 5]))) {
            pages++;
        }
    }
    return pages;
}

JNIEXPORT jint JNICALL
Java_com_samsung_android_snote_control_core_fileconverter_Pdf2Image_ThumbnailGenerator_1initialise(JNIEnv *env, jclass cls, jint flags)
{
    return 0;
}

JNIEXPORT void JNICALL
Java_com_samsung_android_snote_control_core_fileconverter_Pdf2Image_ThumbnailGenerator_1finalise(JNIEnv *env, jclass cls)
{
}

JNIEXPORT jlong JNICALL
Java_com_samsung_android_snote_control_core_fileconverter_Pdf2Image_ThumbnailGenerator_1documentLoad(JNIEnv *env, jclass cls,
        jstring filePath, jint flags)
{
    if (filePath == NULL) {
        return -1;
    }
    const char *path = (*env)->GetStringUTFChars(env, filePath, NULL);
    if (path == NULL) {
        return -1;
    }
    FILE *in = fopen(path, "rb");
    (*env)->ReleaseStringUTFChars(env, filePath, path);
    if (in == NULL) {
        return -1;
    }
    long size = 0;
    unsigned char *data = NULL;
    if (fseek(in, 0, SEEK_END) == 0 && (size = ftell(in)) > 0 && fseek(in, 0, SEEK_SET) == 0) {
        data = malloc(size);
        if (data != NULL && fread(data, 1, size, in) != (size_t) size) {
            free(data);
            data = NULL;
        }
    }
    fclose(in);
    /* Only a PDF opens: its header comes first. */
    if (data == NULL || size < 5 || memcmp(data, "%PDF-", 5) != 0) {
        free(data);
        return -1;
    }
    int pages = countPages(data, size);
    free(data);
    for (int i = 0; i < MAX_DOCUMENTS; i++) {
        if (__sync_bool_compare_and_swap(&loaded[i], 0, 1)) {
            pageCounts[i] = pages;
            return i + 1;
        }
    }
    return -1;
}

JNIEXPORT jint JNICALL
Java_com_samsung_android_snote_control_core_fileconverter_Pdf2Image_ThumbnailGenerator_1documentUnload(JNIEnv *env, jclass cls, jlong document)
{
    if (document < 1 || document > MAX_DOCUMENTS || !loaded[document - 1]) {
        return -1;
    }
    pageCounts[document - 1] = 0;
    loaded[document - 1] = 0;
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_samsung_android_snote_control_core_fileconverter_Pdf2Image_ThumbnailGenerator_1documentGetNumPages(JNIEnv *env, jclass cls, jlong document)
{
    if (document < 1 || document > MAX_DOCUMENTS || !loaded[document - 1]) {
        return -1;
    }
    return pageCounts[document - 1];
}

typedef struct {
    FILE *out;
    unsigned int bits;
    int count;
} BitWriter;

/* Entropy-coded bits, most significant first, with a 0x00 stuffed after each 0xFF byte. */
static void putBits(BitWriter *writer, unsigned int value, int length)
{
    for (int i = length - 1; i >= 0; i--) {
        writer->bits = (writer->bits << 1) | ((value >> i) & 1);
        if (++writer->count == 8) {
            fputc(writer->bits, writer->out);
            if (writer->bits == 0xFF) {
                fputc(0, writer->out);
            }
            writer->bits = 0;
            writer->count = 0;
        }
    }
}

/*
 * A baseline grey JPEG of one white tone: every 8x8 block has the same DC value and no AC
 * coefficient, so the first block codes the DC value (category 10, 1016 with a quantizer of 1)
 * and each later block codes a DC difference of 0, then end-of-block.
 */
static int writeWhiteJpeg(const char *path, int width, int height)
{
    static const unsigned char header[] = {
        0xFF, 0xD8,
        0xFF, 0xE0, 0x00, 0x10, 'J', 'F', 'I', 'F', 0, 1, 1, 0, 0, 1, 0, 1, 0, 0,
    };
    FILE *out = fopen(path, "wb");
    if (out == NULL) {
        return 0;
    }
    fwrite(header, 1, sizeof(header), out);
    /* Quantization table 0: all ones. */
    fputc(0xFF, out); fputc(0xDB, out); fputc(0x00, out); fputc(0x43, out); fputc(0x00, out);
    for (int i = 0; i < 64; i++) {
        fputc(1, out);
    }
    /* Frame: 8 bits, height, width, one component (id 1, 1x1 sampling, table 0). */
    unsigned char frame[] = { 0xFF, 0xC0, 0x00, 0x0B, 8, height >> 8, height & 0xFF, width >> 8, width & 0xFF, 1, 1, 0x11, 0 };
    fwrite(frame, 1, sizeof(frame), out);
    /* DC table 0: categories 0 and 10 as the 2-bit codes 00 and 01. AC table 0: end-of-block as 0. */
    unsigned char dc[] = { 0xFF, 0xC4, 0x00, 0x15, 0x00, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x00, 0x0A };
    unsigned char ac[] = { 0xFF, 0xC4, 0x00, 0x14, 0x10, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x00 };
    fwrite(dc, 1, sizeof(dc), out);
    fwrite(ac, 1, sizeof(ac), out);
    unsigned char scan[] = { 0xFF, 0xDA, 0x00, 0x08, 1, 1, 0x00, 0, 63, 0 };
    fwrite(scan, 1, sizeof(scan), out);

    BitWriter writer = { out, 0, 0 };
    long blocks = (long) ((width + 7) / 8) * ((height + 7) / 8);
    for (long b = 0; b < blocks; b++) {
        if (b == 0) {
            putBits(&writer, 1, 2);
            putBits(&writer, 1016, 10);
        } else {
            putBits(&writer, 0, 2);
        }
        putBits(&writer, 0, 1);
    }
    if (writer.count > 0) {
        putBits(&writer, 0x7F, 8 - writer.count);
    }
    fputc(0xFF, out);
    fputc(0xD9, out);
    int ok = !ferror(out);
    return fclose(out) == 0 && ok;
}

/* Writes pages startPage..endPage (clipped to the document) and returns how many were written. */
JNIEXPORT jint JNICALL
Java_com_samsung_android_snote_control_core_fileconverter_Pdf2Image_ThumbnailGenerator_1documentGenerateThumbnails(JNIEnv *env, jclass cls,
        jlong document, jint width, jint height, jint thumbnailMode, jint outputFormat, jint imageQuality,
        jint startPage, jint endPage, jstring outputDir, jint evenStartPage, jint evenOddPageIndicator)
{
    if (document < 1 || document > MAX_DOCUMENTS || !loaded[document - 1] || outputDir == NULL
            || outputFormat != OUTPUT_TYPE_JPG || width <= 0 || height <= 0 || width > 65535 || height > 65535) {
        return -1;
    }
    int last = pageCounts[document - 1] - 1;
    if (endPage < last) {
        last = endPage;
    }
    const char *dir = (*env)->GetStringUTFChars(env, outputDir, NULL);
    if (dir == NULL) {
        return -1;
    }
    int written = 0;
    size_t length = strlen(dir) + 32;
    char *path = malloc(length);
    for (int page = startPage < 0 ? 0 : startPage; path != NULL && page <= last; page++) {
        snprintf(path, length, "%s/page-%04d.jpg", dir, page);
        if (!writeWhiteJpeg(path, width, height)) {
            break;
        }
        written++;
    }
    free(path);
    (*env)->ReleaseStringUTFChars(env, outputDir, dir);
    return written;
}
