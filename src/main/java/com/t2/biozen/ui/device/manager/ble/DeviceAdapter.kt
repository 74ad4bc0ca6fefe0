/*
 * Keeps the found devices sorted by address and rebuilds all rows on each updateDevices call. A
 * tapped row's view and device are passed to the single registered listener.
 */
package com.t2.biozen.ui.device.manager.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.t2.R

/** A row (name and address) per found device; a click reports the device. */
class DeviceAdapter : RecyclerView.Adapter<DeviceAdapter.Holder>() {
    interface OnDeviceClickListener {
        fun onDeviceClick(view: View, device: BluetoothDevice?)
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * Sorted snapshot of the last set passed to updateDevices; it is empty until then.
     */
    private var devices = listOf<BluetoothDevice>()
    /**
     * Stays null until a listener is set, and clicks are ignored while it is null.
     */
    private var listener: OnDeviceClickListener? = null

    fun setOnDeviceClickListener(listener: OnDeviceClickListener) {
        this.listener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateDevices(devices: HashSet<BluetoothDevice>) {
        // Sorting by address gives a fixed row order, since a hash set's iteration order is not
        // fixed.
        this.devices = devices.sortedBy { it.address }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_device, parent, false) as TextView)

    @SuppressLint("MissingPermission")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val device = devices[position]
        // A device whose name is null shows an empty first line above its address.
        holder.text.text = "${device.name ?: ""}\n${device.address}"
        // The listener is read at click time, so a listener set after binding still receives the
        // click.
        holder.text.setOnClickListener { listener?.onDeviceClick(it, device) }
    }

    override fun getItemCount() = devices.size
}
