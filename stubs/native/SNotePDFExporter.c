/*
 * Stand-in for the maker's native PDF writer library (libSNotePDFExporter), which SPD2PDFExporter
 * calls through nativePDF_open, nativePDF_addPage and nativePDF_save (ExtractPDF and PdfExporter
 * load it). A small working replacement: open gives a document handle, addPage records a page as
 * its JPEG file and the page's size, and save writes a PDF 1.4 file with one page per image, the
 * JPEG embedded as it is (a DCTDecode image XObject drawn over the whole page), with its cross
 * reference table. The build compiles it for the machine it runs on (see pom.xml,
 * native-stand-ins).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_DOCUMENTS 16

typedef struct {
    char *imagePath;
    int width;
    int height;
} Page;

typedef struct {
    int used;
    Page *pages;
    int count;
    int capacity;
} Document;

static Document documents[MAX_DOCUMENTS];

static Document *document(jint handle)
{
    if (handle < 1 || handle > MAX_DOCUMENTS || !documents[handle - 1].used) {
        return NULL;
    }
    return &documents[handle - 1];
}

static void release(Document *doc)
{
    for (int i = 0; i < doc->count; i++) {
        free(doc->pages[i].imagePath);
    }
    free(doc->pages);
    memset(doc, 0, sizeof(*doc));
}

/* Reads a whole file; returns NULL when it cannot be read. */
static unsigned char *readFile(const char *path, long *size)
{
    FILE *in = fopen(path, "rb");
    if (in == NULL) {
        return NULL;
    }
    unsigned char *data = NULL;
    if (fseek(in, 0, SEEK_END) == 0 && (*size = ftell(in)) > 0 && fseek(in, 0, SEEK_SET) == 0) {
        data = malloc(*size);
        if (data != NULL && fread(data, 1, *size, in) != (size_t) *size) {
            free(data);
            data = NULL;
        }
    }
    fclose(in);
    return data;
}

/* Takes the pixel size and colour components from the JPEG's frame header; 0 when there is none. */
static int jpegFrame(const unsigned char *data, long size, int *width, int *height, int *components)
{
    if (size < 4 || data[0] != 0xFF || data[1] != 0xD8) {
        return 0;
    }
    long pos = 2;
    while (pos + 4 <= size) {
        if (data[pos] != 0xFF) {
            return 0;
        }
        unsigned char marker = data[pos + 1];
        if (marker == 0xFF) {
            pos++;
            continue;
        }
        if (marker == 0x01 || (marker >= 0xD0 && marker <= 0xD7)) {
            pos += 2;
            continue;
        }
        long length = (data[pos + 2] << 8) | data[pos + 3];
        if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) {
            if (pos + 10 > size) {
                return 0;
            }
            *height = (data[pos + 5] << 8) | data[pos + 6];
            *width = (data[pos + 7] << 8) | data[pos + 8];
            *components = data[pos + 9];
            return *width > 0 && *height > 0;
        }
        if (marker == 0xDA) {
            return 0;
        }
        pos += 2 + length;
    }
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_samsung_android_snote_control_core_fileconverter_SPD2PDFExporter_nativePDF_1open(JNIEnv *env, jobject self)
{
    for (int i = 0; i < MAX_DOCUMENTS; i++) {
        if (__sync_bool_compare_and_swap(&documents[i].used, 0, 1)) {
            return i + 1;
        }
    }
    return 0;
}

JNIEXPORT jboolean JNICALL
Java_com_samsung_android_snote_control_core_fileconverter_SPD2PDFExporter_nativePDF_1addPage(JNIEnv *env, jobject self,
        jint handle, jint page, jstring imageFile, jint width, jint height)
{
    Document *doc = document(handle);
    if (doc == NULL || imageFile == NULL || width <= 0 || height <= 0) {
        return JNI_FALSE;
    }
    if (doc->count == doc->capacity) {
        int capacity = doc->capacity == 0 ? 8 : doc->capacity * 2;
        Page *pages = realloc(doc->pages, capacity * sizeof(Page));
        if (pages == NULL) {
            return JNI_FALSE;
        }
        doc->pages = pages;
        doc->capacity = capacity;
    }
    const char *path = (*env)->GetStringUTFChars(env, imageFile, NULL);
    if (path == NULL) {
        return JNI_FALSE;
    }
    /* The image is read at save time: the exporter keeps the file until then. */
    Page *added = &doc->pages[doc->count];
    added->imagePath = strdup(path);
    added->width = width;
    added->height = height;
    (*env)->ReleaseStringUTFChars(env, imageFile, path);
    if (added->imagePath == NULL) {
        return JNI_FALSE;
    }
    doc->count++;
    return JNI_TRUE;
}

