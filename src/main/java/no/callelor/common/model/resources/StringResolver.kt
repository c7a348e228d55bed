package no.callelor.common.model.resources

import java.util.Properties
import org.jetbrains.compose.resources.StringResource

/** Gives the text of a string resource. */
interface StringResolver {
    suspend fun getString(resource: StringResource): String
}

/** The project's texts, read from the `strings.properties` file on the class path. */
class PropertiesStringResolver : StringResolver {
    private val strings = Properties().apply {
        PropertiesStringResolver::class.java.getResourceAsStream("/strings.properties")!!.reader().use { load(it) }
    }

    override suspend fun getString(resource: StringResource): String = strings.getProperty(resource.key)
}
