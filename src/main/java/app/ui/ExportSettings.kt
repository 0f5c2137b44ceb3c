package app.ui

/**
 * The settings of the export being prepared or running: where the video goes, its size, rates and
 * counts, and the encoder settings saved with the session. The screens fill it in before the render
 * worker starts, and the worker and its progress reporting read it.
 */
object ExportSettings {
    // output file
    @JvmField var fileName: String = ""
    @JvmField var filePath: String = ""
    @JvmField var baseName: String = ""
    @JvmField var extension: String = ".mp4"
    @JvmField var outputDir: String = ""
    @JvmField var pathSuffix: String = "/"
    @JvmField var format: String = ""

    // source and frame geometry
    @JvmField var videoPath: String = ""
    @JvmField var width: Int = 0
    @JvmField var height: Int = 0
    @JvmField var scaledWidth: Int = 0
    @JvmField var scaledHeight: Int = 0
    @JvmField var rotation: Int = 0

    // rates and counts
    @JvmField var fps: Int = 0
    @JvmField var sampleRate: Int = 0
    @JvmField var hasAudio: Boolean = false
    @JvmField var frameCount: Int = 0
    @JvmField var totalFrames: Int = 0
    @JvmField var sampleCount: Int = 0
    @JvmField var totalSamples: Int = 0

    // encoder settings, saved with the session in this order
    @JvmField var quality: Int = 0
    @JvmField var bitrate: Int = 0
    @JvmField var codec: String = ""
    @JvmField var container: String = ""
    @JvmField var audioCodec: String = ""
    @JvmField var audioBitrate: String = ""
    @JvmField var preset: Int = 0
    @JvmField var threads: Int = 0

    // the saved settings as read back, by position
    @JvmField var setting0: Int = 0
    @JvmField var setting1: Int = 0
    @JvmField var setting2: Int = 0
    @JvmField var setting3: String = ""
    @JvmField var setting4: String = ""
    @JvmField var setting5: String = ""
    @JvmField var setting6: String = ""
    @JvmField var setting7: Boolean = false
    @JvmField var setting8: Int = 0
    @JvmField var setting9: Boolean = false
    @JvmField var setting10: Int = 0
    @JvmField var setting11: Int = 0
}
