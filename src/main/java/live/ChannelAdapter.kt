/*
 * Shows one check box per channel and writes each toggle into that Channel, whose setter notifies
 * its listener.
 */
package live

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.t2.R
import model.Channel

/** A check box per channel, in name order. */
class ChannelAdapter(channels: HashSet<Channel>) : RecyclerView.Adapter<ChannelAdapter.Holder>() {
    /**
     * Sorting copies the set into a list once, giving a stable order; later changes to the set are
     * not seen.
     */
    private val channels = channels.sortedBy { it.name }

    class Holder(val checkBox: CheckBox) : RecyclerView.ViewHolder(checkBox)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_channel, parent, false) as CheckBox)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val channel = channels[position]
        /**
         * Detaching the old listener first stops the recycled holder from writing this channel's
         * state into the channel it showed before.
         */
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.text = channel.name
        holder.checkBox.isChecked = channel.checked
        holder.checkBox.setOnCheckedChangeListener { _, checked -> channel.checked = checked }
    }

    override fun getItemCount() = channels.size
}
