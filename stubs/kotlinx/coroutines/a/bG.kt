// Stand-in for an outside library type whose real name is hidden (obfuscated); JobItemCard takes
// its map images in it. The plainest working form: a read-only list of its elements.
package kotlinx.coroutines.a

class bG<T>(items: List<T>) : List<T> by items
