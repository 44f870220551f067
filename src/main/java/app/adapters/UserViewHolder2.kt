/*
 * Looks up one user row's three labels and two buttons once, when the holder is built, for
 * UserListAdapter2 to fill and wire on each bind. The layout must contain all five ids.
 */
package app.adapters

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.drasalia.teamdifs.R

class UserViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val userCodeText: AppCompatTextView = itemView.findViewById(R.id.tv_user_code)
    val userNameText: AppCompatTextView = itemView.findViewById(R.id.tv_user_name)
    val userCodeText2: AppCompatTextView = itemView.findViewById(R.id.tv_user_code2)
    val detailButton: AppCompatButton = itemView.findViewById(R.id.btn_detail)
    val viewButton: AppCompatButton = itemView.findViewById(R.id.btn_view)

}
