/*
 * Shows Bluetooth devices found by a scan, lets the user start a scan and connects to a device
 * when it is tapped. The fragment inflates its binding and gets the view model. It binds the view
 * model's scan state into the layout and feeds each device set from the view model into a
 * DeviceAdapter. Device clicks and scan button presses go back to the view model. The binding
 * exists only between onCreateView and onDestroyView.
 */
package com.t2.biozen.ui.device.manager.ble

import dagger.hilt.android.AndroidEntryPoint
import androidx.fragment.app.Fragment
import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.FragmentDeviceManagerBinding

@AndroidEntryPoint(Fragment::class)
class DeviceManagerFragment : Hilt_DeviceManagerFragment() {
    private var adapter: DeviceAdapter? = null

    private var _binding: FragmentDeviceManagerBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only use it while the view
     * exists.
     */
    private val binding get() = _binding!!
    private lateinit var viewModel: DeviceManagerViewModel

    @SuppressLint("MissingPermission", "RefreshFlags")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentDeviceManagerBinding.inflate(inflater, container, false)
        val view = binding.root
        // The fragment is the owner, so the same view model is returned when the view is
        // recreated.
        viewModel = ViewModelProvider(this)[DeviceManagerViewModel::class.java]
        with(binding) {
            scanState = viewModel.scanState
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            adapter = DeviceAdapter()
            recyclerView.adapter = adapter
            // Observing with viewLifecycleOwner stops updates once the view is destroyed. An
            // emission with null data is skipped, so the list keeps its last contents.
            viewModel.devices.observe(viewLifecycleOwner, Observer {
                val devices = it.data;
                if (devices != null) {
                    // Qualified so that the name resolves to the fragment's adapter field from
                    // inside the with(binding) block.
                    this@DeviceManagerFragment.adapter?.updateDevices(devices)
                }
            });
            adapter?.setOnDeviceClickListener(object : DeviceAdapter.OnDeviceClickListener {
                override fun onDeviceClick(view: View, device: BluetoothDevice?) {
                    // A click that carries no device is ignored.
                    if (device != null) {
                        viewModel.connectDevice(device)
                    };
                }
            })
            scanButton.setOnClickListener { viewModel.startScan(requireContext()) }
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references. The binding getter throws from here on.
        _binding = null
    }
}
