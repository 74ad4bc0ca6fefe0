/*
 * Receives a channel's new checked value each time its setter runs.
 */
package live

interface ChannelCheckedListener {
    fun onCheckedChanged(value: Boolean)
}
