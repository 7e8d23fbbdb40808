@file:JvmName("ChairAdjustmentViews")

package kotlinx.android.synthetic.main.chair_adjustment

import android.app.Activity
import android.widget.RelativeLayout
import com.quaritec.ulove2.R

// Stands in for what the Kotlin Android Extensions compiler plugin generated for layout
// chair_adjustment: `import kotlinx.android.synthetic.main.chair_adjustment.*` finds these views.
val Activity.upright_rl: RelativeLayout get() = findViewById(R.id.upright_rl)
val Activity.comfort_rl: RelativeLayout get() = findViewById(R.id.comfort_rl)
val Activity.zero_gravity_rl: RelativeLayout get() = findViewById(R.id.zero_gravity_rl)
val Activity.backrest_up_rl: RelativeLayout get() = findViewById(R.id.backrest_up_rl)
val Activity.backrest_down_rl: RelativeLayout get() = findViewById(R.id.backrest_down_rl)
val Activity.footrest_in_rl: RelativeLayout get() = findViewById(R.id.footrest_in_rl)
val Activity.footrest_out_rl: RelativeLayout get() = findViewById(R.id.footrest_out_rl)
