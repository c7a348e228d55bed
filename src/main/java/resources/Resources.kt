/*
 * Builds Compose resource handles by hand: string resources looked up by key, and drawables that
 * point at PNG paths. The opt-in is needed because these constructors are internal resource API.
 */
@file:OptIn(InternalResourceApi::class)

package resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/** The project's string resources; their texts are in `strings.properties`. */
object StringResources

/**
 * The key is what PropertiesStringResolver looks up in strings.properties, so each key below needs
 * a line in that file.
 */
private fun string(key: String) = StringResource("string:$key", key, emptySet())

val StringResources.addTaskButtonLabel get() = string("add_task_button_label")
val StringResources.noJobTasksMessage get() = string("no_job_tasks_message")
val StringResources.noOrgTasksMessage get() = string("no_org_tasks_message")
val StringResources.noRemainingTasksMessage get() = string("no_remaining_tasks_message")
val StringResources.otherTasksSectionLabel get() = string("other_tasks_section_label")

/** The project's images, PNG files under composeResources/resources/drawable. */
object Drawables {
    // Example: drawable("job_icon") points at composeResources/resources/drawable/job_icon.png.
    private fun drawable(name: String) =
        DrawableResource("drawable:$name", setOf(ResourceItem(setOf(), "composeResources/resources/drawable/$name.png", -1, -1)))

    val jobIcon = drawable("job_icon")
    val mapImage = drawable("map_image")
}
