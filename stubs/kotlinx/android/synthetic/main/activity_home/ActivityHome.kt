// Stand-in for the view accessors that the retired Kotlin Android Extensions plugin generated
// from res/layout/activity_home.xml: each property looks up the view with the id of its name.
package kotlinx.android.synthetic.main.activity_home

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.bralatia.puppyperfect.R
import com.bralatia.puppyperfect.view.ClickerLayout

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.layoutProfile: View get() = findViewById(R.id.layoutProfile)
val Activity.ibProfilePicture: ImageView get() = findViewById(R.id.ibProfilePicture)
val Activity.textViewProfileName: TextView get() = findViewById(R.id.textViewProfileName)
val Activity.textViewProfileAge: TextView get() = findViewById(R.id.textViewProfileAge)
val Activity.ibProfileSelect: ImageView get() = findViewById(R.id.ibProfileSelect)
val Activity.ibAddProfile: View get() = findViewById(R.id.ibAddProfile)
val Activity.ivNotification: View get() = findViewById(R.id.ivNotification)
val Activity.cardShare: View get() = findViewById(R.id.cardShare)
val Activity.cardShop: View get() = findViewById(R.id.cardShop)
val Activity.rvHome: RecyclerView get() = findViewById(R.id.rvHome)
val Activity.layoutClicker: ClickerLayout get() = findViewById(R.id.layoutClicker)
