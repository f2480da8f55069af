/*
 * Looks up a value by key in a fixed map, returning null when the key is absent.
 */
package tell.hu.ffmpeglibrary.enums

open class EnumCompanion<T, V>
(private val valueMap: Map<T, V>) {

    fun fromInt(type: T): V? {
        return valueMap[type]
    }

}
