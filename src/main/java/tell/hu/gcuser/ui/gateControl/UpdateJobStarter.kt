/*
 * Holds a replaceable callback that starts the shared job and ignores its Boolean argument.
 */
package tell.hu.gcuser.ui.gateControl

var updateJobStarter: (Boolean) -> Unit = {
    GateFragment.job.start()
}
