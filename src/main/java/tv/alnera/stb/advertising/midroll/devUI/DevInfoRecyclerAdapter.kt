/*
 * Shows a newest-first list of timestamped debug lines, one plain TextView per row, colored green
 * when the text contains "limead" and white otherwise. The adapter keeps the caller's list by
 * reference, so any outside change to devInfo also needs a matching notify call.
 */
package tv.alnera.stb.advertising.midroll.devUI

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tv.alnera.stb.VideoViewFolder.DateClass

class DevInfoRecyclerAdapter(
    var devInfo: MutableList<String>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var durationRow = 0
    private var dataRangeRow = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(TextView(parent.context).apply {
            textSize = 10f
        }) {}
    }

    override fun getItemCount(): Int {
        return devInfo.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
         holder.itemView.also {
             (it as TextView).apply {
                 if (devInfo[position].contains("limead")) {
                     setTextColor(Color.GREEN)
                 } else {
                     setTextColor(Color.WHITE)
                 }
                 this.text = devInfo[position]
             }
         }
    }

    fun addRow(row: String) {
        val currentTime = DateClass.format(System.currentTimeMillis())
        Log.e("lhd_mid_debug", "$currentTime $row")
        // The row goes in 100 ms later on the main looper, because adapter changes must happen on
        // the UI thread. The timestamp is still taken when addRow is called, not when the row is
        // inserted.
        Handler(Looper.getMainLooper()).postDelayed( {
            try {
                devInfo.add(0, "$currentTime $row")
                notifyItemInserted(0)
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }
        }, 100)
    }
}
