/*
 * One-method callback contract; whoever implements it supplies the undo action in doUndo.
 */
package tell.hu.gcuser.helpers.interfaces

interface UndoListener {
    fun doUndo()
}
