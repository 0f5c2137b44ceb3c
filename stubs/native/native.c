/*
 * Stand-in for the app's native audio engine (the library "native" that
 * com.pellania.changebgofvideo.JNI loads). It works on 16-bit PCM WAV sources only: it reads
 * them into memory, reports their durations, raw audio info, frame gains and peak-based
 * norm factors, hands out mixed samples, and renders the mix of the set sources into a 16-bit PCM
 * WAV file. A reel (a track: 0 voice, 1 music) plays its sources one after the other, without the
 * cut ranges of its trims, with the silence of its splits put in, and with the gains of its
 * filters (gain, fade and curves) and its volume, moved in time by the offset that seeking hands
 * it; each source has its norm factor. Sources on no reel play from the start.
 * It also joins a rendered WAV and a rendered video stream into an MP4, calling back into the
 * platform's MediaExtractor and MediaMuxer.
 * Anything else (other formats, missing files, other video work, format conversion) is reported
 * as a failure with the codes the Java side checks:
 *   -100   no such loaded source, nothing to mix, a stream that cannot be read or joined, or
 *          the output could not be written;
 *   -1024  a bad buffer or argument (getFrameGainsJni), or a render stopped by stopItJni.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define NOT_FOUND (-100)
#define BAD_REQUEST (-1024)
#define MAX_REELS 16

typedef struct {
    char *path;
    int loaded;
    int sampleRate;
    int channels;
    int frames;
    int peak;
    int16_t *pcm;
} Source;

typedef struct {
    int *sources;
    int nSources;
    int *cuts; /* start/end pairs of the reel's joined sources that are left out */
    int nCuts;
    float *filters; /* eight floats a filter: type, start, end, two gains, fade in, fade out, 0 */
    int nFilters;
    int *splits; /* position/end pairs of the joined sources: end - position frames of silence
                    go in before the position */
    int nSplits;
    int offset; /* output frame f plays the reel's frame f + offset (set by seekAudioSample) */
} Reel;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static Source *sources;
static int nSources;
static float *normFactors;
static int nNormFactors;
static float reelVolumes[MAX_REELS];
static int nReelVolumes;
static Reel reels[MAX_REELS];
static int totalSamples;
static int bitrate;
static int64_t position;
static volatile int stopCount;

static uint32_t le32(const unsigned char *p) {
    return p[0] | (p[1] << 8) | (p[2] << 16) | ((uint32_t) p[3] << 24);
}

static int le16(const unsigned char *p) {
    return p[0] | (p[1] << 8);
}

/* Reads a whole 16-bit PCM WAV file into src; returns 0 on success, -1 otherwise. */
static int loadWav(Source *src) {
    FILE *f = fopen(src->path, "rb");
    if (f == NULL) {
        return -1;
    }
    unsigned char head[12];
    int ok = fread(head, 1, 12, f) == 12 && memcmp(head, "RIFF", 4) == 0 && memcmp(head + 8, "WAVE", 4) == 0;
    int haveFmt = 0;
    while (ok) {
        unsigned char chunk[8];
        if (fread(chunk, 1, 8, f) != 8) {
            ok = 0;
            break;
        }
        uint32_t size = le32(chunk + 4);
        if (memcmp(chunk, "fmt ", 4) == 0) {
            unsigned char fmt[40];
            if (size < 16 || size > sizeof fmt || fread(fmt, 1, size, f) != size) {
                ok = 0;
                break;
            }
            int tag = le16(fmt);
            if (tag == 0xFFFE && size >= 26) {
                tag = le16(fmt + 24); /* the extensible format's sub-format */
            }
            src->channels = le16(fmt + 2);
            src->sampleRate = (int) le32(fmt + 4);
            ok = tag == 1 && le16(fmt + 14) == 16 && src->channels > 0 && src->sampleRate > 0;
            haveFmt = 1;
            if (size & 1) {
                fseek(f, 1, SEEK_CUR);
            }
        } else if (memcmp(chunk, "data", 4) == 0) {
            if (!haveFmt) {
                ok = 0;
                break;
            }
            /* A data size past the end of the file (e.g. an unfinished recording) is cut to
               what the file holds. */
            long start = ftell(f);
            fseek(f, 0, SEEK_END);
            long available = ftell(f) - start;
            fseek(f, start, SEEK_SET);
            if ((long) size > available) {
                size = (uint32_t) available;
            }
            int frameBytes = 2 * src->channels;
            src->frames = (int) (size / frameBytes);
            size_t count = (size_t) src->frames * src->channels;
            unsigned char *bytes = malloc(count * 2 + 1);
            src->pcm = malloc(count * sizeof(int16_t) + 1);
            if (bytes == NULL || src->pcm == NULL || fread(bytes, 1, count * 2, f) != count * 2) {
                free(bytes);
                free(src->pcm);
                src->pcm = NULL;
                ok = 0;
                break;
            }
            src->peak = 0;
            for (size_t i = 0; i < count; i++) {
                int16_t v = (int16_t) le16(bytes + 2 * i);
                src->pcm[i] = v;
                int a = v < 0 ? -v : v;
                if (a > src->peak) {
                    src->peak = a;
                }
            }
            free(bytes);
            src->loaded = 1;
            break;
        } else if (fseek(f, size + (size & 1), SEEK_CUR) != 0) {
            ok = 0;
        }
    }
    fclose(f);
    return src->loaded ? 0 : -1;
}

