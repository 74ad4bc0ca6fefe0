/*
 * Holds a user's name, theta bounds and session count, with every field defaulted so a User can be
 * built with no arguments.
 */
package com.t2.biozen.db.entity

import java.sql.Timestamp
import java.util.UUID

/**
 * JvmOverloads lets Java callers pass only leading arguments; the default uid and timestamp are
 * made per call, so two default users differ by uid.
 */
class User @JvmOverloads constructor(
    val uid: String = UUID.randomUUID().toString(),
    val name: String = "",
    val minTheta: Int = 0,
    val maxTheta: Int = 0,
    val sessionCount: Int = 0,
    val timestamp:Timestamp = Timestamp(System.currentTimeMillis()),
    val even: Int = 0
){
    /**
     * Compares the same seven fields that hashCode mixes, so equal users always hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is User) return false

        if (uid != other.uid) return false
        if (name != other.name) return false
        if (minTheta != other.minTheta) return false
        if (maxTheta != other.maxTheta) return false
        if (sessionCount != other.sessionCount) return false
        if (timestamp != other.timestamp) return false
        if (even != other.even) return false

        return true
    }
    /**
     * Each step multiplies the running hash by 31 and adds the next field's hash; an Int hashes to
     * itself, so minTheta 5 gives 31 * result + 5.
     */
    override fun hashCode(): Int {
        var result = uid.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + minTheta.hashCode()
        result = 31 * result + maxTheta.hashCode()
        result = 31 * result + sessionCount.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + even.hashCode()
        return result
    }

    override fun toString(): String {
        return "User(uid=$uid, name=$name, minTheta=$minTheta, maxTheta=$maxTheta, sessionCount=$sessionCount, timestamp=$timestamp, even=$even)"
    }
}
