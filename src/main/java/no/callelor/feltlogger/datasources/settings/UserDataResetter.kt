/*
 * Wipes the data directory except for two preserved setting files, logs the wipe, tries to start a
 * launcher found next to the app directory, and then exits the process.
 */
package no.callelor.feltlogger.datasources.settings

import java.io.File
import kotlin.system.exitProcess
import no.callelor.common.AppLogger

class UserDataResetter(
    private val dataDir: String,
) : UserDataCleaner {

    /**
     * Only these exact names at the top level of dataDir survive the wipe.
     */
    private val preservedFiles = setOf(
        "mapsGraphicsBlendingOn.setting",
        "graphics_blending_can_blend_default.setting",
    )

    override fun reset() {
        val dir = File(dataDir)
        if (!dir.exists()) return
        // If listFiles returns null, for example when the path is unreadable, nothing is deleted,
        // but the log and exit still run.
        dir.listFiles()?.forEach { file ->
            if (file.name !in preservedFiles) {
                if (file.isDirectory) file.deleteRecursively() else file.delete()
            }
        }
        AppLogger.i("DeleteUserData", "User data deleted from $dataDir")

        // The launcher is searched for in the parent of app.dir, and no search happens when the
        // property is unset.
        val installDir = System.getProperty("app.dir")?.let { File(it).parentFile }
        // Restart through the installed launcher if one is found
        val launcher = installDir?.listFiles()?.firstOrNull { file ->
            file.name.endsWith(".exe") || (!file.name.contains(".") && file.canExecute())
        }

        // The launcher is the first file ending in .exe, or the first executable file with no dot
        // in its name.
        if (launcher != null) {
            ProcessBuilder(launcher.absolutePath).start()
        }

        // Exit runs whether or not a launcher was started.
        exitProcess(0)
    }
}
