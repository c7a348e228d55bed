/*
 * Navigation targets: one opens the form engine, the other asks for volume reporting on a job.
 */
package no.callelor.feltlogger.features.navigation.destinations

import no.callelor.feature.formengine.model.FormEngineTypes
import no.callelor.feltlogger.datasources.skogdata.reportvolume.ReportVolumeArgument

data class FormEngineDestination(
    val type: FormEngineTypes,
)

data class ReportVolumeRequest(
    val argument: ReportVolumeArgument,
)
