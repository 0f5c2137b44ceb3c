package app.media

/**
 * Copies the given images to the images subfolder of the current project folder, unless they are already there
 * @param extraPaths: The paths of the images.
 */
suspend fun copyImages(
        project: com.pellania.changebgofvideo.VideoEditorViewModel,
        extraPaths: List<kotlin.String>
    ) {

        val rootFolder: java.io.File = project.getApplication<android.app.Application>().getFilesDir()
        val projectFolder = java.io.File(rootFolder, "currProj/images")
        // mkdirs also creates the currProj parent if it is missing.
        if (!projectFolder.exists()) projectFolder.mkdirs()
        // Holds one path per input, in the order of extraPaths.
        val copiedImages = ArrayList<kotlin.String>()

        for (oldPath in extraPaths) {
            val oldFile = java.io.File(oldPath)
            // Images already in the images folder keep their path and are not copied again. A path
            // with no parent throws here.
            if (!oldFile.parentFile!!.equals(projectFolder)) {
                val oldName: kotlin.String = oldFile.name
                val newName: kotlin.String =
                    app.media.MediaUtils.appendTimestamp(oldName, oldFile.length())

                val newFile = java.io.File(projectFolder, newName)
                app.media.MediaUtils.copyFile(oldFile, newFile)
                // The copy gets the current time as its modified time.
                newFile.setLastModified(System.currentTimeMillis())
                copiedImages.add(newFile.absolutePath)
            } else copiedImages.add(oldPath)
        }

        com.pellania.changebgofvideo.VideoEditorViewModel.addPathsAsThumbnails(project, copiedImages)
}
