package com.t2.biozen.db.entity

data class Device(
    val name: String,
    val strength: String,
    val address: String,
    val createdAt: String? ,
    val syncState: Boolean
): Comparable<Device> {
    constructor(): this("","","","",true)

    /**
     * Returns 0 only when the addresses match. Any other pair gives 1 whichever side is asked.
     */
    override fun compareTo(other: Device): Int {
        return if (other.address != this.address) 1 else 0
    }
}
