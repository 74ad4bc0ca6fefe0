package com.t2.biozen.ui.review

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.t2.biozen.db.entity.Session

/** The sessions paired with the selected mode, re-emitted when either changes. */
class SessionFilter(
    sessions: LiveData<List<Session>>,
    mode: LiveData<String>,
) : MediatorLiveData<Pair<List<Session>?, String?>>() {
    init {
        val emit = Observer<Any?> { value = Pair(sessions.value, mode.value) }
        addSource(sessions, emit)
        addSource(mode, emit)
    }
}
