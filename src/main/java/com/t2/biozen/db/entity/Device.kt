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
     * Orders devices by address; 0 only when the addresses match.
     */
    override fun compareTo(other: Device): Int {
        return address.compareTo(other.address)
    }
}