/*
 * Objects: 1 the catalog, 2 the page tree, then for page i: 3 + 3i the page, 4 + 3i its content
 * stream and 5 + 3i its image.
 */
static int writePdf(Document *doc, FILE *out)
{
    int objects = 3 + 3 * doc->count;
    long *offsets = calloc(objects, sizeof(long));
    if (offsets == NULL) {
        return 0;
    }
    int ok = 1;
    fputs("%PDF-1.4\n%\xE2\xE3\xCF\xD3\n", out);

    offsets[1] = ftell(out);
    fputs("1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n", out);
    offsets[2] = ftell(out);
    fputs("2 0 obj\n<< /Type /Pages /Kids [", out);
    for (int i = 0; i < doc->count; i++) {
        fprintf(out, " %d 0 R", 3 + 3 * i);
    }
    fprintf(out, " ] /Count %d >>\nendobj\n", doc->count);

    for (int i = 0; i < doc->count && ok; i++) {
        Page *page = &doc->pages[i];
        int pageObject = 3 + 3 * i;
        long size = 0;
        int imageWidth, imageHeight, components;
        unsigned char *jpeg = readFile(page->imagePath, &size);
        if (jpeg == NULL || !jpegFrame(jpeg, size, &imageWidth, &imageHeight, &components)) {
            free(jpeg);
            ok = 0;
            break;
        }
        offsets[pageObject] = ftell(out);
        fprintf(out, "%d 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 %d %d]"
                " /Resources << /XObject << /Im0 %d 0 R >> >> /Contents %d 0 R >>\nendobj\n",
                pageObject, page->width, page->height, pageObject + 2, pageObject + 1);

        char content[96];
        int contentLength = snprintf(content, sizeof(content), "q\n%d 0 0 %d 0 0 cm\n/Im0 Do\nQ\n",
                page->width, page->height);
        offsets[pageObject + 1] = ftell(out);
        fprintf(out, "%d 0 obj\n<< /Length %d >>\nstream\n%s\nendstream\nendobj\n",
                pageObject + 1, contentLength, content);

        const char *colorSpace = components == 1 ? "/DeviceGray" : components == 4 ? "/DeviceCMYK" : "/DeviceRGB";
        offsets[pageObject + 2] = ftell(out);
        fprintf(out, "%d 0 obj\n<< /Type /XObject /Subtype /Image /Width %d /Height %d /ColorSpace %s"
                " /BitsPerComponent 8 /Filter /DCTDecode /Length %ld >>\nstream\n",
                pageObject + 2, imageWidth, imageHeight, colorSpace, size);
        ok = fwrite(jpeg, 1, size, out) == (size_t) size;
        fputs("\nendstream\nendobj\n", out);
        free(jpeg);
    }

    if (ok) {
        long xref = ftell(out);
        fprintf(out, "xref\n0 %d\n0000000000 65535 f \n", objects);
        for (int i = 1; i < objects; i++) {
            fprintf(out, "%010ld 00000 n \n", offsets[i]);
        }
        fprintf(out, "trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%ld\n%%%%EOF\n", objects, xref);
    }
    free(offsets);
    return ok && !ferror(out);
}

JNIEXPORT jboolean JNICALL
Java_com_samsung_android_snote_control_core_fileconverter_SPD2PDFExporter_nativePDF_1save(JNIEnv *env, jobject self,
        jint handle, jstring outputPath)
{
    Document *doc = document(handle);
    if (doc == NULL) {
        return JNI_FALSE;
    }
    int ok = 0;
    const char *path = outputPath == NULL ? NULL : (*env)->GetStringUTFChars(env, outputPath, NULL);
    if (path != NULL) {
        FILE *out = fopen(path, "wb");
        if (out != NULL) {
            ok = writePdf(doc, out);
            ok = fclose(out) == 0 && ok;
            if (!ok) {
                remove(path);
            }
        }
        (*env)->ReleaseStringUTFChars(env, outputPath, path);
    }
    /* A saved document is done with: its handle is free for the next export. */
    release(doc);
    return ok ? JNI_TRUE : JNI_FALSE;
}