static void releaseSource(Source *src) {
    free(src->pcm);
    src->pcm = NULL;
    src->loaded = 0;
    src->frames = 0;
    src->peak = 0;
}

static void clearSources(void) {
    for (int i = 0; i < nSources; i++) {
        releaseSource(&sources[i]);
        free(sources[i].path);
    }
    free(sources);
    sources = NULL;
    nSources = 0;
    position = 0;
    for (int r = 0; r < MAX_REELS; r++) {
        reels[r].offset = 0; /* like the read position, the offsets come with the next seek */
    }
}

static void clearReels(void) {
    for (int r = 0; r < MAX_REELS; r++) {
        free(reels[r].sources);
        free(reels[r].cuts);
        free(reels[r].filters);
        free(reels[r].splits);
        memset(&reels[r], 0, sizeof(Reel));
    }
}

/* The mix has the sample rate of the first loaded source and the most channels of any. */
static int mixFormat(int *rate, int *channels) {
    *rate = 0;
    *channels = 0;
    for (int i = 0; i < nSources; i++) {
        if (sources[i].loaded) {
            if (*rate == 0) {
                *rate = sources[i].sampleRate;
            }
            if (sources[i].channels > *channels) {
                *channels = sources[i].channels;
            }
        }
    }
    return *rate > 0;
}

/* Length of a loaded source in output frames (0 for a source that is not loaded). */
static int64_t sourceFrames(int i, int rate) {
    if (i < 0 || i >= nSources || !sources[i].loaded) {
        return 0;
    }
    return (int64_t) sources[i].frames * rate / sources[i].sampleRate;
}

/* Length of a reel in output frames: its sources one after the other, less its cuts, plus its
   splits. */
static int64_t reelFrames(const Reel *reel, int rate) {
    int64_t length = 0;
    for (int k = 0; k < reel->nSources; k++) {
        length += sourceFrames(reel->sources[k], rate);
    }
    for (int k = 0; k < reel->nCuts; k++) {
        length -= reel->cuts[2 * k + 1] - reel->cuts[2 * k];
    }
    for (int k = 0; k < reel->nSplits; k++) {
        int gap = reel->splits[2 * k + 1] - reel->splits[2 * k];
        length += gap > 0 ? gap : 0;
    }
    return length > 0 ? length : 0;
}

static int reelOf(int source) {
    for (int r = 0; r < MAX_REELS; r++) {
        for (int k = 0; k < reels[r].nSources; k++) {
            if (reels[r].sources[k] == source) {
                return r;
            }
        }
    }
    return -1;
}

/* Length of the mix in output frames: the set total, else the longest reel or source on no
   reel. */
static int64_t mixFrames(int rate) {
    if (totalSamples > 0) {
        return totalSamples;
    }
    int64_t longest = 0;
    for (int r = 0; r < MAX_REELS; r++) {
        int64_t frames = reelFrames(&reels[r], rate) - reels[r].offset;
        if (frames > longest) {
            longest = frames;
        }
    }
    for (int i = 0; i < nSources; i++) {
        int64_t frames = sourceFrames(i, rate);
        if (reelOf(i) < 0 && frames > longest) {
            longest = frames;
        }
    }
    return longest;
}

/* The position in the reel's joined sources that output frame `frame` plays, or -1 where a split
   puts silence. Cuts and splits are taken in the order of their positions. */
static int64_t reelPosition(const Reel *reel, int64_t frame) {
    int64_t shift = 0; /* output frame less joined-source position, so far */
    int c = 0, s = 0;
    while (c < reel->nCuts || s < reel->nSplits) {
        int splitLength = s < reel->nSplits ? reel->splits[2 * s + 1] - reel->splits[2 * s] : 0;
        if (s < reel->nSplits && splitLength <= 0) {
            s++;
            continue;
        }
        if (s < reel->nSplits && (c >= reel->nCuts || reel->splits[2 * s] <= reel->cuts[2 * c])) {
            int64_t at = reel->splits[2 * s] + shift;
            if (frame < at) {
                break;
            }
            if (frame < at + splitLength) {
                return -1;
            }
            shift += splitLength;
            s++;
        } else {
            if (frame < reel->cuts[2 * c] + shift) {
                break;
            }
            shift -= reel->cuts[2 * c + 1] - reel->cuts[2 * c];
            c++;
        }
    }
    return frame - shift;
}

/* Smoothstep from a to b over k in 0..1, as the editor draws the envelopes. */
static float curve(float a, float b, float k) {
    k = k < 0.0f ? 0.0f : k > 1.0f ? 1.0f : k;
    return a + (3 - 2 * k) * k * k * (b - a);
}

/* The product of the gains of the reel's filters at output frame `frame`: type 1 a constant gain;
   type 3 a fade from the second gain up to the first over the fade-in length and back down over
   the fade-out length (each half the filter when they do not fit); types 0 and 2 a curve from
   the first gain to the second. */
