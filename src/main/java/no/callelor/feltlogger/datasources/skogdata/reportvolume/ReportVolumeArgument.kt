package no.callelor.feltlogger.datasources.skogdata.reportvolume

/** The job whose volume is reported. */
data class ReportVolumeArgument(
    val jobId: String,
)
