package no.callelor.feltlogger.features.job.remainingtasks

/** Whose remaining tasks are shown. */
sealed interface RemainingTasksArguments {
    data class AllForOrg(val orgId: String) : RemainingTasksArguments
}

data object AllForJobTask : RemainingTasksArguments
