package app.ui

/**
 * Rounds a sample count to the nearest multiple of 1024, the number of samples one waveform pixel
 * covers at zoom 1, so positions and lengths fall on whole pixels.
 */
fun alignTo1024(samples: Int): Int = (samples + 512) / 1024 * 1024
