/*
 * A contract for drag-and-drop lists: move an item between positions and fetch one by index.
 */
package tell.hu.gcuser.adapters.interfaces

interface DragAndDropRecyclerViewInterface {
    fun setItemPositionByItsPosition(defPost: Int, itemPos: Int)
    fun getItemByPosition(position: Int): Any?
}