static float filterGain(const Reel *reel, int64_t frame) {
    float gain = 1.0f;
    for (int k = 0; k < reel->nFilters; k++) {
        const float *f = reel->filters + 8 * k;
        if (frame < f[1] || frame >= f[2]) {
            continue;
        }
        float i = frame - f[1];
        float length = f[2] - f[1];
        if (f[0] == 1.0f) {
            gain *= f[3];
        } else if (f[0] == 3.0f) {
            float in = f[5], out = f[6];
            if (in + out > length) {
                in = out = (float) (int) (length / 2);
            }
            if (i < in) {
                gain *= curve(f[4], f[3], i / in);
            } else if (i >= length - out) {
                gain *= curve(f[3], f[4], (i - (length - out)) / out);
            } else {
                gain *= f[3];
            }
        } else if (f[0] == 0.0f || f[0] == 2.0f) {
            gain *= curve(f[3], f[4], length > 1 ? i / (length - 1) : 1.0f);
        }
    }
    return gain;
}

/* Adds source i's frame j (in its own frames) times gain into acc. */
static void addSource(int i, int64_t j, float gain, int channels, float *acc) {
    Source *src = &sources[i];
    if (i < nNormFactors) {
        gain *= normFactors[i];
    }
    if (j < 0 || j >= src->frames) {
        return;
    }
    for (int c = 0; c < channels && c < 16; c++) {
        acc[c] += gain * src->pcm[j * src->channels + c % src->channels];
    }
}

/* Mixes output frame `frame` into out[0..channels); the caller holds the lock. */
static void mixFrame(int64_t frame, int rate, int channels, int16_t *out) {
    float acc[16] = {0};
    for (int r = 0; r < MAX_REELS; r++) {
        Reel *reel = &reels[r];
        int64_t at = frame + reel->offset;
        int64_t position = reel->nSources > 0 && at >= 0 ? reelPosition(reel, at) : -1;
        float gain = position < 0 ? 0.0f : (r < nReelVolumes ? reelVolumes[r] : 1.0f) * filterGain(reel, at);
        for (int k = 0; gain != 0.0f && k < reel->nSources; k++) {
            int64_t length = sourceFrames(reel->sources[k], rate);
            if (position < length) {
                addSource(reel->sources[k], position * sources[reel->sources[k]].sampleRate / rate, gain, channels, acc);
                break;
            }
            position -= length;
        }
    }
    for (int i = 0; i < nSources; i++) {
        if (sources[i].loaded && reelOf(i) < 0) {
            addSource(i, frame * sources[i].sampleRate / rate, 1.0f, channels, acc);
        }
    }
    for (int c = 0; c < channels; c++) {
        float v = c < 16 ? acc[c] : 0.0f;
        out[c] = (int16_t) (v > 32767.0f ? 32767 : v < -32768.0f ? -32768 : v);
    }
}

static void putLe16(unsigned char *p, int v) {
    p[0] = v & 0xFF;
    p[1] = (v >> 8) & 0xFF;
}

static void putLe32(unsigned char *p, uint32_t v) {
    putLe16(p, v & 0xFFFF);
    putLe16(p + 2, v >> 16);
}

static char *copyString(JNIEnv *env, jstring s) {
    if (s == NULL) {
        return NULL;
    }
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    if (chars == NULL) {
        return NULL;
    }
    char *copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return copy;
}

static int findSource(const char *path) {
    for (int i = 0; i < nSources; i++) {
        if (path != NULL && strcmp(sources[i].path, path) == 0) {
            return i;
        }
    }
    return -1;
}

/* ---- JNI instance methods ---- */

JNIEXPORT jint JNICALL Java_com_pellania_changebgofvideo_JNI_convertAudioJni(JNIEnv *env, jobject thiz, jstring currentAudio, jstring insideSpaceVideo, jfloat usecsFrom, jfloat usecsFrameDuration) {
    return -1; /* no decoder for the audio of a video here */
}

JNIEXPORT jint JNICALL Java_com_pellania_changebgofvideo_JNI_convertFilteredAudioJni(JNIEnv *env, jobject thiz, jstring outputAudio) {
    return -1; /* no conversion of filtered audio here; the render applies the filters */
}

/* Fills the buffer with one big-endian 4-byte peak gain per slot, the slots spread evenly over
   the whole source; `source` is the index given to setAudioSources. */
JNIEXPORT jint JNICALL Java_com_pellania_changebgofvideo_JNI_getFrameGainsJni(JNIEnv *env, jobject thiz, jobject buffer, jint step, jint source) {
    unsigned char *out = buffer == NULL ? NULL : (*env)->GetDirectBufferAddress(env, buffer);
    jlong capacity = buffer == NULL ? -1 : (*env)->GetDirectBufferCapacity(env, buffer);
    if (out == NULL || capacity < 4 || step <= 0) {
        return BAD_REQUEST;
    }
    pthread_mutex_lock(&lock);
    if (source < 0 || source >= nSources || !sources[source].loaded) {
        pthread_mutex_unlock(&lock);
        return NOT_FOUND;
    }
    Source *src = &sources[source];
    int64_t slots = capacity / 4;
    for (int64_t k = 0; k < slots; k++) {
        int64_t from = k * src->frames / slots;
        int64_t to = (k + 1) * src->frames / slots;
        int peak = 0;
        for (int64_t i = from * src->channels; i < to * src->channels; i++) {
            int a = src->pcm[i] < 0 ? -src->pcm[i] : src->pcm[i];
            if (a > peak) {
                peak = a;
            }
        }
        out[4 * k] = 0;
        out[4 * k + 1] = 0;
        out[4 * k + 2] = (peak >> 8) & 0xFF;
        out[4 * k + 3] = peak & 0xFF;
    }
    pthread_mutex_unlock(&lock);
    return (jint) slots;
}

