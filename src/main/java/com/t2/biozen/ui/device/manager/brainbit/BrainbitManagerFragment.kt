/*
 * Lists BrainBit devices found by a scan in a ListView backed by a SimpleAdapter over name and
 * address maps. Each emission of the view model's device list is merged into those maps. Tapping a
 * row connects by the row's address, and the scan button starts a scan. The rows live in a
 * fragment field, so they survive view recreation.
 */
package com.t2.biozen.ui.device.manager.brainbit

import dagger.hilt.android.AndroidEntryPoint
import androidx.fragment.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.SimpleAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import databinding.FragmentBrainbitManagerBinding
import logging.Logger

@AndroidEntryPoint(Fragment::class)
class BrainbitManagerFragment : Hilt_BrainbitManagerFragment() {
    private lateinit var viewModel: BrainbitManagerViewModel
    private var _binding: FragmentBrainbitManagerBinding? = null
    private lateinit var devicesAdapter: BaseAdapter
    private val binding get() = _binding!!;
    /**
     * Rows for the SimpleAdapter. The keys "name" and "address" must match the from array given at
     * 163. Rows are only ever added, so devices missing from a later emission stay listed.
     */
    private val devices = ArrayList<HashMap<String, String>>()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBrainbitManagerBinding.inflate(inflater, container, false)
        val root: View = binding.root
        viewModel =
            ViewModelProvider(this).get(BrainbitManagerViewModel::class.java)
        // LiveData delivers only once the view lifecycle is started, which happens after
        // onCreateView returns. So devicesAdapter, assigned below, is set before the first
        // callback.
        viewModel.devices.observe(
            viewLifecycleOwner,
            Observer {

                    devices ->
                if (devices != null) {
                    for (device in devices) {
                        val item = HashMap<String, String>()
                        item["name"] = device.name()
                        item["address"] = device.address()
                        // HashMap equality compares contents, so a device that is emitted again
                        // with the same name and address keeps a single row.
                        if (!this.devices.contains(item)) {
                            this.devices.add(item)
                        }
                    }
                    // Called after every emission, even when no row was added.
                    devicesAdapter.notifyDataSetChanged()
                }
            })
        devicesAdapter = SimpleAdapter(
            requireContext(),
            devices,
            android.R.layout.simple_list_item_2,
            arrayOf("name", "address"),
            intArrayOf(
                android.R.id.text1,
                android.R.id.text2
            )
        )
        binding.devicesList.adapter = devicesAdapter
        binding.devicesList.onItemClickListener = AdapterView.OnItemClickListener { _, _, i, _ ->
            val item = devicesAdapter.getItem(i) as HashMap<*, *>
            Logger.instance.info("Connecting to device: " + item["name"])
            // A missing address key gives null, and that null is passed on unchanged.
            viewModel.connectDevice(item["address"] as String?)
        }
        binding.scanButton.setOnClickListener { viewModel.startScan(requireContext()) }
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
