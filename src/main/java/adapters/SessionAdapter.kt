/*
 * Binds each session in the list to a row inflated from the item layout through the activity's
 * inflater. updateItems swaps in a whole new list and redraws every row.
 */
package adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.t2.R
import com.t2.biozen.db.entity.Session
import java.text.DateFormat

/** A row per session: its date and length. */
class SessionAdapter(
    private var items: ArrayList<Session>,
    private val activity: Activity,
) : RecyclerView.Adapter<SessionAdapter.Row>() {
    /**
     * Looks up the two text views once per inflated row, so binding never searches the view tree
     * again.
     */
    class Row(view: View) : RecyclerView.ViewHolder(view) {
        val date: TextView = view.findViewById(R.id.sessionDate)
        val length: TextView = view.findViewById(R.id.sessionLength)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(activity.layoutInflater.inflate(R.layout.item_session, parent, false))

    override fun onBindViewHolder(holder: Row, position: Int) {
        val session = items[position]
        // Uses the medium date style and the short time style of the default locale.
        holder.date.text = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(session.sessionDate)
        // A session with no length leaves the text empty.
        holder.length.text = session.sessionLength?.value
    }

    override fun getItemCount() = items.size

    fun updateItems(list: ArrayList<Session>) {
        items = list
        notifyDataSetChanged()
    }
}