/* ---- JNI Companion methods ---- */

JNIEXPORT void JNICALL Java_com_pellania_changebgofvideo_JNI_00024Companion_initialize(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&lock);
    clearSources();
    clearReels();
    free(normFactors);
    normFactors = NULL;
    nNormFactors = 0;
    nReelVolumes = 0;
    totalSamples = 0;
    pthread_mutex_unlock(&lock);
}

/* Returns how many of the paths were loaded; null clears the sources. */
JNIEXPORT jint JNICALL Java_com_pellania_changebgofvideo_JNI_00024Companion_setAudioSources(JNIEnv *env, jobject thiz, jobjectArray paths) {
    pthread_mutex_lock(&lock);
    clearSources();
    free(normFactors);
    normFactors = NULL;
    nNormFactors = 0;
    int count = paths == NULL ? 0 : (*env)->GetArrayLength(env, paths);
    int loaded = 0;
    sources = calloc(count > 0 ? count : 1, sizeof(Source));
    for (int i = 0; i < count; i++) {
        jstring path = (*env)->GetObjectArrayElement(env, paths, i);
        char *p = copyString(env, path);
        sources[i].path = p != NULL ? p : strdup("");
        if (path != NULL) {
            (*env)->DeleteLocalRef(env, path);
        }
        nSources = i + 1;
        if (loadWav(&sources[i]) == 0) {
            loaded++;
        }
    }
    pthread_mutex_unlock(&lock);
    return loaded;
}

JNIEXPORT jboolean JNICALL Java_com_pellania_changebgofvideo_JNI_00024Companion_isSourceLoaded(JNIEnv *env, jobject thiz, jstring path) {
    char *p = copyString(env, path);
    pthread_mutex_lock(&lock);
    int i = findSource(p);
    jboolean loaded = i >= 0 && sources[i].loaded;
    pthread_mutex_unlock(&lock);
    free(p);
    return loaded;
}

JNIEXPORT jboolean JNICALL Java_com_pellania_changebgofvideo_JNI_00024Companion_sourcesAreLoaded(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&lock);
    jboolean all = nSources > 0;
    for (int i = 0; i < nSources; i++) {
        all = all && sources[i].loaded;
    }
    pthread_mutex_unlock(&lock);
    return all;
}

JNIEXPORT void JNICALL Java_com_pellania_changebgofvideo_JNI_00024Companion_releaseAudioSource(JNIEnv *env, jobject thiz, jstring path) {
    char *p = copyString(env, path);
    pthread_mutex_lock(&lock);
    for (int i = 0; i < nSources; i++) {
        if (p != NULL && strcmp(sources[i].path, p) == 0) {
            releaseSource(&sources[i]);
        }
    }
    pthread_mutex_unlock(&lock);
    free(p);
}

JNIEXPORT jlong JNICALL Java_com_pellania_changebgofvideo_JNI_00024Companion_getAudioDurationUsecs(JNIEnv *env, jobject thiz) {
    int rate, channels;
    jlong usecs = 0;
    pthread_mutex_lock(&lock);
    if (mixFormat(&rate, &channels)) {
        usecs = mixFrames(rate) * 1000000 / rate;
    }
    pthread_mutex_unlock(&lock);
    return usecs;
}

/* The source's format; frameSize is the bytes of one frame (2 per channel). */
JNIEXPORT jobject JNICALL Java_com_pellania_changebgofvideo_JNI_00024Companion_getRawAudioInfo(JNIEnv *env, jobject thiz, jint source) {
    pthread_mutex_lock(&lock);
    int ok = source >= 0 && source < nSources && sources[source].loaded;
    int rate = ok ? sources[source].sampleRate : 0;
    int channels = ok ? sources[source].channels : 0;
    int frames = ok ? sources[source].frames : 0;
    pthread_mutex_unlock(&lock);
    if (!ok) {
        return NULL;
    }
    jclass cls = (*env)->FindClass(env, "com/pellania/audio/RawAudioInfo");
    if (cls == NULL) {
        return NULL;
    }
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(IIII)V");
    if (init == NULL) {
        return NULL;
    }
    return (*env)->NewObject(env, cls, init, rate, channels, frames, 2 * channels);
}

/* One factor per source that brings its peak to full scale (1 for silence or no source). */
JNIEXPORT jfloatArray JNICALL Java_com_pellania_changebgofvideo_JNI_00024Companion_getNormFactors(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&lock);
    int count = nSources;
    float *factors = malloc((count > 0 ? count : 1) * sizeof(float));
    for (int i = 0; i < count; i++) {
        factors[i] = sources[i].loaded && sources[i].peak > 0 ? 32767.0f / sources[i].peak : 1.0f;
    }
    pthread_mutex_unlock(&lock);
    jfloatArray result = (*env)->NewFloatArray(env, count);
    if (result != NULL) {
        (*env)->SetFloatArrayRegion(env, result, 0, count, factors);
    }
    free(factors);
    return result;
}

