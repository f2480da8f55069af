/*
 * Holds a bug report's date, time and description as mutable strings.
 */
package tell.hu.gcuser.ui.reportBug

data class ReportInfoes (
    var date: String,
    var time: String,
    var description: String
) {

}
