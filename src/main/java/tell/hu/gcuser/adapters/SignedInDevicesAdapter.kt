/*
 * Shows the signed-in devices in a RecyclerView and passes a tap on a row's sign-out button to the
 * listener given at construction. setSignedInDevices replaces the contents and redraws every row,
 * and removeSignedOutUserFromUsers drops one entry by document id. The current device's document
 * id is read from shared preferences once, at construction, and the row with that id hides its
 * sign-out button.
 */
package tell.hu.gcuser.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tell.hu.gcuser.databinding.LoggedDeviceListItemBinding
import tell.hu.gcuser.extensions.toStringDefault
import tell.hu.gcuser.helpers.SignedInDevice
import tell.hu.gcuser.localdata.MySignedDeviceDocIdSharedPreferences

class SignedInDevicesAdapter(context: Context, private val listener: OnSignedInDeviceSelected) : RecyclerView.Adapter<SignedInDevicesAdapter.LoggedDeviceViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * The adapter owns this list: setSignedInDevices copies the elements in, so later changes to
     * the caller's list are not seen here.
     */
    private val signedInDevices = ArrayList<SignedInDevice>()
    /**
     * Read only once, so a later change to the stored id is not seen until a new adapter is built.
     */
    val myDeviceSignedInDocId = MySignedDeviceDocIdSharedPreferences(context).getMyDeviceSignedInDocId()

    internal fun setSignedInDevices(array: ArrayList<SignedInDevice>) {
        signedInDevices.clear()
        signedInDevices.addAll(array)
        notifyDataSetChanged()
    }

    internal val signedInUsersCount: Int get() = signedInDevices.size

    internal fun removeSignedOutUserFromUsers(docId: String) {
        // lastOrNull takes the last entry with this id, so when ids repeat, one call removes only
        // one of them. If no entry matches, the list is left as it is.
        val signedOutUser: SignedInDevice? = signedInDevices.lastOrNull { it.docId == docId }
        if (signedOutUser != null) signedInDevices.remove(signedOutUser)

    }

    override fun getItemCount(): Int {
        return signedInDevices.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoggedDeviceViewHolder {
        return LoggedDeviceViewHolder(binding = LoggedDeviceListItemBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: LoggedDeviceViewHolder, position: Int) {
        val signedInDevice = signedInDevices[position]
        holder.binding.deviceTypeName.text = signedInDevice.deviceName
        holder.binding.authDate.text = toStringDefault(signedInDevice.date)
        // The current device cannot sign itself out from this list
        holder.binding.logOut.visibility = if (signedInDevice.docId == myDeviceSignedInDocId) View.INVISIBLE else View.VISIBLE
        with(holder.binding) {
            // The position is captured at bind time; selectUser records it and redraws all rows
            // before the listener gets the device.
            holder.binding.logOut.setOnClickListener {
                selectUser(position)
                listener.onLoggedDeviceSelected(signedInDevice = signedInDevice)
            }
        }
    }

    inner class LoggedDeviceViewHolder(val binding: LoggedDeviceListItemBinding) : RecyclerView.ViewHolder(binding.root)

    private fun selectUser(position: Int) {
        lastPosition = position
        notifyDataSetChanged()
    }

    companion object {
        /**
         * Lives in the companion, so every adapter instance shares it; -1 means no row has been
         * tapped yet.
         */
        var lastPosition = -1
    }

    interface OnSignedInDeviceSelected {
        fun onLoggedDeviceSelected(signedInDevice: SignedInDevice)
    }
}