JNIEXPORT void JNICALL Java_com_pellania_changebgofvideo_JNI_00024Companion_setNormFactors(JNIEnv *env, jobject thiz, jfloatArray factors) {
    int count = factors == NULL ? 0 : (*env)->GetArrayLength(env, factors);
    float *copy = malloc((count > 0 ? count : 1) * sizeof(float));
    if (count > 0) {
        (*env)->GetFloatArrayRegion(env, factors, 0, count, copy);
    }
    pthread_mutex_lock(&lock);
    free(normFactors);
    normFactors = copy;
    nNormFactors = count;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_pellania_changebgofvideo_JNI_00024Companion_updateGlobalVolume(JNIEnv *env, jobject thiz, jfloatArray volumes, jint count) {
    int length = volumes == NULL ? 0 : (*env)->GetArrayLength(env, volumes);
    int n = count < length ? count : length;
    n = n < 0 ? 0 : n > MAX_REELS ? MAX_REELS : n;
    pthread_mutex_lock(&lock);
    if (n > 0) {
        (*env)->GetFloatArrayRegion(env, volumes, 0, n, reelVolumes);
    }
    nReelVolumes = n;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_pellania_changebgofvideo_JNI_00024Companion_setReelSources(JNIEnv *env, jobject thiz, jint reel, jintArray ids) {
    if (reel < 0 || reel >= MAX_REELS) {
        return;
    }
    int n = ids == NULL ? 0 : (*env)->GetArrayLength(env, ids);
    int *copy = malloc((n > 0 ? n : 1) * sizeof(int));
    if (n > 0) {
        (*env)->GetIntArrayRegion(env, ids, 0, n, copy);
    }
    pthread_mutex_lock(&lock);
    free(reels[reel].sources);
    reels[reel].sources = copy;
    reels[reel].nSources = n;
    pthread_mutex_unlock(&lock);
}

/* Copies `count` groups of `size` ints (or floats) from the Java array; NULL and 0 when there are
   none. */
static void *copyGroups(JNIEnv *env, jarray array, jint count, int size, int floats, int *copied) {
    int length = array == NULL ? 0 : (*env)->GetArrayLength(env, array);
    int n = count < length / size ? count : length / size;
    n = n < 0 ? 0 : n;
    void *copy = n > 0 ? malloc((size_t) n * size * 4) : NULL;
    if (copy != NULL && floats) {
        (*env)->GetFloatArrayRegion(env, (jfloatArray) array, 0, n * size, copy);
    } else if (copy != NULL) {
        (*env)->GetIntArrayRegion(env, (jintArray) array, 0, n * size, copy);
    }
    *copied = copy != NULL ? n : 0;
    return copy;
}

/* The callers pass (start/end pairs of the cut ranges, number of pairs, reel). */
JNIEXPORT void JNICALL Java_com_pellania_changebgofvideo_JNI_00024Companion_updateTrimsArray(JNIEnv *env, jobject thiz, jintArray cuts, jint pairs, jint reel) {
    if (reel < 0 || reel >= MAX_REELS) {
        return;
    }
    int n;
    int *copy = copyGroups(env, cuts, pairs, 2, 0, &n);
    pthread_mutex_lock(&lock);
    free(reels[reel].cuts);
    reels[reel].cuts = copy;
    reels[reel].nCuts = n;
    pthread_mutex_unlock(&lock);
}

/* The callers pass (filter data, number of filters, reel). */
JNIEXPORT void JNICALL Java_com_pellania_changebgofvideo_JNI_00024Companion_updateFiltersArray(JNIEnv *env, jobject thiz, jfloatArray filters, jint count, jint reel) {
    if (reel < 0 || reel >= MAX_REELS) {
        return;
    }
    int n;
    float *copy = copyGroups(env, filters, count, 8, 1, &n);
    pthread_mutex_lock(&lock);
    free(reels[reel].filters);
    reels[reel].filters = copy;
    reels[reel].nFilters = n;
    pthread_mutex_unlock(&lock);
}

/* The callers pass (position/end pairs of the splits, number of splits, reel). */
JNIEXPORT void JNICALL Java_com_pellania_changebgofvideo_JNI_00024Companion_updateSplitsArray(JNIEnv *env, jobject thiz, jintArray splits, jint count, jint reel) {
    if (reel < 0 || reel >= MAX_REELS) {
        return;
    }
    int n;
    int *copy = copyGroups(env, splits, count, 2, 0, &n);
    pthread_mutex_lock(&lock);
    free(reels[reel].splits);
    reels[reel].splits = copy;
    reels[reel].nSplits = n;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jboolean JNICALL Java_com_pellania_changebgofvideo_JNI_00024Companion_audioHasFilters(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&lock);
    jboolean any = JNI_FALSE;
    for (int r = 0; r < MAX_REELS; r++) {
        any = any || reels[r].nFilters > 0;
    }
    pthread_mutex_unlock(&lock);
    return any;
}

JNIEXPORT void JNICALL Java_com_pellania_changebgofvideo_JNI_00024Companion_setTotalSamples(JNIEnv *env, jobject thiz, jint total) {
    pthread_mutex_lock(&lock);
    totalSamples = total;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_pellania_changebgofvideo_JNI_00024Companion_setBitrate(JNIEnv *env, jobject thiz, jint dstBitRate) {
    bitrate = dstBitRate; /* kept for video output, which is not done here */
}

/* Moves the read position of getRawSamplesJni to output frame `sample` and takes the reels'
   offsets in frames (0 voice, 1 music) for playing and rendering; true if the position lies
   inside the mix. */
JNIEXPORT jboolean JNICALL Java_com_pellania_changebgofvideo_JNI_00024Companion_seekAudioSample(JNIEnv *env, jobject thiz, jint sample, jint bufferCount, jintArray offsets) {
    int rate, channels, n;
    int *copy = copyGroups(env, offsets, MAX_REELS, 1, 0, &n);
    pthread_mutex_lock(&lock);
    for (int r = 0; r < MAX_REELS; r++) {
        reels[r].offset = r < n ? copy[r] : 0;
    }
    free(copy);
    jboolean inside = JNI_FALSE;
    if (sample >= 0 && mixFormat(&rate, &channels)) {
        position = sample;
        inside = position < mixFrames(rate);
    }
    pthread_mutex_unlock(&lock);
    return inside;
}

/* Writes `length` bytes of the mix (16-bit little-endian, interleaved) from the read position
   into the direct buffer at byte `from`, then advances the position; past the end of the mix the
   bytes are silence. Returns 0, or -100 when there is nothing to mix or the range is outside the
   buffer. */
JNIEXPORT jint JNICALL Java_com_pellania_changebgofvideo_JNI_00024Companion_getRawSamplesJni(JNIEnv *env, jobject thiz, jobject buffer, jint from, jint length) {
    unsigned char *out = buffer == NULL ? NULL : (*env)->GetDirectBufferAddress(env, buffer);
    jlong capacity = buffer == NULL ? -1 : (*env)->GetDirectBufferCapacity(env, buffer);
    if (out == NULL || from < 0 || length < 0 || (jlong) from + length > capacity) {
        return NOT_FOUND;
    }
    int rate, channels;
    pthread_mutex_lock(&lock);
    if (!mixFormat(&rate, &channels)) {
        pthread_mutex_unlock(&lock);
        return NOT_FOUND;
    }
    int64_t end = mixFrames(rate);
    int frameBytes = 2 * channels;
    int16_t frame[16];
    memset(out + from, 0, length);
    for (int k = 0; k + frameBytes <= length; k += frameBytes) {
        if (position < end) {
            mixFrame(position, rate, channels, frame);
            for (int c = 0; c < channels; c++) {
                putLe16(out + from + k + 2 * c, c < 16 ? frame[c] : 0);
            }
        }
        position++;
    }
    pthread_mutex_unlock(&lock);
    return 0;
}

/* Renders the mix into a 16-bit PCM WAV at path, reporting progress in percent through
   updateProgress. Returns 0, -100 when there is nothing to mix or the file cannot be written,
   or -1024 when stopped by stopItJni (the partial file is removed). */
JNIEXPORT jint JNICALL Java_com_pellania_changebgofvideo_JNI_00024Companion_renderAudio(JNIEnv *env, jobject thiz, jstring path) {
    int startStop = stopCount;
    char *p = copyString(env, path);
    if (p == NULL) {
        return NOT_FOUND;
    }
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID update = (*env)->GetMethodID(env, cls, "updateProgress", "(I)V");
    if (update == NULL) {
        free(p);
        return NOT_FOUND;
    }
    int rate, channels;
    pthread_mutex_lock(&lock);
    int haveMix = mixFormat(&rate, &channels);
    int64_t frames = haveMix ? mixFrames(rate) : 0;
    pthread_mutex_unlock(&lock);
    FILE *f = haveMix && frames > 0 ? fopen(p, "wb") : NULL;
    if (f == NULL) {
        free(p);
        return NOT_FOUND;
    }
    int frameBytes = 2 * channels;
    uint32_t dataBytes = (uint32_t) (frames * frameBytes);
    unsigned char head[44];
    memcpy(head, "RIFF", 4);
    putLe32(head + 4, 36 + dataBytes);
    memcpy(head + 8, "WAVEfmt ", 8);
    putLe32(head + 16, 16);
    putLe16(head + 20, 1);
    putLe16(head + 22, channels);
    putLe32(head + 24, rate);
    putLe32(head + 28, rate * frameBytes);
    putLe16(head + 32, frameBytes);
    putLe16(head + 34, 16);
    memcpy(head + 36, "data", 4);
    putLe32(head + 40, dataBytes);
    int ok = fwrite(head, 1, 44, f) == 44;
    int stopped = 0;
    int percent = -1;
    const int chunk = 4096;
    unsigned char *bytes = malloc((size_t) chunk * frameBytes);
    int16_t frame[16];
    for (int64_t done = 0; ok && done < frames; done += chunk) {
        if (stopCount != startStop) {
            stopped = 1;
            break;
        }
        int n = frames - done < chunk ? (int) (frames - done) : chunk;
        pthread_mutex_lock(&lock);
        for (int k = 0; k < n; k++) {
            mixFrame(done + k, rate, channels, frame);
            for (int c = 0; c < channels; c++) {
                putLe16(bytes + (size_t) k * frameBytes + 2 * c, c < 16 ? frame[c] : 0);
            }
        }
        pthread_mutex_unlock(&lock);
        ok = fwrite(bytes, frameBytes, n, f) == (size_t) n;
        int now = (int) ((done + n) * 100 / frames);
        if (ok && now != percent) {
            percent = now;
            (*env)->CallVoidMethod(env, thiz, update, percent);
            if ((*env)->ExceptionCheck(env)) {
                ok = 0;
            }
        }
    }
    free(bytes);
    ok = fclose(f) == 0 && ok;
    if (stopped || !ok) {
        remove(p);
    }
    free(p);
    return stopped ? BAD_REQUEST : ok ? 0 : NOT_FOUND;
}

/* Stops a running render; the stop code is not used here. */
JNIEXPORT void JNICALL Java_com_pellania_changebgofvideo_JNI_00024Companion_stopItJni(JNIEnv *env, jobject thiz, jboolean isVideoOutput, jint stopCode) {
    __sync_fetch_and_add(&stopCount, 1);
}

/* True when the file is an ISO base media (MP4) file, i.e. starts with an "ftyp" box. */
JNIEXPORT jboolean JNICALL Java_com_pellania_changebgofvideo_JNI_00024Companion_isVideoStreamValidForMp4(JNIEnv *env, jobject thiz, jstring path) {
    char *p = copyString(env, path);
    FILE *f = p == NULL ? NULL : fopen(p, "rb");
    free(p);
    if (f == NULL) {
        return JNI_FALSE;
    }
    unsigned char head[8];
    jboolean mp4 = fread(head, 1, 8, f) == 8 && memcmp(head + 4, "ftyp", 4) == 0 && le32(head) >= 8;
    fclose(f);
    return mp4;
}

/* True (and the exception cleared) when the last Java call threw. */
static int threw(JNIEnv *env) {
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return 1;
    }
    return 0;
}

/* Joins the rendered WAV audio (16-bit PCM, read here) and the first video track of the
   rendered video stream into an MP4 at dst, through the platform's MediaExtractor and
   MediaMuxer. Reports 100 through updateProgress when done. Returns 0, or -100 when a stream
   cannot be read or the output cannot be written (a partial file is removed). */
JNIEXPORT jint JNICALL Java_com_pellania_changebgofvideo_JNI_00024Companion_joinAudioVideoStreamsJni(JNIEnv *env, jobject thiz, jstring audio, jstring video, jstring dst) {
    Source wav = {0};
    wav.path = copyString(env, audio);
    char *out = copyString(env, dst);
    if (wav.path == NULL || out == NULL || loadWav(&wav) != 0 || wav.frames <= 0) {
        free(wav.path);
        free(out);
        releaseSource(&wav);
        return NOT_FOUND;
    }
    jclass exCls = (*env)->FindClass(env, "android/media/MediaExtractor");
    jclass muxCls = (*env)->FindClass(env, "android/media/MediaMuxer");
    jclass fmtCls = (*env)->FindClass(env, "android/media/MediaFormat");
    jclass infoCls = (*env)->FindClass(env, "android/media/MediaCodec$BufferInfo");
    jclass bufCls = (*env)->FindClass(env, "java/nio/ByteBuffer");
    jobject extractor = NULL, muxer = NULL;
    int ok = !threw(env);
    if (ok) {
        extractor = (*env)->NewObject(env, exCls, (*env)->GetMethodID(env, exCls, "<init>", "()V"));
        (*env)->CallVoidMethod(env, extractor, (*env)->GetMethodID(env, exCls, "setDataSource", "(Ljava/lang/String;)V"), video);
        ok = !threw(env);
    }
    jmethodID getFormat = ok ? (*env)->GetMethodID(env, exCls, "getTrackFormat", "(I)Landroid/media/MediaFormat;") : NULL;
    jmethodID getString = ok ? (*env)->GetMethodID(env, fmtCls, "getString", "(Ljava/lang/String;)Ljava/lang/String;") : NULL;
    jobject videoFormat = NULL;
    int videoTrack = -1;
    int tracks = ok ? (*env)->CallIntMethod(env, extractor, (*env)->GetMethodID(env, exCls, "getTrackCount", "()I")) : 0;
    ok = ok && !threw(env);
    for (int i = 0; ok && videoTrack < 0 && i < tracks; i++) {
        jobject format = (*env)->CallObjectMethod(env, extractor, getFormat, i);
        jstring mime = threw(env) ? NULL : (*env)->CallObjectMethod(env, format, getString, (*env)->NewStringUTF(env, "mime"));
        const char *m = threw(env) || mime == NULL ? NULL : (*env)->GetStringUTFChars(env, mime, NULL);
        if (m != NULL && strncmp(m, "video/", 6) == 0) {
            videoTrack = i;
            videoFormat = format;
        }
        if (m != NULL) {
            (*env)->ReleaseStringUTFChars(env, mime, m);
        }
    }
    ok = ok && videoTrack >= 0;
    jmethodID write = ok ? (*env)->GetMethodID(env, muxCls, "writeSampleData", "(ILjava/nio/ByteBuffer;Landroid/media/MediaCodec$BufferInfo;)V") : NULL;
    jmethodID set = ok ? (*env)->GetMethodID(env, infoCls, "set", "(IIJI)V") : NULL;
    jobject info = ok ? (*env)->NewObject(env, infoCls, (*env)->GetMethodID(env, infoCls, "<init>", "()V")) : NULL;
    int muxVideo = -1, muxAudio = -1;
    if (ok) {
        (*env)->CallVoidMethod(env, extractor, (*env)->GetMethodID(env, exCls, "selectTrack", "(I)V"), videoTrack);
        muxer = threw(env) ? NULL : (*env)->NewObject(env, muxCls, (*env)->GetMethodID(env, muxCls, "<init>", "(Ljava/lang/String;I)V"), dst, 0);
        ok = muxer != NULL && !threw(env);
    }
    if (ok) {
        jmethodID addTrack = (*env)->GetMethodID(env, muxCls, "addTrack", "(Landroid/media/MediaFormat;)I");
        muxVideo = (*env)->CallIntMethod(env, muxer, addTrack, videoFormat);
        jobject audioFormat = threw(env) ? NULL : (*env)->CallStaticObjectMethod(env, fmtCls,
                (*env)->GetStaticMethodID(env, fmtCls, "createAudioFormat", "(Ljava/lang/String;II)Landroid/media/MediaFormat;"),
                (*env)->NewStringUTF(env, "audio/raw"), wav.sampleRate, wav.channels);
        if (audioFormat != NULL && !threw(env)) {
            (*env)->CallVoidMethod(env, audioFormat, (*env)->GetMethodID(env, fmtCls, "setInteger", "(Ljava/lang/String;I)V"),
                    (*env)->NewStringUTF(env, "pcm-encoding"), 2);
            muxAudio = threw(env) ? -1 : (*env)->CallIntMethod(env, muxer, addTrack, audioFormat);
        }
        ok = !threw(env) && muxVideo >= 0 && muxAudio >= 0;
        if (ok) {
            (*env)->CallVoidMethod(env, muxer, (*env)->GetMethodID(env, muxCls, "start", "()V"));
            ok = !threw(env);
        }
    }
    if (ok) {
        /* The video samples are copied as they are. */
        jobject buffer = (*env)->CallStaticObjectMethod(env, bufCls, (*env)->GetStaticMethodID(env, bufCls, "allocate", "(I)Ljava/nio/ByteBuffer;"), 1 << 20);
        jmethodID read = (*env)->GetMethodID(env, exCls, "readSampleData", "(Ljava/nio/ByteBuffer;I)I");
        jmethodID time = (*env)->GetMethodID(env, exCls, "getSampleTime", "()J");
        jmethodID flags = (*env)->GetMethodID(env, exCls, "getSampleFlags", "()I");
        jmethodID advance = (*env)->GetMethodID(env, exCls, "advance", "()Z");
        ok = !threw(env);
        while (ok) {
            jint size = (*env)->CallIntMethod(env, extractor, read, buffer, 0);
            if (threw(env) || size < 0) {
                break;
            }
            jlong us = (*env)->CallLongMethod(env, extractor, time);
            jint f = (*env)->CallIntMethod(env, extractor, flags);
            (*env)->CallVoidMethod(env, info, set, 0, size, us, f);
            (*env)->CallVoidMethod(env, muxer, write, muxVideo, buffer, info);
            ok = !threw(env);
            jboolean more = ok ? (*env)->CallBooleanMethod(env, extractor, advance) : JNI_FALSE;
            if (threw(env) || !more) {
                break;
            }
        }
        /* The audio goes in as 16-bit PCM chunks of 4096 frames. */
        const int chunk = 4096;
        for (int done = 0; ok && done < wav.frames; done += chunk) {
            int n = wav.frames - done < chunk ? wav.frames - done : chunk;
            jobject pcm = (*env)->NewDirectByteBuffer(env, wav.pcm + (size_t) done * wav.channels, (jlong) n * 2 * wav.channels);
            (*env)->CallVoidMethod(env, info, set, 0, n * 2 * wav.channels, (jlong) done * 1000000 / wav.sampleRate, 0);
            (*env)->CallVoidMethod(env, muxer, write, muxAudio, pcm, info);
            ok = !threw(env);
            (*env)->DeleteLocalRef(env, pcm);
        }
        (*env)->CallVoidMethod(env, muxer, (*env)->GetMethodID(env, muxCls, "stop", "()V"));
        ok = !threw(env) && ok;
    }
    if (muxer != NULL) {
        (*env)->CallVoidMethod(env, muxer, (*env)->GetMethodID(env, muxCls, "release", "()V"));
        threw(env);
    }
    if (extractor != NULL) {
        (*env)->CallVoidMethod(env, extractor, (*env)->GetMethodID(env, exCls, "release", "()V"));
        threw(env);
    }
    if (ok) {
        jclass cls = (*env)->GetObjectClass(env, thiz);
        (*env)->CallVoidMethod(env, thiz, (*env)->GetMethodID(env, cls, "updateProgress", "(I)V"), 100);
        threw(env);
    } else {
        remove(out);
    }
    releaseSource(&wav);
    free(wav.path);
    free(out);
    return ok ? 0 : NOT_FOUND;
}

JNIEXPORT jint JNICALL Java_com_pellania_changebgofvideo_JNI_00024Companion_getVideoBitrate(JNIEnv *env, jobject thiz) {
    return 0; /* unknown: no video is read here */
}

JNIEXPORT jfloat JNICALL Java_com_pellania_changebgofvideo_JNI_00024Companion_getVideoFrameRate(JNIEnv *env, jobject thiz) {
    return 0.0f; /* unknown: no video is read here */
}

JNIEXPORT jint JNICALL Java_com_pellania_changebgofvideo_JNI_00024Companion_setupSamplesProvider(JNIEnv *env, jobject thiz, jstring projectDir) {
    return -1; /* no project samples provider here */
}

JNIEXPORT void JNICALL Java_com_pellania_changebgofvideo_JNI_00024Companion_releaseSamplesProvider(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&lock);
    position = 0;
    pthread_mutex_unlock(&lock);
}
