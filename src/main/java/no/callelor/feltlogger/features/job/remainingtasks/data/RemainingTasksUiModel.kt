package no.callelor.feltlogger.features.job.remainingtasks.data

/**
 * UI model for the remaining-tasks screen: the task [sections], an optional [buttonAdd]
 * and an [emptyMessage].
 */
data class RemainingTasksUiModel(
    val sections: List<TaskSection>,
    val buttonAdd: AddButton?,
    val emptyMessage: String,
)
