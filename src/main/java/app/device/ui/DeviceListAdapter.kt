/*
 * Backs a list widget with scanned BLE devices: each row shows the device's Bluetooth name and a
 * label chosen by whether MassageRepository.hasDevice knows its MAC address. Rows reuse the given
 * view when there is one and otherwise inflate device_element. The public devices list can be
 * replaced, and getCount and getItem read it directly.
 */
package app.device.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.ui.ids.data.MassageRepository
import com.quaritec.ulove2.R
import com.polidea.rxandroidble2.RxBleDevice as ScannedDevice
import logging.core.AppLog

class DeviceListAdapter(private val context: Context, var devices: List<ScannedDevice>) :
    BaseAdapter() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int {
        return devices.size
    }

    override fun getItem(position: Int): Any {
        return devices[position]
    }

    override fun getItemId(position: Int): Long {
        // The row id is the position, so ids shift when the list changes.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: ViewGroup = if (convertView != null) {
            convertView as ViewGroup
        } else {
            inflater.inflate(R.layout.device_element, null) as ViewGroup
        }
        val address=view.findViewById<TextView>(R.id.address)
        val pairedBefore =view.findViewById<TextView>(R.id.paired_before)
        val massageRepository= MassageRepository(context)
        massageRepository.open()

        val element=devices[position]
        AppLog.log("getView address "+element.macAddress)
        val bluetoothDevice=element.bluetoothDevice
        // The view found as address shows the device name, not the MAC address.
        address.text = bluetoothDevice.name

       // paired_before when hasDevice finds the MAC address, unpaired_before otherwise.
       if( massageRepository.hasDevice(element.macAddress))
           pairedBefore.text=context.getString(R.string.paired_before)
        else
           pairedBefore.text=context.getString(R.string.unpaired_before)

        return view
    }
}
