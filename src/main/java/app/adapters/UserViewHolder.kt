/*
 * Holds the views of one list_manager row, found once at construction, for UserListAdapter to
 * fill; itemLayout is the container the adapter hides on each bind.
 */
package app.adapters

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.drasalia.teamdifs.R

class UserViewHolder(view: View) : RecyclerView.ViewHolder(view) {


        val nameText: AppCompatTextView = itemView.findViewById(R.id.ulNameTv)
        val emailText: AppCompatTextView = itemView.findViewById(R.id.ulEmailTv)
        val codeText: AppCompatTextView = itemView.findViewById(R.id.ulcodeTv)
        val mobileText: AppCompatTextView = itemView.findViewById(R.id.ulMobTv)
        val itemLayout: LinearLayoutCompat = itemView.findViewById(R.id.ulMainLl)


    }
