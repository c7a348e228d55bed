package no.callelor.feature.formengine.model

/** What the form engine opens. */
sealed interface FormEngineTypes {
    /** A feature of a layer: an existing one when [globalId] is set, else a new one. */
    data class Feature(
        val jobId: String,
        val orderId: String?,
        val layerName: String,
        val globalId: String? = null,
        val readOnly: Boolean = false,
    ) : FormEngineTypes
}
