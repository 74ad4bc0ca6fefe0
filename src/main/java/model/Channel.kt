package model

import live.ChannelCheckedListener

/** A series the Live screen can show; changing checked tells the listener. */
class Channel(val name: String, checked: Boolean) {
    private var onChange: ChannelCheckedListener? = null

    var checked = checked
        set(value) {
            field = value
            onChange?.onCheckedChanged(value)
        }

    fun setListener(listener: ChannelCheckedListener) {
        onChange = listener
    }
}
