/*
 * Value holder for text, an image id defaulting to 0 and a name.
 */
package tell.hu.gcuser.helpers

data class ItemData(val text: String, val imageId:Int=0, val name:String="")
