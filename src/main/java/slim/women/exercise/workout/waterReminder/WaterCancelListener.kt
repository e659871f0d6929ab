/*
 * Dialog button listener that cancels its dialog; CANCEL is one shared instance reused by every
 * dialog.
 */
package slim.women.exercise.workout.waterReminder

import android.content.DialogInterface

internal class WaterCancelListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        di.cancel()
    }

    companion object {
        val CANCEL: WaterCancelListener = WaterCancelListener()
    }
}
